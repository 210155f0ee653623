/*
 * Binds ranking rows for AllReportActivity into a ListView. Each row map is read
 * case-insensitively for vclNum, runOil, prekmoil and tolKm, and absent values show as "--". The
 * rank image comes from paimingimg at the same position. Whether type ends with the youhaopaiming
 * string decides both the row layout and whether the youhaoNo and gongliNo labels prefix the fuel
 * and distance text. The activity listens for clicks on each row's add_item button and finds the
 * row through the position stored in that button's tag.
 */
package net.zalnemex.iemssupport.report.module;

import android.annotation.SuppressLint;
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

import net.zalnemex.iemssupport.R;
import net.zalnemex.iemssupport.report.ui.AllReportActivity;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.collections.map.CaseInsensitiveMap;
import org.apache.commons.lang.StringUtils;

public class AllReportAdapter extends BaseAdapter {
	/**
	 * The list is held by reference, not copied, so a change the activity makes to a row map, such
	 * as flipping selectstatue, shows on the next getView.
	 */
	private List<Map<String, Object>> listitem;
	private LayoutInflater mInflater; // 视图容器
	private AllReportActivity mContext; // 上下文
	/**
	 * Must have at least as many entries as listitem, because getView indexes it by row position.
	 */
	private List<Integer> paimingimg;
	private String type;

	public AllReportAdapter(List<Map<String, Object>> listitem,
			List<Integer> paimingimg, String type, AllReportActivity allReportActivity) {
		this.listitem = listitem;
		this.mInflater = LayoutInflater.from(allReportActivity);
		this.mContext = allReportActivity;
		this.paimingimg = paimingimg;
		this.type = type;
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
		return position;
	}

	static class ViewHolder {
		ImageView paiming;
        TextView saveOilNum, savePerKmOil, saveKm, wasPerKmOil;
        
        ImageView add_item;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View ContentView, ViewGroup parent) {
		System.out.println("adapter into");
		ViewHolder holder;
		
		if (ContentView == null) {
			holder = new ViewHolder();
			
			// The layout is chosen only when a view is first inflated. A recycled view keeps its
			// layout, which is correct because type is fixed for the adapter's life.
			if (StringUtils.endsWith(this.type,
					this.mContext.getResources().getString(
							R.string.youhaopaiming))) {
				ContentView = mInflater.inflate(R.layout.all_report_lv_items,
						null);
			} else {
				ContentView = mInflater.inflate(
						R.layout.all_licheng_lv_items, null);
			}
			holder.paiming = (ImageView) ContentView.findViewById(R.id.paiming);
			holder.saveOilNum = (TextView) ContentView.findViewById(R.id.saveOilNum);
			holder.savePerKmOil = (TextView) ContentView
					.findViewById(R.id.savePerKmOil);
			holder.saveKm = (TextView) ContentView.findViewById(R.id.saveKm);
			holder.wasPerKmOil = (TextView) ContentView
					.findViewById(R.id.wasPerKmOil);
			
			holder.add_item = (ImageView) ContentView.findViewById(R.id.add_item);
			
			ContentView.setTag(holder);
			
		} else {
			holder = (ViewHolder) ContentView.getTag();
		}
		
		// The case-insensitive copy lets keys such as VCLNUM or vclnum match.
		Map<String, Object> mapData  =  new CaseInsensitiveMap(listitem.get(position));
		Log.d("mapData", mapData.toString());
		String vclNum = MapUtils.getString(mapData, "vclNum", "--");
		String runOil = MapUtils.getString(mapData, "runOil", "--");
		String prekmoil=MapUtils.getString(mapData, "prekmoil", "--");
		String tolKm=MapUtils.getString(mapData, "tolKm", "--");
		
		// Every row map must hold a Boolean under selectstatue, or the unboxing throws a
		// NullPointerException.
		if (!(Boolean) mapData.get("selectstatue")) {
			holder.add_item.setBackgroundResource(R.drawable.select_gray);
		} else {
			holder.add_item.setBackgroundResource(R.drawable.select_red);
		}
		holder.add_item.setOnClickListener(mContext);
        // A new tag map on each bind replaces the one a recycled view carried, so a click reports
        // the row the view shows now.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("position", position);
        holder.add_item.setTag(map);
		if (StringUtils.endsWith(this.type,
				this.mContext.getResources().getString(
						R.string.youhaopaiming))) {
			holder.paiming.setImageResource(paimingimg.get(position));
			holder.saveOilNum
					.setText(vclNum);
			// For example, runOil 12.5 and tolKm 300 show as the youhaoNo label followed by 12.5L
			// and the gongliNo label followed by 300km; the other layout shows just 12.5L and
			// 300km.
			holder.wasPerKmOil.setText(mContext.getResources().getString(
					R.string.youhaoNo)
					+ runOil + "L");
			holder.savePerKmOil.setText(prekmoil + "L/100km");
			holder.saveKm.setText(mContext.getResources().getString(
					R.string.gongliNo)
					+ tolKm + "km");
		} else {
			holder.paiming.setImageResource(paimingimg.get(position));
			holder.saveOilNum
					.setText(vclNum);
			holder.wasPerKmOil.setText(runOil + "L");
			holder.savePerKmOil.setText(prekmoil + "L/100km");
			holder.saveKm.setText(tolKm+ "km");
		}

		return ContentView;
	}

}
