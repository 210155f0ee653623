/*
 * Adapts the caller's list of row maps for a list view. getView reuses a passed-in row view or
 * inflates a new one, fills three texts from the map and tags the view with that map.
 */
package net.zalnemex.iemssupport.faultcode.module;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import net.zalnemex.iemssupport.R;
import net.zalnemex.iemssupport.faultcode.ui.FaultCodeActivity;

import org.apache.commons.collections.MapUtils;

/**
 * 故障码查询结果列表：每行显示故障码、SPN、FMI，行视图的 tag 为该行的 Map
 */
public class FaultCodeItemAdapter extends BaseAdapter {

	/**
	 * Held by reference; the activity must call notifyDataSetChanged after changing it.
	 */
	List<Map<String, Object>> list;
	FaultCodeActivity act;

	public FaultCodeItemAdapter(FaultCodeActivity act, List<Map<String, Object>> list) {
		this.act = act;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(act).inflate(R.layout.listitem_faultcode, null);
		}
		// Missing keys show as an empty string, because MapUtils.getString falls back to the given
		// default.
		Map<String, Object> map = list.get(position);
		((TextView) convertView.findViewById(R.id.faultcode_item_code)).setText(MapUtils.getString(map, "fltcode", ""));
		((TextView) convertView.findViewById(R.id.faultcode_item_spn)).setText(MapUtils.getString(map, "fltspn", ""));
		((TextView) convertView.findViewById(R.id.faultcode_item_fmi)).setText(MapUtils.getString(map, "fltfmi", ""));
		// The tag is the whole map, so a click handler can read any field of the row.
		convertView.setTag(map);
		return convertView;
	}
}
