/*
 * Fills a list with one row per day of vehicle figures, read from maps in the caller's list.
 * getView builds a row the first time, or reuses a recycled row through the ViewHolder kept in its
 * tag. It then writes the date, distance, oil used and per-km oil into the row. It also makes the
 * activity the click listener for the row's select image, and tags that image with the row's date
 * and position.
 */
package net.zalnemex.iems.worklog.control;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zalnemex.iems.utils.Utils;
import net.zalnemex.iems.worklog.WorkLogActivity;
import net.zalnemex.iemssupport.R;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.collections.map.CaseInsensitiveMap;
import org.apache.commons.lang.StringUtils;

public class VehicleReportAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private WorkLogActivity mContext;
	/**
	 * The list is held by reference, so getCount and getItem always read its current contents.
	 */
	private List<Map<String, Object>> listitem;

	public VehicleReportAdapter(List<Map<String, Object>> data,
			WorkLogActivity context) {
		this.listitem = data;
		this.mInflater = LayoutInflater.from(context);
		this.mContext = context;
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
		// The id is just the index, so ids shift when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View ContentView, ViewGroup parent) {
		ViewHolder holder = null;
		System.out.println("adapter into");
		// findViewById runs only when a row is inflated, and a recycled row gets its views back
		// from the holder in its tag.
		if (ContentView == null) {
			holder = new ViewHolder();
			ContentView = mInflater.inflate(R.layout.vehicle_report_items, null);
			holder.data_item = (TextView) ContentView.findViewById(R.id.data_item);
			holder.licheng_item = (TextView) ContentView
					.findViewById(R.id.licheng_item);
			holder.youhao_item = (TextView) ContentView
					.findViewById(R.id.youhao_item);
			holder.bailiyouhao_item = (TextView) ContentView
					.findViewById(R.id.bailihaoyou_item);
			holder.add_item = (ImageView) ContentView
					.findViewById(R.id.add_item);

			ContentView.setTag(holder);
		} else {
			holder = (ViewHolder) ContentView.getTag();
		}

		// A case-insensitive copy lets keys such as "WORKDATE" match "workDate".
		// MapUtils.getString returns null for an absent key.
		CaseInsensitiveMap mapData = new CaseInsensitiveMap(
				listitem.get(position));

		Log.d("mapData", mapData.toString());

		String workDate = MapUtils.getString(mapData, "workDate");
		String runKm = MapUtils.getString(mapData, "runKm");
		String runOil = MapUtils.getString(mapData, "runOil");
		String perKmOil = MapUtils.getString(mapData, "perKmOil");

		// The cast unboxes the value, so an item with no Boolean "selectstatue" throws here. Every
		// item must carry this flag.
		boolean selectstatue = (Boolean) mapData.get("selectstatue");

		if (selectstatue == false) {
			holder.add_item.setBackgroundResource(R.drawable.select_gray);
		} else {
			holder.add_item.setBackgroundResource(R.drawable.select_red);
		}

		// 将日期和位置保存到add_item中
		holder.add_item.setOnClickListener(mContext);
		// A fresh tag map is built on each bind because a recycled row may now show a different
		// item. The position lets the click handler find the matching entry in listitem.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("workDate", workDate);
		map.put("position", position);
		holder.add_item.setTag(map);


		holder.data_item.setText(Utils.getdates(workDate));
		// The "--" placeholder is shown as it is; otherwise a unit is added, so "12.5" becomes
		// "12.5km".
		if (StringUtils.equals(runKm, "--")) {
			holder.licheng_item.setText(runKm);
		}else{
			holder.licheng_item.setText(runKm+"km");
		}
		// This check is endsWith rather than equals, so any value ending in "--" is shown without
		// a unit; otherwise "30" becomes "30L".
		if(StringUtils.endsWith(runOil, "--"))
		{
			holder.youhao_item.setText(runOil);
		}else{
			holder.youhao_item.setText(runOil+"L");
		}
		// Per-km oil is shown as given, with no unit added.
		holder.bailiyouhao_item.setText(perKmOil);

		return ContentView;

	}

	static class ViewHolder {

		TextView data_item;
		TextView licheng_item;
		TextView youhao_item;
		TextView bailiyouhao_item;
		ImageView add_item;
	}
}
