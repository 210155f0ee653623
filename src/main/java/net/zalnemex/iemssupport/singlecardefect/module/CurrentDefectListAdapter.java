/*
 * Adapts a list of current-defect records, one map per row, to rows of the listitem_currentdefect
 * layout. It uses the same ViewHolder recycling and case-insensitive field lookup as the
 * all-defects list. Every row is labelled with the alarm-state text, which is loaded once in the
 * constructor. Description and risk lines appear only when they have text.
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
 * 功能描述：当前故障的List的适配器
 */
public class CurrentDefectListAdapter extends BaseAdapter{
	
	private LayoutInflater inflater;			//列表渲染器	
	private List<Map<String, Object>> listData = new ArrayList<Map<String, Object>>();	//列表数据
	private BaseFragment frag;
	private String baojingzhong;
	
	/**
	 * 功能描述：当前故障的List的适配器
	 * @param cdFrg
	 * @param listData
	 */
	public CurrentDefectListAdapter(BaseFragment cdFrg,List<Map<String, Object>> listData){
		this.listData = listData;
		this.inflater = LayoutInflater.from(cdFrg.getActivity());
		// The alarm-state string is read once here and reused for every row instead of being
		// fetched per row.
		this.baojingzhong = cdFrg.getResources().getString(R.string.baojingzhong);
		this.frag = cdFrg;
	}

	public int getCount() {
		return listData.size();
	}

	public Object getItem(int position) {
		return listData.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	
	@SuppressLint("InflateParams")
	public View getView(int position, View ContentView, ViewGroup arg2) {
		ViewHolder holder;
		// Only a fresh row is inflated and has its TextViews looked up; recycled rows get them
		// from the tag.
		if (ContentView == null) {
			
			holder=new ViewHolder();
			
				ContentView = inflater.inflate(R.layout.listitem_currentdefect, null);
				
				holder.xxfault_bjid_txt = (TextView) ContentView.findViewById(R.id.xxfault_bjid_txt);
				holder.xxfault_bjstate_txt = (TextView) ContentView.findViewById(R.id.xxfault_bjstate_txt);
				holder.xxfault_bjdate_txt = (TextView) ContentView.findViewById(R.id.xxfault_bjdate_txt);
				holder.xxfault_gzms_txt = (TextView) ContentView.findViewById(R.id.xxfault_gzms_txt);
				holder.xxfault_fxxx_txt = (TextView) ContentView.findViewById(R.id.xxfault_fxxx_txt);
				
				holder.xxfault_gzms_guzhangcishu = (TextView) ContentView.findViewById(R.id.xxfault_gzms_guzhangcishu);
				
				ContentView.setTag(holder);
				
		} else {
			holder= (ViewHolder) ContentView.getTag();
		}
		
		Map<String, String> map = new CaseInsensitiveMap(listData.get(position));
		// The black default applies only when fltcolor is missing or null. An empty string is
		// passed to Color.parseColor as it is.
		holder.xxfault_bjid_txt.setTextColor(Color.parseColor(MapUtils.getString(map, "fltcolor", "#000000")));
		holder.xxfault_bjstate_txt.setTextColor(Color.parseColor(MapUtils.getString(map, "fltcolor", "#000000")));
		
		// Every row shows the same alarm-state text; no status field from the record is consulted.
		String fltsta = this.baojingzhong;
		String fltcode = MapUtils.getString(map, "fltcode", "");
		String guzhangcishu=MapUtils.getString(map, "fltcount", "");
		String flttime = MapUtils.getString(map, "flttime", "");
		// The description is read from the key "fltcont".
		String fltcont = MapUtils.getString(map, "fltcont", "");
		String fltrisk = MapUtils.getString(map, "fltrisk", "");
		
		holder.xxfault_bjid_txt.setText(fltcode);
		holder.xxfault_gzms_guzhangcishu.setText(guzhangcishu);
		holder.xxfault_bjstate_txt.setText(fltsta);
		holder.xxfault_bjdate_txt.setText(flttime);
		// An empty description hides the row; otherwise the prefix string is prepended, and
		// visibility is reset both ways for recycled rows.
		if(StringUtils.equals(fltcont, "") || StringUtils.equals(fltcont, null))
		{
			holder.xxfault_gzms_txt.setVisibility(View.GONE);
		}else
		{
			holder.xxfault_gzms_txt.setVisibility(View.VISIBLE);
			holder.xxfault_gzms_txt.setText(frag.getResources().getString(R.string.guzhangmiaoshuNo)+fltcont);
		}
		
		if(StringUtils.equals(fltrisk, "") || StringUtils.equals(fltrisk, null))
		{
			holder.xxfault_fxxx_txt.setVisibility(View.GONE);

		}else
		{
			holder.xxfault_fxxx_txt.setVisibility(View.VISIBLE);
			holder.xxfault_fxxx_txt.setText(frag.getResources().getString(R.string.fengxianxinxiNo)+fltrisk);
		}
		
		return ContentView;
	}
	
	/**
	 * Caches one row's TextViews so that recycled rows skip findViewById.
	 */
	static class ViewHolder{
		
		TextView xxfault_bjid_txt;
		
		TextView xxfault_bjstate_txt;
		
		TextView xxfault_bjdate_txt;
		
		TextView xxfault_gzms_txt;
		
		TextView xxfault_fxxx_txt;
		
		TextView xxfault_gzms_guzhangcishu;
	}	

}
