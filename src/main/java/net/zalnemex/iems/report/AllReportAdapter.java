/*
 * Supplies the list rows for an AllreportActivity, with one string-keyed map per row, and picks
 * one of two row layouts by whether type ends with a fixed suffix. getView inflates a row once and
 * caches its child views in a ViewHolder tag. On every bind it then reads the row map
 * case-insensitively and fills the texts, the rank image and the select icon. Clicks on the select
 * icon go to the activity, which can find the row through the "position" entry of the map set as
 * the icon's tag.
 */
package net.zalnemex.iems.report;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zalnemex.iemssupport.R;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.collections.map.CaseInsensitiveMap;
import org.apache.commons.lang.StringUtils;

public class AllReportAdapter extends BaseAdapter {

	private List<Map<String, Object>> listData = new ArrayList<Map<String, Object>>();

	private List<Map<String, Object>> listitem;
	private LayoutInflater mInflater;
	private AllreportActivity mContext;
	private List<Integer> paimingimg;
	private String type;
	private Boolean selectstatue = false;

	/**
	 * The row list and the image list are kept by reference. The caller must call
	 * notifyDataSetChanged after changing them, and paimingimg needs an entry for every row
	 * position.
	 */
	public AllReportAdapter(List<Map<String, Object>> listitem,
			List<Integer> paimingimg, String type, AllreportActivity mContext) {
		this.listitem = listitem;
		this.mInflater = LayoutInflater.from(mContext);
		this.mContext = mContext;
		this.paimingimg = paimingimg;
		this.type = type;
	}

	public int getCount() {
		return listitem.size();
	}

	public Object getItem(int position) {
		return listitem.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	public View getView(final int position, View ContentView, ViewGroup parent) {
		System.out.println("adapter into");
		ViewHolder holder = null;
		if (ContentView == null) {
			holder = new ViewHolder();
			if (StringUtils.endsWith(type, "油耗排名")) {
				ContentView = this.mInflater
						.inflate(R.layout.all_report_lv_items, null);
			} else {
				ContentView = this.mInflater
						.inflate(R.layout.all_licheng_lv_items, null);
			}
			holder.paiming = (ImageView) ContentView
					.findViewById(R.id.paiming);
			holder.saveOilNum = (TextView) ContentView
					.findViewById(R.id.saveOilNum);
			holder.savePerKmOil = (TextView) ContentView
					.findViewById(R.id.savePerKmOil);
			holder.saveKm = (TextView) ContentView.findViewById(R.id.saveKm);
			holder.wasPerKmOil = (TextView) ContentView
					.findViewById(R.id.wasPerKmOil);
			holder.add_item = (ImageView) ContentView
					.findViewById(R.id.add_item);
			ContentView.setTag(holder);
		} else {
			holder = (ViewHolder) ContentView.getTag();
		}
		// The case-insensitive copy lets keys such as "VclNum" or "vclnum" match. A missing value
		// falls back to "--", so a row without tolKm shows "--Km".
		Map<String, Object> mapData = new CaseInsensitiveMap(
				listitem.get(position));

		Log.d("mapData", mapData.toString());
		String vclNum = MapUtils.getString(mapData, "vclNum", "--");
		String runOil = MapUtils.getString(mapData, "runOil", "--");
		String prekmoil = MapUtils.getString(mapData, "prekmoil",
				"--");
		String tolKm = MapUtils.getString(mapData, "tolKm", "--");

		// Each row map must hold a Boolean under "selectstatue", in any letter case. False gives
		// the gray icon and true the red one.
		if (!(Boolean) mapData.get("selectstatue")) {
			holder.add_item
					.setBackgroundResource(R.drawable.select_gray);
		} else {
			holder.add_item
					.setBackgroundResource(R.drawable.select_red);
		}
		holder.add_item.setOnClickListener(mContext);
		// A fresh tag map is made on each bind, because a recycled icon would otherwise still
		// report the position of the row it showed before.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("position", position);
		holder.add_item.setTag(map);

		// The two branches differ only in text: this one adds fixed label prefixes to the oil and
		// km values, which suit its layout.
		if (StringUtils.endsWith(type, "油耗排名")) {
			holder.paiming.setImageResource(paimingimg.get(position));
			holder.saveOilNum.setText(vclNum);
			holder.wasPerKmOil.setText("油耗 ："
					+ runOil + "L");
			holder.savePerKmOil.setText(prekmoil
					+ "L/100km");
			holder.saveKm
					.setText("公里 ：" + tolKm
							+ "Km");
		} else {
			holder.paiming.setImageResource(paimingimg.get(position));
			holder.saveOilNum.setText(vclNum);
			holder.wasPerKmOil.setText(runOil
					+ "L");
			holder.savePerKmOil.setText(prekmoil
					+ "L/100km");
			holder.saveKm.setText(tolKm + "Km");
		}
		return ContentView;
	}

	/**
	 * Caches a row's child views so that findViewById runs only when the row is first inflated.
	 */
	static class ViewHolder {
		ImageView paiming;
		ImageView add_item;
		TextView saveOilNum;
		TextView savePerKmOil;
		TextView saveKm;
		TextView wasPerKmOil;
	}
}
