/*
 * Binds the comparison records of ExpertFragment to listitem_compare rows, and the fragment
 * handles checkbox and delete clicks. Each row reads vehicle number, start and end dates, fuel per
 * 100 km, run time and a Boolean selectstatue flag from its map. It compares the start date with
 * today to show or hide the expired label. It also puts a map describing the row on both clickable
 * views.
 */
package net.zalnemex.iemssupport.expert.module;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zalnemex.iems.utils.Utils;
import net.zalnemex.iemssupport.R;
import net.zalnemex.iemssupport.expert.ui.ExpertFragment;
import net.zalnemex.iemssupport.utils.DateStringUtils;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.collections.map.CaseInsensitiveMap;

/**
 *  在ExpertFragment 页面完成数据的绑定，与其他listitem绑定不同
 *
 */
public class CompareListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<Map<String, Object>> listitem;
	private ExpertFragment fra;

	/**
	 * Kept by reference; the fragment supplies both the click handling and, through getActivity,
	 * the context used for inflation, so it must be attached while rows are built.
	 */
	public CompareListAdapter(List<Map<String, Object>> listitem, ExpertFragment frg) {
		this.listitem = listitem;
		fra = frg;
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
	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View ContentView, ViewGroup parent) {

		ViewHolder holder;

		if (ContentView == null) {
			holder = new ViewHolder();
			// 获取行布局LinearLayout
			ContentView = LayoutInflater.from(fra.getActivity()).inflate(
					R.layout.listitem_compare, null);

			// 获取行布局中的各控件
			holder.box_check = (CheckBox) ContentView.findViewById(R.id.compare_cb_check);
			holder.tv_vclNum = (TextView) ContentView.findViewById(R.id.compare_tv_vclNum);
			holder.tv_beTime = (TextView) ContentView.findViewById(R.id.compare_tv_date);
			holder.tv_perKmOil = (TextView) ContentView.findViewById(R.id.compare_tv_gasPer100km);
			holder.btn_delect = (ImageView) ContentView.findViewById(R.id.compare_img_delect);
			holder.tv_yiguoqi=(TextView) ContentView.findViewById(R.id.compare_tv_guoqi);
			// 将布局管理器设置为View的tag
			ContentView.setTag(holder);

		} else {
			holder = (ViewHolder) ContentView.getTag();
		}

		// 获取当前项的数据
		Map<String, Object> mapData = new CaseInsensitiveMap(listitem.get(position));
		Log.d("mapData", mapData.toString());
		String vclNum = MapUtils.getString(mapData, "vclNum");
		String beTime = MapUtils.getString(mapData,"beTime");
		String endTime = MapUtils.getString(mapData, "endTime");
		String perKmOil = MapUtils.getString(mapData, "perKmOil");
		// Each map must also hold a Boolean under selectstatue; the cast below unboxes it, so a
		// missing value throws NullPointerException.
		String runtime = MapUtils.getString(mapData, "toRunTime");
		//根据管理标记展示checkBox
		boolean boo =(Boolean) mapData.get("selectstatue");
		// 显示到控件中
		if(boo==false){
			holder.box_check.setChecked(false);
		}
		else{
			holder.box_check.setChecked(true);
		}

		holder.box_check.setOnClickListener(fra);
		holder.btn_delect.setOnClickListener(fra);

		// Today's date as yyyy-MM-dd is what DateStringUtils.DateCompare is given alongside
		// beTime.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String nowdate = sdf.format(new Date());
		// The expired label is hidden only when both checks pass; in every other case it is shown
		// and the checkbox stops responding to taps.
		if(DateStringUtils.DateCompare(beTime, nowdate) < 0&&DateStringUtils.DateCompare(nowdate,beTime)<=91){
			holder.tv_yiguoqi.setVisibility(View.GONE);
		} else {
			holder.tv_yiguoqi.setVisibility(View.VISIBLE);
			holder.box_check.setClickable(false);
		}

		// A new map on each bind is set as the tag of both the checkbox and the delete image, so
		// the fragment reads the current row's dates, position, run time and vehicle number from
		// whichever view was tapped.
		Map<String,Object> map=new HashMap<String,Object>();
		map.put("beTime",beTime);
		map.put("endTime", endTime);
		map.put("position",position);
		map.put("toRunTime",runtime);
		map.put("vclNum",vclNum);

		holder.box_check.setTag(map);
		holder.btn_delect.setTag(map);

		holder.tv_vclNum.setText(vclNum);
		
		// beTime must be non-null here; equal dates show as one date, otherwise both are joined by
		// the zhi string.
		if (beTime.equalsIgnoreCase(endTime)) {
			holder.tv_beTime.setText(Utils.getdates(beTime));
		} else {
			holder.tv_beTime.setText(Utils.getdates(beTime) +fra.getResources().getString(R.string.zhi) + Utils.getdates(endTime));
		}

		// The raw value gets the suffix "L/100km".
		holder.tv_perKmOil.setText(perKmOil + "L/100km");
		return ContentView;
	}

	static class ViewHolder {
		CheckBox box_check;
		TextView tv_vclNum;
		TextView tv_beTime;
		TextView tv_perKmOil;
		TextView tv_zongshi;
		ImageView btn_delect;
		TextView tv_yiguoqi;
	}
}
