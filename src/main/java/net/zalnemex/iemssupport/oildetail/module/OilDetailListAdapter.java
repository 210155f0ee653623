/*
 * Lists each vehicle's plate, fuel used, consumption per 100 km and mileage, showing "--" when a
 * value is missing. Each row has a toggle that picks it for comparison. listnum holds the picked
 * positions and listdata the matching row maps, in the same order with the oldest first, and at
 * most two are kept. The SlideButton slides in when a pick is added while fewer than two are held,
 * and slides out when deselecting empties the selection.
 */
package net.zalnemex.iemssupport.oildetail.module;

import android.annotation.SuppressLint;
import android.content.Context;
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
import net.zalnemex.iemssupport.utils.SlideButton;

import org.apache.commons.collections.MapUtils;

public class OilDetailListAdapter extends BaseAdapter {
	public List<Map<String, Object>> list;
	public List<ViewHolder> rememberView = new ArrayList<ViewHolder>();
	public Context context;
	/**
	 * Row maps for the picked positions, kept in step with listnum; index 0 is the oldest pick.
	 */
	public List<Map<String, Object>> listdata = new ArrayList<Map<String, Object>>();
	public SlideButton sb_compare;
	/**
	 * Picked row positions, oldest first, never more than two.
	 */
	List<Integer> listnum = new ArrayList<Integer>();

	public OilDetailListAdapter(Context ctx, List<Map<String, Object>> dataall,
			SlideButton sb_compare) {
		this.context = ctx;
		this.list = dataall;
		this.sb_compare = sb_compare;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Map<String, Object> getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int viewnum, View contentview, ViewGroup arg2) {
		ViewHolder view;
		// Recycled rows keep their ViewHolder in the tag, so lookups by id happen only once per
		// inflated view.
		if (contentview == null) {
			contentview = LayoutInflater.from(context).inflate(
					R.layout.listitem_oildetail, null);
			view = new ViewHolder(contentview);
			contentview.setTag(view);
		} else {
			view = (ViewHolder) contentview.getTag();
		}

		view.chepaihao.setText(MapUtils.getString(getItem(viewnum), "vclnum",
				"--"));
		view.yhl.setText(MapUtils.getString(getItem(viewnum), "voilsum", "--")
				+ "L");
		view.blyh.setText(MapUtils.getString(getItem(viewnum), "voil", "--")
				+ "L/100km");
		view.xingshilicheng.setText(MapUtils.getString(getItem(viewnum),
				"vmile", "--")
				+ "km");
		// This is set on every bind, because a recycled view still shows the previous row's toggle
		// state.
		if (listnum.contains(viewnum)) {
			view.img_pk.setBackgroundResource(R.drawable.select_red);
		} else {
			view.img_pk.setBackgroundResource(R.drawable.select_gray);
		}
		// A new listener is set on each bind so that it captures this row's position, not the
		// position of the view's earlier row.
		view.img_pk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listnum.contains(viewnum)) {
					v.setBackgroundResource(R.drawable.select_gray);
					// Boxing makes this remove(Object), which removes the position value rather
					// than the element at that index.
					listnum.remove(Integer.valueOf(viewnum));
					if (listnum.size() == 0) {
						sb_compare.slideOut();
					}
					// Removes the first map equal to this row's map.
					listdata.remove(getItem(viewnum));
					// Rebinding refreshes every visible toggle from listnum.
					notifyDataSetChanged();
				} else if (listnum.size() == 2) {
					listnum.remove(0); // 最开始的取消选中
					listdata.remove(0); // 最开始的取消选中
					v.setBackgroundResource(R.drawable.select_red);
					listdata.add(getItem(viewnum));
					listnum.add(viewnum);
					notifyDataSetChanged();
				} else {
					listnum.add(viewnum);
					v.setBackgroundResource(R.drawable.select_red);
					listdata.add(getItem(viewnum));
					sb_compare.slideIn();
					notifyDataSetChanged();
				}
			}
		});
		return contentview;
	}

	private static class ViewHolder {

		TextView chepaihao, xingshilicheng, yhl, blyh;
		ImageView img_pk;

		ViewHolder(View arg0) {
			chepaihao = (TextView) arg0.findViewById(R.id.oildetail_cph);
			xingshilicheng = (TextView) arg0.findViewById(R.id.oildetail_xslc);
			yhl = (TextView) arg0.findViewById(R.id.oildetail_yhl);
			blyh = (TextView) arg0.findViewById(R.id.oildetail_blyh);
			img_pk = (ImageView) arg0.findViewById(R.id.oildetail_img_pk);
		}
	}
}
