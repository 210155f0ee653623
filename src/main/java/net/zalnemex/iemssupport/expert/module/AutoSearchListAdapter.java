/*
 * Turns a list of result maps into rows of listitem_autosearch that show vehicle number, time,
 * distance, fuel used and fuel per 100 km. Row views are recycled through a ViewHolder stored as
 * the view tag. Each row's map is read with case-insensitive keys, and "--" stands in for missing
 * values.
 */
package net.zalnemex.iemssupport.expert.module;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import net.zalnemex.iemssupport.R;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.collections.map.CaseInsensitiveMap;

public class AutoSearchListAdapter extends BaseAdapter {

	/**
	 * Kept by reference, not copied, so the owner must call notifyDataSetChanged after changing
	 * it; a null list makes getCount throw.
	 */
	private List<Map<String, Object>> data;
	private Context mContext;
	
	public AutoSearchListAdapter(List<Map<String, Object>> data, Context context) {
		this.data = data;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View ContentView, ViewGroup parent) {
		ViewHolder holder;
		if (ContentView == null) {
			LayoutInflater mInflater = LayoutInflater.from(mContext);
			holder = new ViewHolder();
			// Inflated without a parent, so the root layout parameters from the XML are ignored;
			// the lint suppression above covers this.
			ContentView = mInflater.inflate(R.layout.listitem_autosearch, null);
			holder.tvVclNum = (TextView) ContentView.findViewById(R.id.autosearch_item_tv_vclnum);
			holder.tvInterval = (TextView) ContentView.findViewById(R.id.autosearch_item_tv_interval);
			holder.tvRange = (TextView) ContentView.findViewById(R.id.autosearch_item_tv_range);
			holder.tvConsume = (TextView) ContentView.findViewById(R.id.autosearch_item_tv_consume);
			holder.tvGasPer100km = (TextView) ContentView.findViewById(R.id.autosearch_item_tv_gasper100km);
			// 将布局管理器设置为View的tag
			ContentView.setTag(holder);
		} else {
			holder = (ViewHolder) ContentView.getTag();
		}
		// 获取当前项的数据
		Map<String, Object> mapData = new CaseInsensitiveMap(data.get(position));
		String vclNum = MapUtils.getString(mapData, "vclnum","--");
		String interval = MapUtils.getString(mapData, "msgtime","--");
		// Units are appended even to the default, so a row without runkm shows "--km", while a
		// value of 12.5 shows "12.5km".
		String range = MapUtils.getString(mapData, "runkm","--") +"km";
		String consume = MapUtils.getString(mapData, "runoil","--") + "L";
		String gasPer100km = MapUtils.getString(mapData, "prekmoil","--") + "L/100km";
		// 显示到控件中
		
		holder.tvVclNum.setText(vclNum);
		holder.tvInterval.setText(interval);
		holder.tvRange.setText(range);
		holder.tvConsume.setText(consume);
		holder.tvGasPer100km.setText(gasPer100km);
		
		return ContentView;
	}

	static class ViewHolder {
		TextView tvVclNum;
		TextView tvInterval;
		TextView tvRange;
		TextView tvConsume;
		TextView tvGasPer100km;
	}
}
