/*
 * Binds one row per daily record, showing its urea-to-fuel ratio, date, and urea and fuel volumes
 * in litres. The detail text of each row forwards its click to the hosting fragment, tagged with
 * the row position, so the fragment decides what to open.
 */
package net.zalnemex.iemssupport.ureafuelratio.module;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zalnemex.iemssupport.R;

import org.apache.commons.collections.MapUtils;

public class UresFuelRatioPredayListAdapter extends BaseAdapter {
	public List<Map<String, Object>> listdata;
	public Context context;
	public Activity act;
	public Fragment frg;

	public UresFuelRatioPredayListAdapter(Fragment frg,
			List<Map<String, Object>> list) {
		this.frg = frg;
		this.listdata = list;
		this.context = frg.getActivity();

	}

	/**
	 * With this constructor frg stays null, so the null cast passes and no fragment receives
	 * detail clicks.
	 */
	public UresFuelRatioPredayListAdapter(Activity act,
			List<Map<String, Object>> list) {
		this.act = act;
		this.listdata = list;
		this.context = act;
	}

	@Override
	public int getCount() {
		return listdata.size();
	}

	@Override
	public Object getItem(int position) {
		return listdata.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Map<String, Object> itemMap = new HashMap<String, Object>();
		final Map<String, Object> mapData = listdata.get(position);
		viewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.listitem_ureafuelratiopreday, null);
			holder = new viewHolder();
			holder.uresfuelratio = (TextView) convertView
					.findViewById(R.id.ureafuelratiopreday_item_ureafuelratio);
			holder.date = (TextView) convertView
					.findViewById(R.id.ureafuelratiopreday_item_date);
			holder.ureanum = (TextView) convertView
					.findViewById(R.id.ureafuelratiopreday_item_ureanum);
			holder.fuelnum = (TextView) convertView
					.findViewById(R.id.ureafuelratiopreday_item_fuelnum);
			holder.detail = (TextView) convertView
					.findViewById(R.id.ureafuelratiopreday_item_detail);
			convertView.setTag(holder);
		} else {
			holder = (viewHolder) convertView.getTag();
		}
		// The hosting fragment handles clicks on the detail button; the tag carries the row
		holder.detail.setOnClickListener((View.OnClickListener) frg);
		// A Fragment host must implement View.OnClickListener, or binding throws
		// ClassCastException. The position tag is reset on each bind because rows are recycled.
		holder.detail.setTag(position);

		holder.uresfuelratio.setText(MapUtils.getString(mapData, "ureaOilRate",
				"--"));
		// A missing date falls back to a string resource; month and day markers are rewritten, so
		// "3月15号" becomes "3/15".
		holder.date.setText(MapUtils.getString(mapData, "msgDate", context.getResources().getString(R.string.zanwuriqi))
				.replace("月", "/").replace("号", ""));
		// A missing urea value shows "0L", while a missing fuel value shows "--L".
		holder.ureanum.setText(MapUtils.getString(mapData, "urea", "0") + "L");
		holder.fuelnum.setText(MapUtils.getString(mapData, "oil", "--") + "L");

		return convertView;

	}

	/**
	 * Holds child views looked up once per inflated row and reused through the view tag.
	 */
	public static class viewHolder {
		TextView uresfuelratio;
		TextView date;
		TextView ureanum;
		TextView fuelnum;
		TextView detail;

	}
}
