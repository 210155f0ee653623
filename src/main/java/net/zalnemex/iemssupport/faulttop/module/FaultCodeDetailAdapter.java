/*
 * Binds fault rows, each a string-keyed map, to list items with device number, code, state, times,
 * description, risk and count. getView inflates the item layout only for a new view. It caches the
 * TextViews and their layout colours in a ViewHolder tag and then refills every field on each
 * call.
 */
package net.zalnemex.iemssupport.faulttop.module;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.zalnemex.iemssupport.R;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.collections.map.CaseInsensitiveMap;
import org.apache.commons.lang.StringUtils;

public class FaultCodeDetailAdapter extends BaseAdapter {
	private List<Map<String, Object>> listData = new ArrayList<Map<String, Object>>();
	private LayoutInflater inflater;
	private Context context;

	public FaultCodeDetailAdapter(Activity act, List<Map<String, Object>> listData) {
		// The caller's list is held by reference, replacing the empty list the field starts with.
		this.listData = listData;
		inflater = act.getLayoutInflater();
		context = act;
	}

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the position.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View ConvertView, ViewGroup viewGroup) {
		ViewHolder holder;
		if (ConvertView == null) {
			holder = new ViewHolder();
			// The item is inflated with a null parent, so the XML root's layout params are not
			// applied; the lint warning for this is suppressed above.
			ConvertView = inflater.inflate(
					R.layout.listitem_faultdetail, null);
			holder.tv_deviceNum = (TextView) ConvertView
					.findViewById(R.id.faultdetail_devicenum);
			holder.tv_faultCode = (TextView) ConvertView
					.findViewById(R.id.faultdetail_code);
			holder.tv_faultState = (TextView) ConvertView
					.findViewById(R.id.faultdetail_state);
			holder.tv_beginTime = (TextView) ConvertView
					.findViewById(R.id.faultdetail_starttime);
			holder.tv_endTime = (TextView) ConvertView
					.findViewById(R.id.faultdetail_endtime);
			holder.tv_faultDetail = (TextView) ConvertView
					.findViewById(R.id.faultdetail_detail);
			holder.tv_message = (TextView) ConvertView
					.findViewById(R.id.faultdetail_message);
			holder.tv_cishu = (TextView) ConvertView
					.findViewById(R.id.faultdetail_cishu);
			// The colours the layout gives the state and code views are saved once, so a recycled
			// view can be restored after an earlier row recoloured it.
			holder.stateColors = holder.tv_faultState.getTextColors();
			holder.codeColors = holder.tv_faultCode.getTextColors();
			ConvertView.setTag(holder);

		} else {
			holder = (ViewHolder) ConvertView.getTag();
		}

		// The row is wrapped case-insensitively, so "fltcount" also finds "fltCount" or
		// "FLTCOUNT". Missing keys fall back to the given defaults, for example "--" for the
		// count.
		Map mapdata = new CaseInsensitiveMap(listData.get(position));
		holder.tv_deviceNum.setText(MapUtils.getString(mapdata, "vclNum", ""));
		holder.tv_faultCode.setText(MapUtils.getString(mapdata, "fltCode", ""));
		holder.tv_cishu.setText(MapUtils.getString(mapdata, "fltcount","--"));

		holder.tv_beginTime
				.setText((MapUtils.getString(mapdata, "msgData", "")));

		// 故障状态：0=发生，1=解除
		holder.tv_faultState.setText("");
		// Text and colour are reset first because a recycled view may still show an earlier row's
		// grey cleared state. A state other than 0 or 1, or none at all, leaves the text blank.
		holder.tv_faultState.setTextColor(holder.stateColors);
		if (MapUtils.getIntValue(mapdata, "fltState", -1) == 0) {
			holder.tv_faultState.setText(R.string.fasheng);
		} else if (MapUtils.getIntValue(mapdata, "fltState", -1) == 1) {
			holder.tv_faultState.setText(R.string.jiechu);
			// A cleared fault is drawn in translucent grey: alpha 0x99 over RGB 505050.
			holder.tv_faultState.setTextColor(Color.parseColor("#99505050"));
		}
		holder.tv_endTime.setText((MapUtils.getString(mapdata, "relData", "")));
		// The description and risk lines are a localized label followed by the raw value, so an
		// absent value shows only the label.
		holder.tv_faultDetail.setText(context.getResources().getString(
				R.string.guzhangmiaoshuNo)
				+ (MapUtils.getString(mapdata, "fltCont", "")));

		holder.tv_message.setText(context.getResources().getString(
				R.string.fengxianxinxiNo)
				+ (MapUtils.getString(mapdata, "fltRisk", "")));

		// A non-empty fltColor must be a form Color.parseColor accepts, such as "#RRGGBB". An
		// empty or missing value restores the layout's code colour.
		if (StringUtils.isNotEmpty(MapUtils.getString(mapdata, "fltColor", ""))) {
			holder.tv_faultCode.setTextColor(Color
					.parseColor((MapUtils.getString(mapdata, "fltColor", ""))));
		} else {
			holder.tv_faultCode.setTextColor(holder.codeColors);
		}

		return ConvertView;
	}

	/**
	 * Stored as each view's tag, so findViewById runs only when a view is first inflated.
	 */
	static class ViewHolder {
		TextView tv_deviceNum, tv_faultCode, tv_faultState, tv_beginTime,
				tv_endTime, tv_faultDetail, tv_message, tv_cishu;
		ColorStateList stateColors, codeColors;
	}
}
