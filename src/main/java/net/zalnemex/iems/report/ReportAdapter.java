/*
 * Supplies ranking rows for a ReportFragment in the same way as the activity-side adapter, but
 * takes the rank images as an int array. The row layout is chosen by the suffix of type, and the
 * inflated child views are cached in a ViewHolder tag. Each bind reads the row map
 * case-insensitively, with "--" for missing values. Select-icon clicks go to the fragment, and the
 * clicked row is found through the icon's tag map. comparelist is emptied and refilled on every
 * bind, so it holds only the position map of the row bound last.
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
import java.util.List;
import java.util.Map;

import net.zalnemex.iemssupport.R;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.collections.map.CaseInsensitiveMap;
import org.apache.commons.lang.StringUtils;

public class ReportAdapter extends BaseAdapter {

	private List<Map<String, Object>> listitem;
	private LayoutInflater mInflater;
	private ReportFragment mContext;
	private List<Map> comparelist = new ArrayList<Map>();
	private int[] paimingimg;
	private String type;

	/**
	 * The inflater comes from the fragment's activity, so the fragment must already be attached
	 * when the adapter is built. paimingimg must have at least getCount() entries.
	 */
	public ReportAdapter(List<Map<String, Object>> listitem, int[] paimingimg,
			String type, ReportFragment mContext) {
		this.listitem = listitem;
		this.mInflater = LayoutInflater.from(mContext.getActivity());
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
				ContentView = this.mInflater.inflate(R.layout.report_lv_items,
						null);
			} else {
				ContentView = this.mInflater.inflate(
						R.layout.report_lv_licheng_items, null);
			}
			holder.paiming = (ImageView) ContentView.findViewById(R.id.paiming);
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
		// The case-insensitive copy lets "selectstatue" and the value keys match whatever letter
		// case the data uses.
		Map<String, Object> mapData = new CaseInsensitiveMap(
				listitem.get(position));
		
		Log.d("mapData", mapData.toString());
		// Every row map must carry a Boolean here, because the comparison below unboxes it.
		Boolean selectstatue = (Boolean) mapData.get("selectstatue");

		if (selectstatue == false) {
			holder.add_item.setBackgroundResource(R.drawable.select_gray);
		} else {
			holder.add_item.setBackgroundResource(R.drawable.select_red);
		}
		holder.add_item.setOnClickListener(mContext);
		// This map is shared by the view tag and comparelist, so both point to the same position
		// entry.
		Map<String, Object> map = new CaseInsensitiveMap();
		map.put("position", position);
		comparelist.clear();
		comparelist.add(map);
		// tag with this row's own map; getView may run repeatedly or out of order
		holder.add_item.setTag(map);
		String vclNum = MapUtils.getString(mapData, "vclNum", "--");
		String runOil = MapUtils.getString(mapData, "runOil", "--");
		String prekmoil = MapUtils.getString(mapData, "prekmoil",
				"--");
		String tolKm = MapUtils.getString(mapData, "tolKm", "--");

		// The first branch puts label prefixes before the oil and km values, and the other shows
		// bare values with units.
		if (StringUtils.endsWith(type, "油耗排名")) {
			holder.paiming.setImageResource(paimingimg[position]);
			holder.saveOilNum.setText(vclNum);
			holder.wasPerKmOil.setText("油耗 ："
					+ runOil + "L");
			holder.savePerKmOil.setText(prekmoil
					+ "L/100km");
			holder.saveKm
					.setText("公里 ：" + tolKm
							+ "Km");
		} else {
			holder.paiming.setImageResource(paimingimg[position]);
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
	 * Cached child views of one row; each field may be null if the inflated layout lacks that id.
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
