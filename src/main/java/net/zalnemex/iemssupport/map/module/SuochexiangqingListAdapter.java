/*
 * Feeds an AdapterView one row per list element, each shown as the only text of an
 * item_suochexiangqing row. getCount and getItem read the constructor's list directly, and the
 * position doubles as the row id.
 */
package net.zalnemex.iemssupport.map.module;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import net.zalnemex.iemssupport.R;

import java.util.List;

/**
 * 聚合点的车牌号列表
 */
public class SuochexiangqingListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Raw list; getView casts each element it draws to String, so any other element type throws
	 * ClassCastException when its row is shown.
	 */
	private List list;

	public SuochexiangqingListAdapter(Context context, List list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row keeps its layout and only has its text replaced; the TextView is looked
		// up again on every call.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_suochexiangqing, null);
		}
		TextView chepai = (TextView) convertView.findViewById(R.id.suochexiangqing_tv_chepai);
		chepai.setText((String) list.get(position));
		return convertView;
	}
}
