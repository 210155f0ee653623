/*
 * Feeds a list view of work log rows, each a map of text values plus a boolean selection flag.
 * getView reuses row views through ViewHolder, reads each field without regard to key case, adds
 * units to the distance and fuel values, and shows a gray or red selection image. Clicks on that
 * image go to the Context, which gets a tag map holding workDate and position.
 */
package net.zalnemex.iemssupport.worklog.module;

import android.annotation.SuppressLint;
import android.content.Context;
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
import net.zalnemex.iemssupport.utils.DateStringUtils;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.collections.map.CaseInsensitiveMap;
import org.apache.commons.lang.StringUtils;

public class WorkLogListAdapter extends BaseAdapter {

	/**
	 * Held by reference, so later changes the caller makes to this list show up the next time the
	 * view redraws.
	 */
	private List<Map<String, Object>> listitem;
	private Context mContext;
	
	public WorkLogListAdapter(List<Map<String, Object>> listitem, Context mContext) {
		this.listitem = listitem;
		this.mContext = mContext;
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
		// The position doubles as the id, so ids shift when rows are inserted or removed.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View ContentView, ViewGroup parent) {
		ViewHolder holder;
		// Only new rows inflate the layout and look up their children; recycled rows get their
		// holder back from the tag.
		if(ContentView == null) {
			LayoutInflater mInflater = LayoutInflater.from(mContext);
			holder = new ViewHolder();
			ContentView = mInflater.inflate(R.layout.listitem_worklog, null);
			holder.tvDate = (TextView) ContentView.findViewById(R.id.worklog_item_tv_date);
			holder.tvRange = (TextView) ContentView.findViewById(R.id.worklog_item_tv_range);
			holder.tvConsume = (TextView) ContentView.findViewById(R.id.worklog_item_tv_consume);
			holder.tvGasPer100km = (TextView) ContentView.findViewById(R.id.worklog_item_tv_gasper100km);
			holder.tvFuelratio = (TextView) ContentView.findViewById(R.id.worklog_item_tv_fuelratio);
			holder.tvWastage = (TextView) ContentView.findViewById(R.id.worklog_item_tv_wastage);
			holder.imgPK = (ImageView) ContentView.findViewById(R.id.worklog_item_img_pk);
			ContentView.setTag(holder);
		} else {
			holder = (ViewHolder) ContentView.getTag();
		}
		
		// The copy makes lookups ignore case, so a "WORKDATE" or "workdate" key both supply the
		// date.
		Map<String, Object> mapData = new CaseInsensitiveMap(listitem.get(position));

		String date = MapUtils.getString(mapData, "workdate");
		String range = MapUtils.getString(mapData, "runKm");
		String consume = MapUtils.getString(mapData, "runOil");
		String gasPer100km = MapUtils.getString(mapData, "perKmOil");
		String urea = MapUtils.getString(mapData, "iUrea");
		String ureaOils = MapUtils.getString(mapData, "ureaOils");
		// Every row must hold a Boolean under selectstatue, because a missing key unboxes null and
		// throws.
		boolean flag = (boolean) mapData.get("selectstatue");		
		
		if (flag == false ) {
			holder.imgPK.setBackgroundResource(R.drawable.select_gray);
		} else {
			holder.imgPK.setBackgroundResource(R.drawable.select_red);
		}
		// mContext must implement View.OnClickListener, or this cast throws ClassCastException.
		holder.imgPK.setOnClickListener((View.OnClickListener) mContext);
		
		// The click handler reads the work date and row position from this tag
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("workDate", date);
		map.put("position", position);
		holder.imgPK.setTag(map);
		
		// Only an exactly empty date skips reformatting; a null date still goes to
		// replaceMinusToDot.
		if (!StringUtils.equalsIgnoreCase(date, "")) {
			holder.tvDate.setText(DateStringUtils.replaceMinusToDot(date));
		} else {
			holder.tvDate.setText("");
		}
		// A missing value comes back from MapUtils.getString as null, so concatenation shows text
		// such as "nullkm".
		holder.tvRange.setText(range + "km");
		holder.tvConsume.setText(consume + "L");
		holder.tvGasPer100km.setText(gasPer100km + "L/100km");
		holder.tvWastage.setText(urea);
		holder.tvFuelratio.setText(ureaOils);
		
		return ContentView;
	}

	/**
	 * Keeps each row's child views so findViewById runs once per inflated row.
	 */
	static class ViewHolder {
		TextView tvDate;
		TextView tvRange;
		TextView tvConsume;
		TextView tvGasPer100km;
		TextView tvWastage;
		TextView tvFuelratio;
		ImageView imgPK;
	}	
}
