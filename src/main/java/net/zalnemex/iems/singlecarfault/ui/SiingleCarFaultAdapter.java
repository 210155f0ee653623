/*
 * Turns a list of fault-record maps into list rows. Each row shows the fault code, time and
 * description, plus a risk line only when risk text exists, and the code and state are colored by
 * fault level. A row is inflated once and then reused through a holder kept in the view's tag. The
 * list is held by reference, not copied, so changes made to it appear after notifyDataSetChanged.
 */
package net.zalnemex.iems.singlecarfault.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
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
import org.apache.commons.lang.StringUtils;

public class SiingleCarFaultAdapter extends BaseAdapter {

	public SiingleCarFaultAdapter(Context context) {
		listitem = new ArrayList<Map<String, Object>>();
		this.context =context;
	}

	/**
	 * Keeps the caller's list itself, so the activity and this adapter share one list. A null list
	 * would fail in getCount.
	 */
	public SiingleCarFaultAdapter(Context context,
			List<Map<String, Object>> listitem) {
		this.listitem = listitem;
		this.context =context;
	}

	private List<Map<String, Object>> listitem;
	private Context context;
	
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
	public Object getItem(int items) {
		return listitem.get(items);
	}

	@Override
	public long getItemId(int items) {
		// The position doubles as the id, so an id stays stable only while the list order does.
		return items;
	}

	@Override
	public View getView(int items, View convertView, ViewGroup parent) {

		NewPlanAllHolder holder = null;

		// A recycled view already carries its holder in the tag, so inflation and the five lookups
		// happen only for new rows.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_singlecarfault_item, null);
			holder = new NewPlanAllHolder();
			holder.bjid = (TextView) convertView
					.findViewById(R.id.singlecarfault_bjid_txt);
			holder.bjstate = (TextView) convertView
					.findViewById(R.id.singlecarfault_bjstate_txt);
			holder.bjdate = (TextView) convertView
					.findViewById(R.id.singlecarfault_bjdate_txt);
			holder.gums = (TextView) convertView
					.findViewById(R.id.singlecarfault_gzms_txt);
			holder.fxxx = (TextView) convertView
					.findViewById(R.id.singlecarfault_fxxx_txt);

			convertView.setTag(holder);
		} else {
			holder = (NewPlanAllHolder) convertView.getTag();
		}

		Map<String, Object> mapData = listitem.get(items);
		Log.d("mapData", mapData.toString());
		String bjId = MapUtils.getString(mapData, "fltcode");
		// A missing fltlev reads as 0 and matches no level below, so such a row is shown in the
		// default black color. Levels 2 and 3 share one color.
		int bjStateId = MapUtils.getIntValue(mapData, "fltlev");
		String bjDate = MapUtils.getString(mapData, "flttime");
		String gzms = MapUtils.getString(mapData, "fltaddr");
		String fxxx = MapUtils.getString(mapData, "fltrisk");
		
		
		// 按故障等级设置文字颜色
		if (bjStateId == 4) {
			// Both views are recolored on every bind because a recycled row would otherwise keep
			// the previous row's color.
			holder.bjid.setTextColor(Color.RED);
			holder.bjstate.setTextColor(Color.RED);
		} else if (bjStateId == 3) {
			holder.bjid.setTextColor(0xFFFCB72C);
			holder.bjstate.setTextColor(0xFFFCB72C);
		} else if (bjStateId == 2) {
			holder.bjid.setTextColor(0xFFFCB72C);
			holder.bjstate.setTextColor(0xFFFCB72C);
		} else if (bjStateId == 1) {
			holder.bjid.setTextColor(0xFF000000);
			holder.bjstate.setTextColor(0xFF000000);
		} else {
			holder.bjid.setTextColor(0xFF000000);
			holder.bjstate.setTextColor(0xFF000000);
		}
		holder.bjid.setText(bjId);
		holder.bjdate.setText(bjDate);
		// A missing fltaddr is concatenated as the text "null".
		holder.gums.setText("故障描述："+ gzms);
		// VISIBLE has to be set again because the row may be reused from one that hid the risk
		// line. GONE removes the line's space entirely.
		if (StringUtils.isNotBlank(fxxx)) {
			holder.fxxx.setVisibility(View.VISIBLE);
			holder.fxxx.setText("风险信息：" + fxxx);
		} else {
			holder.fxxx.setVisibility(View.GONE);
		}

		return convertView;
	}
	
}
