/*
 * Adapts a list of all-defect records, one map per row, to rows of the listitem_alldefect layout.
 * getView reuses recycled rows through a ViewHolder and reads each record's fields without regard
 * to key case. Each row is styled as an active alert or a cleared alert according to its fltsta
 * value. Description and risk lines are shown only when they have text.
 */
package net.zalnemex.iemssupport.singlecardefect.module;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.zalnemex.bulb.bases.ui.BaseFragment;
import net.zalnemex.iemssupport.R;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.collections.map.CaseInsensitiveMap;
import org.apache.commons.lang.StringUtils;

/**
 * 功能描述：   全部故障的List的适配器
 */
public class AllDefectListAdapter extends BaseAdapter {
	private LayoutInflater inflater;// 得到一个LayoutInfalter对象用来导入布局

	/**
	 * The constructor overwrites this empty default, so the adapter always works on the list the
	 * caller passes in.
	 */
	private List<Map<String, Object>> listData = new ArrayList<Map<String, Object>>();
	private BaseFragment frag;

	/**
	 * 功能描述：传入适配器
	 * @param adFrg
	 * @param listData
	 */
	public AllDefectListAdapter(BaseFragment adFrg,
			List<Map<String, Object>> listData) {
		// The caller's list is kept by reference, so its size and items must match what the list
		// view was last told.
		this.listData = listData;
		this.inflater = adFrg.getActivity().getLayoutInflater();
		this.frag = adFrg;
	}

	public int getCount() {
		// 返回数组的长度
		return listData.size();
	}

	public Object getItem(int position) {

		return listData.get(position);
	}

	public long getItemId(int position) {
		// The row position serves as the id, so ids are not stable if the list is reordered.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View ConvertView, ViewGroup viewGroup) {
		
		ViewHolder holder;

		// A null ConvertView means no recycled row is available, so a new row is inflated and its
		// TextViews are looked up once and stored in the tag; recycled rows reuse that tag.
		if (ConvertView == null) {
			// 使用自定义的list_items作为Layout
			
			holder=new ViewHolder();

			ConvertView = this.inflater.inflate(R.layout.listitem_alldefect, null);
			
			// 获得控件对象
			holder.txtId = (TextView) ConvertView.findViewById(R.id.allfault_bjid_txt);
			holder.txtAlertLvl = (TextView) ConvertView.findViewById(R.id.allfault_bjstate_txt);
			holder.txtDateTime = (TextView) ConvertView.findViewById(R.id.allfault_bjdate_txt);
			holder.txtDetail = (TextView) ConvertView.findViewById(R.id.allfault_gzms_txt);
			holder.txtRiskInfo = (TextView) ConvertView.findViewById(R.id.allfault_fxxx_txt);
			holder.txtRelTime = (TextView) ConvertView.findViewById(R.id.allfault_txt_reltime);
			holder.guzhangcishu=(TextView) ConvertView.findViewById(R.id.allguzhangcishu);
		
			ConvertView.setTag(holder);

		} else {
			holder= (ViewHolder) ConvertView.getTag();
		}
		// The case-insensitive copy lets keys such as "FLTCODE" or "fltCode" match the lowercase
		// lookups below.
		Map mapdata = new CaseInsensitiveMap(listData.get(position));

		String key = MapUtils.getString(mapdata, "fltcode", "");// 得到fltcode
		String fltrisk = MapUtils.getString(mapdata, "fltrisk", "");// 得到fltrisk
		String fltlev = MapUtils.getString(mapdata, "fltlev", "");// 得到fltlev
		String time = MapUtils.getString(mapdata, "flttime", "");// 得到flttime
		String con = MapUtils.getString(mapdata, "fltcon", "");// 得到fltcon
		String color = MapUtils.getString(mapdata, "fltcolor", "");// 得到fltcolor
		String sta = MapUtils.getString(mapdata, "fltsta", "");// 得到fltsta
		// A missing release time or count shows as "--" rather than blank.
		String reltime = MapUtils.getString(mapdata, "reltime", "--");// 得到reltime
		String allguzhangcishu = MapUtils.getString(mapdata, "fltcount", "--");// 得到fltcount
		holder.guzhangcishu.setText(allguzhangcishu);
		// An empty or missing fltcolor falls back to black. Any other value goes straight to
		// Color.parseColor, which throws IllegalArgumentException if it is not a color string.
		if(StringUtils.equals(color, "")){
			
			color="#000000";
			
		}
		holder.txtId.setTextColor(Color.parseColor(color));
		holder.txtId.setText(key);

		// Only fltsta "0" counts as active. For example, "0" shows the alarm text in the record's
		// color and hides the release time, while "1" or "" shows the cleared text in grey with
		// the release time.
		if (sta.equals("0")) {
			holder.txtAlertLvl.setTextColor(Color.parseColor(color));
			holder.txtAlertLvl.setText(frag.getResources().getString(R.string.baojingzhong));
			holder.txtDateTime.setTextColor(Color.parseColor("#00AEE3"));
			holder.txtDateTime.setText(time);
			// Because rows are recycled, each branch sets the release-time visibility explicitly
			// so that a previously cleared row does not keep showing it.
			holder.txtRelTime.setVisibility(View.GONE);
			
		} else {
			holder.txtAlertLvl.setTextColor(Color.parseColor("#99505050"));
			holder.txtAlertLvl.setText(frag.getResources().getString(R.string.yijiechu));
			holder.txtDateTime.setTextColor(Color.parseColor("#99505050"));
			holder.txtDateTime.setText(time);
			holder.txtRelTime.setVisibility(View.VISIBLE);
			holder.txtRelTime.setText(frag.getResources().getString(R.string.jiechushijianNo)+reltime);
		}

		// The description row is hidden when fltcon is empty; otherwise its prefix string is
		// prepended to the description.
		if (con.equals("")) {
			holder.txtDetail.setVisibility(View.GONE);
		} else {
			holder.txtDetail.setVisibility(View.VISIBLE);
			holder.txtDetail.setText(frag.getResources().getString(R.string.guzhangmiaoshuNo) + con);
		}

		// As with the description, visibility is set in both branches so that recycled rows stay
		// correct.
		if (fltrisk.equals("")) {
			holder.txtRiskInfo.setVisibility(View.GONE);
		} else {
			holder.txtRiskInfo.setVisibility(View.VISIBLE);
			holder.txtRiskInfo.setText(frag.getResources().getString(R.string.fengxianxinxiNo)+ fltrisk);
		}
		return ConvertView;
	}

	/**
	 * Caches one row's TextViews so that recycled rows skip findViewById.
	 */
	static class ViewHolder{
		
		TextView txtId;
		
		TextView txtAlertLvl;

		TextView txtDateTime;
		
		TextView txtDetail;
		
		TextView txtRiskInfo;
		
		TextView txtRelTime;
		
		TextView guzhangcishu;
		
	}
}
