/*
 * Single-row list adapter that shows a status tip in place of data. It picks a failure layout or
 * an empty-data layout with tipTxt from two result codes and the list size.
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
public class CommonTipAdapter extends BaseAdapter {
	private Context context;
	private String tipTxt = "";
	private int result_code;
	private int resultCode;
	private List list = new ArrayList();
	public CommonTipAdapter(Context context) {
		super();
		this.context = context;
		// Both codes stay 0 with this constructor, so getView takes the success path and, with the
		// empty default list, shows this load-failure text in the empty-data layout.
		this.tipTxt = context.getResources().getString(R.string.jiazaishibai);
	}

	public CommonTipAdapter(Context context, String tipTxt) {
		super();
		this.context = context;
		this.tipTxt = tipTxt;
	}
	
	public CommonTipAdapter(Context context, String tipTxt, int resultCode,
			int result_code, List list) {
		super();
		this.context = context;
		this.tipTxt = tipTxt;
		this.resultCode = resultCode;
		this.result_code = result_code;
		this.list = list;
	}
	@Override
	public int getCount() {
		// Always one row: the tip itself.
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
		// A recycled view is returned unchanged, so the tip is built only once per row view.
		if (convertView == null) {
			//查询失败的情况
			if(resultCode!=0 && result_code!=1){
				convertView = LayoutInflater.from(context).inflate(R.layout.base_activity_commom_tip, null);
				TextView tv=(TextView) convertView.findViewById(R.id.common_tip_txt);
				tv.setText(context.getResources().getString(R.string.jiazaishibai));
			//查询成功的情况
			}else if(resultCode==0 || result_code==1){
				//查询成功但没有数据的情况
				if(list.size()<1){
					convertView = LayoutInflater.from(context).inflate(R.layout.base_activity_commom_tip2, null);
					TextView tv=(TextView) convertView.findViewById(R.id.common_tip_txt1);
					tv.setText(tipTxt);
				}
			}
		}
		
		return convertView;
	}

}
