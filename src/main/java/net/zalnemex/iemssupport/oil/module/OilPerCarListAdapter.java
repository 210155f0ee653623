/*
 * Shows one row per vehicle, with text built from map keys vclno, runkm, prekmoil and runoil,
 * using "--" where a key is absent. Users tick rows through each row's image to choose at most two
 * vehicles. listnum keeps the chosen positions and listdata keeps the matching item maps in the
 * same order. The external compare view appears once one row is ticked and hides again when none
 * are. Every tap rebinds the list so each row's tick image follows listnum.
 */
package net.zalnemex.iemssupport.oil.module;

import android.app.Fragment;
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

import org.apache.commons.collections.MapUtils;

public class OilPerCarListAdapter extends BaseAdapter {
	public Fragment frg;
	/**
	 * Row positions index this list, so the positions stored in listnum point into it.
	 */
	public List<Map<String, Object>> list;
	public int state = 0;
	public Context context;
	public int pk_num = 0;
	public TextView compare;
    /**
     * Chosen item maps in the order chosen; index 0 is the oldest and matches listnum's index 0.
     */
    public List<Map<String, Object>> listdata = new ArrayList<Map<String, Object>>();
    public List<viewHolder> rememberView = new ArrayList<viewHolder>();
    /**
     * Chosen row positions, never more than two, parallel to listdata.
     */
    List<Integer> listnum=new ArrayList<Integer>();
	public OilPerCarListAdapter(Fragment frg, List<Map<String, Object>> list,TextView compare) {
		this.frg = frg;
		this.list = list;
		this.compare=compare;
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

	@Override
	public View getView(final int viewnum, View convertView, ViewGroup parent) {
		viewHolder holder;
		 // Recycled views keep their holder in the tag, so findViewById runs once per inflated
		 // view.
		 if (convertView == null) {  
			
	            convertView = LayoutInflater.from(frg.getActivity()).inflate(R.layout.listitem_oildetail, null);  
	            holder = new viewHolder(convertView);  
	            convertView.setTag(holder); 
			
            } else { 
            	
	            holder = (viewHolder) convertView.getTag();  
	        }  
		holder.vclNum.setText(MapUtils.getString(getItem(viewnum), "vclno", "--"));
		holder.xslc.setText(MapUtils.getString(getItem(viewnum), "runkm", "--")+"km");
		holder.blyy.setText(MapUtils.getString(getItem(viewnum), "prekmoil", "--")+"L/100km");
		holder.yhl.setText(MapUtils.getString(getItem(viewnum), "runoil", "--")+"L");
		// The image is set on every bind because a recycled view may still show another row's
		// tick.
		if(listnum.contains(Integer.valueOf(viewnum))){
			holder.img_pk.setBackgroundResource(R.drawable.select_red);
		}else{
			holder.img_pk.setBackgroundResource(R.drawable.select_gray);
		}
		
		// A new listener replaces the old one on each bind, capturing this row's position, so a
		// recycled view acts on its current row.
		holder.img_pk.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(listnum.contains(Integer.valueOf(viewnum))){
					v.setBackgroundResource(R.drawable.select_gray);
					// Passing an Integer picks remove(Object), which deletes the position value
					// rather than the entry at that index.
					listnum.remove(Integer.valueOf(viewnum));
					if(listnum.size()==0){
						compare.setVisibility(View.GONE);
					}
					// Removes the first map equal to this row's item, keeping listdata in step
					// with listnum.
					listdata.remove(getItem(viewnum));
					notifyDataSetChanged();
				}else{
					// 最多选两项，已选满时替换最早选中的一项
					if(listnum.size()==2){
						// The int argument picks remove(int), dropping the oldest choice; with
						// positions 4 then 7 chosen, tapping 9 leaves [7, 9]. The compare view
						// stays as it is, since two rows remain chosen.
						listnum.remove(0);
						listdata.remove(0);
						v.setBackgroundResource(R.drawable.select_red);
						listdata.add(getItem(viewnum));
						listnum.add(Integer.valueOf(viewnum));
						// Rebinding lets the dropped row's image turn gray even though only the
						// tapped view was changed directly.
						notifyDataSetChanged();
					}else{
						// First or second choice; showing compare here covers the change from none
						// chosen to one.
						listnum.add(Integer.valueOf(viewnum));
						v.setBackgroundResource(R.drawable.select_red);
						listdata.add(getItem(viewnum));
						compare.setVisibility(View.VISIBLE);
						notifyDataSetChanged();
					}
					
				}

			}
		});
		
		return convertView;
	}
	
	 
    /**
     * Caches the row's child views so rebinding needs no lookups.
     */
    public static class viewHolder { 
    	ImageView img_pk;
        TextView vclNum; 
        TextView xslc; 
        TextView blyy; 
        TextView yhl; 
        boolean ischeck = false;
        public viewHolder(View view) { 
        	img_pk=(ImageView) view.findViewById(R.id.oildetail_img_pk);
            vclNum = (TextView) view.findViewById(R.id.oildetail_cph); 
            xslc = (TextView) view.findViewById(R.id.oildetail_xslc); 
            blyy = (TextView) view.findViewById(R.id.oildetail_blyh); 
            yhl = (TextView) view.findViewById(R.id.oildetail_yhl); 
        }
       
        
    }

	

}
