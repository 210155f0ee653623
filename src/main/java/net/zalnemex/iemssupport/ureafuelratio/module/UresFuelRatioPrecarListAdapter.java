/*
 * Binds one list row per vehicle map, showing its number, urea-to-fuel ratio, and urea and fuel
 * volumes in litres, with "--" for missing keys. Each row's icon toggles that row into a
 * comparison selection of at most two. listnum holds the selected positions and listdata the
 * matching item maps, kept in the same order, oldest first. The compare SlideButton slides in when
 * a row is added while fewer than two are selected and slides out when the last one is removed.
 * Rows are re-rendered through notifyDataSetChanged after every change.
 */
package net.zalnemex.iemssupport.ureafuelratio.module;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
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
import net.zalnemex.iemssupport.utils.SlideButton;

import org.apache.commons.collections.MapUtils;

public class UresFuelRatioPrecarListAdapter extends BaseAdapter {
	/**
	 * Rows come from this list; positions in listnum index into it, so replacing or reordering it
	 * leaves the selection pointing at other rows.
	 */
	public List<Map<String, Object>> list;
	public Context context;
	public Activity act;
	public Fragment frg;

	/**
	 * Selected item maps for the holder of this adapter to read; index i matches index i of
	 * listnum.
	 */
	public List<Map<String, Object>> listdata = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> comparelist = new ArrayList<Map<String, Object>>();
	/**
	 * Selected row positions in selection order, never more than two after a tap.
	 */
	List<Integer> listnum = new ArrayList<Integer>();

	public SlideButton compare;

	public UresFuelRatioPrecarListAdapter(Activity act,
			List<Map<String, Object>> list, SlideButton compare) {
		this.act = act;
		context = act;
		this.compare = compare;
		this.list = list;
	}

	public UresFuelRatioPrecarListAdapter(Fragment frg,
			List<Map<String, Object>> list, SlideButton compare) {
		this.frg = frg;
		context = frg.getActivity();
		this.compare = compare;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Map<String, Object> getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Map<String, Object> itemMap = new HashMap<String, Object>();
		final Map<String, Object> mapData = list.get(position);
		viewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.listitem_ureafuelratioprecar, null);
			holder = new viewHolder();
			holder.deviceNum = (TextView) convertView
					.findViewById(R.id.ureafuelratioprecar_item_devicenum);
			holder.uresfuelratio = (TextView) convertView
					.findViewById(R.id.ureafuelratioprecar_item_ureafuelratio);
			holder.ureanum = (TextView) convertView
					.findViewById(R.id.ureafuelratioprecar_item_ureanum);
			holder.fuelnum = (TextView) convertView
					.findViewById(R.id.ureafuelratioprecar_item_fuelnum);
			holder.img_pk = (ImageView) convertView
					.findViewById(R.id.ureafuelratioprecar_item_img_pk);
			convertView.setTag(holder);
		} else {
			holder = (viewHolder) convertView.getTag();
		}
		itemMap = new HashMap<String, Object>();
		itemMap.put("position", position);
		comparelist.clear();
		comparelist.add(itemMap);
		holder.deviceNum.setText(MapUtils.getString(mapData, "vclnum", "--"));
		holder.uresfuelratio.setText(MapUtils
				.getString(mapData, "ureaoilrate", "--"));
		holder.ureanum.setText(MapUtils.getString(mapData, "urea", "--") + "L");
		holder.fuelnum.setText(MapUtils.getString(mapData, "oil", "--") + "L");

		// Set on every bind because a recycled convertView still shows the previous row's icon.
		if (listnum.contains(position)) {
			holder.img_pk.setBackgroundResource(R.drawable.select_red);
		} else {
			holder.img_pk.setBackgroundResource(R.drawable.select_gray);
		}
		// Toggles the item for comparison; at most two items are kept, the oldest is dropped
		holder.img_pk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listnum.contains(position)) {
					v.setBackgroundResource(R.drawable.select_gray);
					// The Object cast calls remove(Object) and removes the value. With listnum [2,
					// 5] and position 5 this leaves [2], while remove(int) would look for index 5
					// and throw.
					listnum.remove((Object) position);
					if (listnum.size() == 0) {
						compare.slideOut();
					}
					// Removes the first map equal to this row's item, keeping listdata in step
					// with listnum.
					listdata.remove(getItem(position));
					// Rebinding refreshes every visible icon from listnum.
					notifyDataSetChanged();
				} else {
					// With the selection full, the oldest entry is dropped from both lists; for
					// example [1, 3] plus a tap on 4 gives [3, 4]. slideIn is not called again on
					// this path.
					if (listnum.size() == 2) {
						listnum.remove(0);
						listdata.remove(0);
						v.setBackgroundResource(R.drawable.select_red);
						listdata.add(getItem(position));
						listnum.add(position);
						notifyDataSetChanged();
					} else {
						listnum.add(position);
						v.setBackgroundResource(R.drawable.select_red);
						listdata.add(getItem(position));
						// Called on both the first and the second selection.
						compare.slideIn();
						notifyDataSetChanged();
					}

				}
			}
		});

		return convertView;

	}

	/**
	 * Caches a row's child views so findViewById runs only when a row is inflated.
	 */
	public static class viewHolder {
		TextView deviceNum;
		TextView uresfuelratio;
		TextView ureanum;
		TextView fuelnum;
		ImageView img_pk;

	}

}
