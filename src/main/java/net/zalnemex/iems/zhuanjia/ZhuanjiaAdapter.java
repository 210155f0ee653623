/*
 * Fills a list of vehicle comparison entries, one row per map in the fragment's list. Each row
 * shows the vehicle number, a start-to-end date range and oil per 100 km. Its checkbox reflects
 * the item's "selectstatue" flag. The checkbox and the delete image both use the fragment as click
 * listener and share one tag map, which holds the row's position, times and vehicle number, so the
 * fragment can tell which row was clicked.
 */
package net.zalnemex.iems.zhuanjia;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zalnemex.iemssupport.R;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.collections.map.CaseInsensitiveMap;

public class ZhuanjiaAdapter extends BaseAdapter {
	
	private List<Map<String, Object>> listitem;
	private LayoutInflater mInflater;
	private ZhuanjiaFragment mContext;

	public ZhuanjiaAdapter(List<Map<String, Object>> listData,
			ZhuanjiaFragment cmpFrag) {
		this.listitem = listData;
		// The inflater comes from the fragment's activity, so the fragment must be attached when
		// this adapter is built.
		this.mInflater = LayoutInflater.from(cmpFrag.getActivity());
		this.mContext = cmpFrag;
	}

	@Override
	public int getCount() {
		return listitem.size();
	}

	@Override
	public Object getItem(int position) {
		return listitem.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the index, so it changes when rows are removed.
		return position;
	}

	@Override
	public View getView(final int position, View ContentView, ViewGroup parent) {
		ViewHolder holder = null;

		// View lookups happen only when a row is inflated; recycled rows take their views from the
		// holder stored in their tag.
		if (ContentView == null) {
			holder = new ViewHolder();
			ContentView = mInflater.inflate(R.layout.listitem_compare, null);
			holder.box_check = (CheckBox) ContentView.findViewById(R.id.compare_cb_check);
			holder.tv_vclNum = (TextView) ContentView.findViewById(R.id.compare_tv_vclNum);
			holder.tv_beTime = (TextView) ContentView.findViewById(R.id.compare_tv_date);
			holder.tv_perKmOil = (TextView) ContentView.findViewById(R.id.compare_tv_gasPer100km);
			holder.btn_delect = (ImageView) ContentView.findViewById(R.id.compare_img_delect);
			ContentView.setTag(holder);
		} else {
			holder = (ViewHolder) ContentView.getTag();
		}

		/* 取出数据 */
		CaseInsensitiveMap mapData = new CaseInsensitiveMap(listitem.get(position));
		Log.d("mapData", mapData.toString());
		String vclNum = MapUtils.getString(mapData, "vclNum");
		String beTime = MapUtils.getString(mapData, "beTime");
		String endTime = MapUtils.getString(mapData, "endTime");
		String perKmOil = MapUtils.getString(mapData, "perKmOil");

		// Unboxing throws if "selectstatue" is missing or not a Boolean, so each item needs the
		// flag.
		boolean selectstatue = (Boolean) mapData.get("selectstatue");

		// The checked state is set on every bind, because a recycled checkbox keeps the state of
		// the row it showed before.
		if (selectstatue == false) {
			holder.box_check.setChecked(false);
		} else {
			holder.box_check.setChecked(true);
		}

		holder.box_check.setOnClickListener(mContext);
		holder.btn_delect.setOnClickListener(mContext);

		// Both clickable views share this map, and "position" indexes the fragment's list.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("beTime",beTime);
		map.put("endTime",endTime);
		map.put("position", position);
		map.put("vclNum", vclNum);
		holder.box_check.setTag(map);
		holder.btn_delect.setTag(map);
		
		/* 显示数据 */
		holder.tv_vclNum.setText(vclNum);
		// A begin time "A" and an end time "B" show as "A到B"; a missing value shows as "null".
		holder.tv_beTime.setText(beTime+"到"+endTime);
		// An oil value of "8.2" is shown as "8.2L/100km".
		holder.tv_perKmOil.setText(perKmOil+"L/100km");
		return ContentView;
	}

	static class ViewHolder {
		ImageView btn_delect;
		TextView tv_vclNum;
		TextView tv_beTime;
		TextView tv_perKmOil;
		CheckBox box_check;
	}
}
