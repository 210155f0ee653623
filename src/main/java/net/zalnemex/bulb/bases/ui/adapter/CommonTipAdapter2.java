/*
 * Single-row list adapter that shows either an empty-data tip or a load-failure tip, chosen by one
 * code and the list size.
 */
package net.zalnemex.bulb.bases.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.zalnemex.iemsbase.R;

/**
 * 提示Adapter，用于列表无数据或加载失败时
 */
public class CommonTipAdapter2 extends BaseAdapter {
	private Context context;
	private String tipTxt = "";
	private List list = new ArrayList();
	private int code;
	public CommonTipAdapter2(Context context) {
		super();
		this.context = context;
		// code stays 0 with this constructor, so getView always shows the failure layout.
		this.tipTxt = context.getResources().getString(R.string.jiazaishibai);
	}

	public CommonTipAdapter2(Context context, String tipTxt, List list,int code) {
		super();
		this.context = context;
		this.tipTxt = tipTxt;
		this.list = list;
		this.code = code;
	}
	
	private int resultCode;
	private int result_code;
	@Override
	public int getCount() {
		return 1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			//查询成功的情况
			if(code==1){
				if(list.size()<1){
					convertView = LayoutInflater.from(context).inflate(R.layout.base_activity_commom_tip2, null);
					TextView tv=(TextView) convertView.findViewById(R.id.common_tip_txt1);
					tv.setText(context.getResources().getString(R.string.zanwushuju));
				}
			//查询失败的情况
			}else if(code!=1){
				convertView = LayoutInflater.from(context).inflate(R.layout.base_activity_commom_tip, null);
				TextView tv=(TextView) convertView.findViewById(R.id.common_tip_txt);
				tv.setText(context.getResources().getString(R.string.jiazaishibai));
			}
		
		}
		
		return convertView;
	}

}
