/*
 * Feeds a list view with one row per vehicle, taken from a list of string-keyed maps. getView
 * inflates a row or reuses a recycled one, reads the vehicle fields from that row's map and shows
 * or hides three status icons. It groups the row's fault entries by level into four text views and
 * passes the coordinates to RegeocodeView, which fills the position text. getCount and getItem
 * read the stored list directly, so its current contents decide what is drawn.
 */
package net.zalnemex.iems.fault.ui;

import android.content.Context;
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

import net.zalnemex.iems.utils.RegeocodeView;
import net.zalnemex.iemssupport.R;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;

public class FaultAdapter extends BaseAdapter {
	/**
	 * One map per row; the one-argument constructor starts it as an empty list, so the adapter
	 * shows nothing until rows are added.
	 */
	private List<Map<String, Object>> listitem;// 所有的数据在list当中
	private Context context;// 上下文

	public FaultAdapter(Context context) {
		listitem = new ArrayList<Map<String, Object>>();
		this.context = context;
	}

	/**
	 * The caller's list is stored as-is, so later changes the caller makes to it are what this
	 * adapter reads on the next redraw.
	 */
	public FaultAdapter(Context context, List<Map<String, Object>> listitem) {
		this.listitem = listitem;
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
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
		// The row id is just the position, so ids move whenever items are inserted or removed
		// before a row.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NewPlanAllHolder holder;
		// Views are looked up once per inflated row and kept in the tag, so a recycled row skips
		// the findViewById calls.
		if (convertView == null) {
			/**
			 * 
			 * 相当于打气筒
			 */
			LayoutInflater inflater = LayoutInflater.from(context);

			convertView = inflater.inflate(
					R.layout.activity_fault_listview_item, null);

			holder = new NewPlanAllHolder();
			holder.txtChepaihao = (TextView) convertView
					.findViewById(R.id.xxgz_txt_chepaihao);
			holder.txtPosition = (TextView) convertView
					.findViewById(R.id.xxgz_txt_position);
			holder.txtGzidRed = (TextView) convertView
					.findViewById(R.id.xxgz_txt_gzidred);
			holder.txtGzidYellowYes = (TextView) convertView
					.findViewById(R.id.xxgz_txt_gzidyellowyes);
			holder.txtGzidYellowNo = (TextView) convertView
					.findViewById(R.id.xxgz_txt_gzidyellowno);
			holder.txtGzidBlue = (TextView) convertView
					.findViewById(R.id.xxgz_txt_gzidblue);
			holder.imgRed = (ImageView) convertView
					.findViewById(R.id.xxgz_img_red);
			holder.imgYellow = (ImageView) convertView
					.findViewById(R.id.xxgz_img_yellow);
			holder.imgGreen = (ImageView) convertView
					.findViewById(R.id.xxgz_img_green);
			convertView.setTag(holder);
		} else {
			holder = (NewPlanAllHolder) convertView.getTag();
		}
		// MapUtils returns 0 for a missing or unparsable number and null for a missing string, so
		// a map without "keysta" counts as ignition off.
		Map<String, Object> mapData = listitem.get(position);
		Log.d("mapData", mapData.toString());
		int vclid = MapUtils.getIntValue(mapData, "vclid");// 车辆ID
		String vclNum = MapUtils.getString(mapData, "vclnum");// 车牌号
		String esn = MapUtils.getString(mapData, "esnnum");// esn
		float lng = MapUtils.getFloatValue(mapData, "lng");// 经度
		float lat = MapUtils.getFloatValue(mapData, "lat");// 纬度
		int keySta = MapUtils.getIntValue(mapData, "keysta");// 点火状态
		int isAtn = MapUtils.getIntValue(mapData, "isatn");// 报警获取警状态 1：是，0：否
		int isFlt = MapUtils.getIntValue(mapData, "isflt");// 故障获取警状态 1：是，0：否
		// The yellow icon shows when keysta is 0, the green one when isatn is non-zero, and the
		// red one when isflt is non-zero.
		if (keySta == 0) {
			holder.imgYellow.setVisibility(View.VISIBLE);
		} else {
			holder.imgYellow.setVisibility(View.GONE);
		}
		if (isAtn == 0) {
			holder.imgGreen.setVisibility(View.GONE);
		} else {
			holder.imgGreen.setVisibility(View.VISIBLE);
		}
		if (isFlt == 0) {
			holder.imgRed.setVisibility(View.GONE);
		} else {
			holder.imgRed.setVisibility(View.VISIBLE);
		}

		/* 故障ID、故障说明 */
		List<Map<String, Object>> listData = (List<Map<String, Object>>) MapUtils
				.getObject(mapData, "fltlist", new ArrayList());// 故障信息
		// "fltlist" falls back to an empty list, which leaves all four fault text views hidden.
		String strRed = "";
		String strYellowYes = "";
		String strYellowNo = "";
		String strBlue = "";
		String spaceStr = "\r\r\r";
		// A recycled row may still show a previous vehicle's faults, so all four views are hidden
		// first and only re-shown by a matching level below.
		holder.txtGzidRed.setVisibility(View.GONE);
		holder.txtGzidYellowYes.setVisibility(View.GONE);
		holder.txtGzidYellowNo.setVisibility(View.GONE);
		holder.txtGzidBlue.setVisibility(View.GONE);
		// Levels 4, 3, 2 and 1 go to the red, yellow-yes, yellow-no and blue views; any other
		// level is skipped. For example, two level-4 entries with codes A and B and risks x and y
		// give "A\r\r\rx\nB\r\r\ry" in the red view.
		for (int j = 0; j < listData.size(); j++) {
			int fltlev = MapUtils.getIntValue(listData.get(j), "fltlev");
			if (fltlev == 4) {
				holder.txtGzidRed.setVisibility(View.VISIBLE);
				String gzidred = MapUtils.getString(listData.get(j), "fltcode");
				String gzmessagered = MapUtils.getString(listData.get(j),
						"fltrisk");
				// The first line of a group gets no leading newline; each later one is joined with
				// "\n".
				if (StringUtils.isBlank(strRed)) {
					strRed = strRed + gzidred + spaceStr + gzmessagered;
				} else {
					strRed = strRed + "\n" + gzidred + spaceStr + gzmessagered;
				}
				holder.txtGzidRed.setText(strRed);
			}
			if (fltlev == 3) {
				holder.txtGzidYellowYes.setVisibility(View.VISIBLE);
				String gzidyellowyes = MapUtils.getString(listData.get(j),
						"fltcode");
				String gzmessageyellowyes = MapUtils.getString(listData.get(j),
						"fltrisk");
				if (StringUtils.isBlank(strYellowYes)) {
					strYellowYes = strYellowYes + gzidyellowyes + spaceStr
							+ gzmessageyellowyes;
				} else {
					strYellowYes = strYellowYes + "\n" + gzidyellowyes
							+ spaceStr + gzmessageyellowyes;
				}
				holder.txtGzidYellowYes.setText(strYellowYes);
			}
			if (fltlev == 2) {
				holder.txtGzidYellowNo.setVisibility(View.VISIBLE);
				String gzidyellowno = MapUtils.getString(listData.get(j),
						"fltcode");
				String gzmessageyellowno = MapUtils.getString(listData.get(j),
						"fltrisk");
				if (StringUtils.isBlank(strYellowNo)) {
					strYellowNo = strYellowNo + gzidyellowno + spaceStr
							+ gzmessageyellowno;
				} else {
					strYellowNo = strYellowNo + "\n" + gzidyellowno + spaceStr
							+ gzmessageyellowno;
				}
				holder.txtGzidYellowNo.setText(strYellowNo);
			}
			if (fltlev == 1) {
				holder.txtGzidBlue.setVisibility(View.VISIBLE);
				String gzidblue = MapUtils.getString(listData.get(j), "fltcode");
				String gzmessageblue = MapUtils.getString(listData.get(j),
						"fltrisk");
				if (StringUtils.isBlank(strBlue)) {
					strBlue = strBlue + gzidblue + spaceStr + gzmessageblue;
				} else {
					strBlue = strBlue + "\n" + gzidblue + spaceStr
							+ gzmessageblue;
				}
				holder.txtGzidBlue.setText(strBlue);
			}
		}

		/**
		 * 设置TextView的内容
		 */
		// 传入地图经纬度，转成地址显示到textview中
		RegeocodeView regeocodeView = new RegeocodeView(context,
				holder.txtPosition);
		// A new RegeocodeView is made on every bind and given this row's position view to fill.
		// Latitude is passed before longitude.
		regeocodeView.regeocode(lat, lng);
		holder.txtChepaihao.setText(vclNum);
		return convertView;
	}

	/**
	 * 
	 * 地址超出一定范围截取
	 */
	public String str(String result) {
		// Strings of at most 20 characters come back unchanged; a 25-character string is cut to
		// its first 20. A null argument throws a NullPointerException.
		if (result.length() <= 20) {
			return result;
		}
		return result.substring(0, 20);
	}
}
