/*
 * Fills the comparison list of CompareChangeActivity; each row shows a checkbox, the vehicle
 * number, a date or date range and the per-100 km value. The checked state comes from a separate
 * Boolean list kept in step with the data. The checkbox and the delete image both carry their row
 * position as a tag and send clicks to the activity.
 */
package net.zalnemex.iemssupport.expert.module;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import net.zalnemex.iemssupport.R;
import net.zalnemex.iemssupport.expert.ui.CompareChangeActivity;
import net.zalnemex.iemssupport.utils.DateStringUtils;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.collections.map.CaseInsensitiveMap;

public class CompareChangeListAdapter extends BaseAdapter {
	
	private  List<Map<String, Object>> data;
	private CompareChangeActivity mContext;
	/**
	 * Parallel to data: entry i is the checked state of row i, so it must be at least as long as
	 * data or getView throws.
	 */
	private List<Boolean>  chosen;
	
	public CompareChangeListAdapter(List<Map<String, Object>> data, CompareChangeActivity context, List<Boolean> chosen) {
		this.data = data;
		this.chosen = chosen;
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
	public View getView(int position, View contentView, ViewGroup viewGroup) {
		ViewHolder holder;
		if (contentView == null) {
			holder = new ViewHolder();
			contentView = LayoutInflater.from(mContext).inflate(R.layout.listitem_compare, null);
			holder.cbChoose = (CheckBox) contentView.findViewById(R.id.compare_cb_check);
			holder.tvDeviceCode = (TextView) contentView.findViewById(R.id.compare_tv_vclNum);
			holder.tvInterval = (TextView) contentView.findViewById(R.id.compare_tv_date);
			holder.yiguoqi = (TextView) contentView.findViewById(R.id.compare_tv_guoqi);
			holder.tvGasPer100km = (TextView) contentView.findViewById(R.id.compare_tv_gasPer100km);
			holder.imgDelete = (ImageView) contentView.findViewById(R.id.compare_img_delect);
			
			contentView.setTag(holder);
		} else {
			holder = (ViewHolder) contentView.getTag();
		}

		Map<String, Object> mapData = new CaseInsensitiveMap(data.get(position));
		String vclNum = MapUtils.getString(mapData, "vclNum");
		String beTime = MapUtils.getString(mapData, "beTime");
		String endTime = MapUtils.getString(mapData, "endTime");
		String perKmOil = MapUtils.getString(mapData, "perKmOil");
		
		// Set on every bind because rows are recycled; without it a reused view would keep the
		// previous row's check mark.
		holder.cbChoose.setChecked(chosen.get(position));
		// The Integer position tag is how the activity's click handler finds the row.
		holder.cbChoose.setTag(position);
		
		holder.tvDeviceCode.setText(vclNum);
		// beTime must be present, since null throws here; equal start and end dates show as one
		// date, otherwise both are joined with the zhi string.
		if (beTime.equalsIgnoreCase(endTime)) {
			holder.tvInterval.setText(DateStringUtils.replaceMinusToDot(beTime));
		} else {
			holder.tvInterval.setText(DateStringUtils.replaceMinusToDot(beTime) 
					+ mContext.getResources().getString(R.string.zhi)
					+ DateStringUtils.replaceMinusToDot(endTime));
		}

		// The raw value gets the suffix "L/100km", with no formatting applied.
		holder.tvGasPer100km.setText(perKmOil + "L/100km");
		
		holder.imgDelete.setTag(position);
		// Listeners are set again on each bind; the activity gets clicks from every row and tells
		// them apart by the tag.
		holder.cbChoose.setOnClickListener(mContext);
		holder.imgDelete.setOnClickListener(mContext);
			return contentView;
		}
		
	static class ViewHolder {
		CheckBox cbChoose;
		TextView tvDeviceCode;
		TextView tvInterval;
		TextView tvGasPer100km;
		TextView yiguoqi;
		ImageView imgDelete;
	}

}
