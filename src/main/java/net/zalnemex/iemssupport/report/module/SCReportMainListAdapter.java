/*
 * Binds report ranking rows for SCReportMainFragment into a ListView, with the fragment listening
 * for clicks on each row's add_item button. Row maps are read case-insensitively for vclNum,
 * runOil, prekmoil and tolKm, and absent values show as "--". The rank image comes from paimingimg
 * at the row's position. type ending with the youhaopaiming string selects the row layout and the
 * labelled text format. zhoubao equal to the yuebao string hides the add_item button and the view
 * next to it.
 */
package net.zalnemex.iemssupport.report.module;

import android.annotation.SuppressLint;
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

import net.zalnemex.iemssupport.R;
import net.zalnemex.iemssupport.report.ui.SCReportMainFragment;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.collections.map.CaseInsensitiveMap;
import org.apache.commons.lang.StringUtils;

/**
 * 
 * @ClassName SCReportMainListAdapter.java
 *            <p>
 *            <b>描述:</b><br>
 *            &nbsp;&nbsp;&nbsp;&nbsp; 用于报表加载ListView的适配器
 *            </p>
 * 
 */

public class SCReportMainListAdapter extends BaseAdapter {
	private List<Map<String, Object>> listitem;
	private LayoutInflater mInflater; // 视图容器
	private SCReportMainFragment mContext; // 上下文
	/**
	 * Must be at least as long as listitem; a shorter array throws ArrayIndexOutOfBoundsException
	 * in getView.
	 */
	private int[] paimingimg;
	private String type;
	private String zhoubao;
	private List<Map<String, Object>>	comparelist;
	
	

	public SCReportMainListAdapter(List<Map<String, Object>> listitem,int[] paimingimg,String type,String zhoubao, SCReportMainFragment scReportMainFragment) {
		comparelist=new ArrayList<Map<String,Object>>();
		this.listitem = listitem;
		// getActivity() must be non-null here, so build the adapter only while the fragment is
		// attached.
		mInflater = LayoutInflater.from(scReportMainFragment.getActivity());
		this.mContext = scReportMainFragment;
		this.paimingimg=paimingimg;
		this.type=type;
		this.zhoubao=zhoubao;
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
		return position;
	}
	static class ViewHolder
	{
		ImageView paiming;
		TextView saveOilNum,savePerKmOil,saveKm,wasPerKmOil;
		ImageView add_item;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View ContentView, ViewGroup parent) {
		System.out.println("adapter into");
		ViewHolder holder;
		if(ContentView==null)
		{
			holder= new ViewHolder() ;
			// The layout choice and the yuebao hiding happen only at inflation. Recycled views
			// keep both, which is correct while type and zhoubao stay fixed.
			if(StringUtils.endsWith(this.type, this.mContext.getResources().getString(R.string.youhaopaiming)))
			{
				ContentView= mInflater.inflate(R.layout.report_lv_items, null);
			}else{
				ContentView= mInflater.inflate(R.layout.report_lv_licheng_items, null);
			}
			holder.paiming=(ImageView)ContentView.findViewById(R.id.paiming);
			holder.saveOilNum=(TextView) ContentView.findViewById(R.id.saveOilNum);
			holder.savePerKmOil=(TextView) ContentView.findViewById(R.id.savePerKmOil);
			holder.saveKm=(TextView) ContentView.findViewById(R.id.saveKm);
			holder.wasPerKmOil=(TextView) ContentView.findViewById(R.id.wasPerKmOil);
			holder.add_item = (ImageView) ContentView.findViewById(R.id.add_item);
			// Child 1 of add_item's parent is hidden as well. This relies on the layout placing
			// that view at index 1 of the same parent.
			if(StringUtils.equals(zhoubao, mContext.getResources().getString(R.string.yuebao))) {
				holder.add_item.setVisibility(View.GONE);				
				((ViewGroup) holder.add_item.getParent()).getChildAt(1).setVisibility(View.GONE); // its word
			}
			ContentView.setTag(holder);

		}else{
			holder=(ViewHolder) ContentView.getTag();
		}
		Map<String, Object> mapData=new CaseInsensitiveMap(listitem.get(position));
		Log.d("mapData", mapData.toString());
		// Every row needs a Boolean selectstatue value, or the unboxing throws a
		// NullPointerException.
		if (!(Boolean) mapData.get("selectstatue")) {
			holder.add_item.setBackgroundResource(R.drawable.select_gray);
		} else {
			holder.add_item.setBackgroundResource(R.drawable.select_red);
		}
		holder.add_item.setOnClickListener(mContext);
	        // The tag is case-insensitive, so the fragment's click handler can read position under
	        // any casing. A new map on each bind keeps a recycled view pointing at its current
	        // row.
	        Map<String, Object> map = new CaseInsensitiveMap();
	        map.put("position", position);
	        comparelist.clear();
	        comparelist.add(map);
	        holder.add_item.setTag(map);
		
		
	
		
		String vclNum=MapUtils.getString(mapData, "vclNum","--");
		String runOil=MapUtils.getString(mapData, "runOil","--");
		String prekmoil=MapUtils.getString(mapData, "prekmoil", "--");
		String tolKm=MapUtils.getString(mapData, "tolKm", "--");
		if(StringUtils.endsWith(this.type, this.mContext.getResources().getString(R.string.youhaopaiming)))
		{			
			holder.paiming.setImageResource(paimingimg[position]);
			holder.saveOilNum.setText(vclNum);
			// For example, runOil 8 and prekmoil 6.2 show as the youhaoNo label followed by 8L,
			// and 6.2L/100km; the other layout drops the labels.
			holder.wasPerKmOil.setText(mContext.getResources().getString(R.string.youhaoNo)+runOil+"L");
			holder.savePerKmOil.setText(prekmoil+"L/100km");
			holder.saveKm.setText(mContext.getResources().getString(R.string.gongliNo)+tolKm+"km");
		}else{
			holder.paiming.setImageResource(paimingimg[position]);
			holder.saveOilNum.setText(vclNum);
			holder.wasPerKmOil.setText(runOil+"L");
			holder.savePerKmOil.setText(prekmoil+"L/100km");
			holder.saveKm.setText(tolKm+"km");
		}
		return ContentView;
	}


	



}
