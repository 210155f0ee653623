/*
 * Shows one row per day, giving msgtime as "month/day" and perkmoil with an L/100km suffix. The
 * detail link rebuilds a full date from day_time plus the shown text with month and day
 * zero-padded. It then opens OilDetailActivity with that date, the shown consumption and type "1".
 */
package net.zalnemex.iemssupport.oil.module;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.zalnemex.iemssupport.R;
import net.zalnemex.iemssupport.oildetail.ui.OilDetailActivity;

import org.apache.commons.collections.MapUtils;

public class OilPerDayListAdapter extends BaseAdapter {
	public Fragment frg;
	public List<Map<String, Object>> listdata;
	public Context context;
	/**
	 * Prefix put before the zero-padded month and day; any slashes in it become dashes at the end.
	 */
	String day_time;
	public OilPerDayListAdapter(Fragment frg, String dtime, List<Map<String, Object>> list) {
		this.frg = frg;
		this.listdata = list;
		this.day_time=dtime;
	}
	@Override
	public int getCount() {
		return listdata.size();
	}

	@Override
	public Map<String, Object> getItem(int arg0) {
		return listdata.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}
	
	
	@SuppressLint({ "ViewHolder", "InflateParams" })
	@Override
	public View getView(final int viewnum, View convertView, ViewGroup parent) {
		
		// Each call inflates a new row, so the views and listener below always belong to this
		// position.
		LayoutInflater inflater = LayoutInflater.from(frg.getActivity());
        View oilconsumeListItemXLayout = inflater.inflate(R.layout.listitem_oilconsume, null);
		
		final TextView time = (TextView) oilconsumeListItemXLayout.findViewById(R.id.oil_item_time);
		final TextView oilcs = (TextView) oilconsumeListItemXLayout.findViewById(R.id.oil_item_oilcs);
		final TextView detail = (TextView) oilconsumeListItemXLayout.findViewById(R.id.oil_item_detail);
		String time_en=MapUtils.getString(getItem(viewnum), "msgtime", "--");
		// For example "12月5号" becomes "12/5".
		String str = time_en.replace("月", "/");
		String s = str.replace("号", "");
		time.setText(s);
		oilcs.setText(MapUtils.getString(getItem(viewnum), "perkmoil", "--")+"L/100km");
		detail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				
				intent.setClass(frg.getActivity(), OilDetailActivity.class);
				Bundle bundle=new Bundle();
				// The date is rebuilt from the shown "month/day" text, not from the map.
				String str = time.getText().toString();
				String str_sub = null ;
				if(isEn()){
					// The month is the part before the first slash.
					str_sub=str.split("/")[0];
				}else{
					str_sub=str.split("/")[0];
				}
				System.out.println(time.getText().toString()+"jjjjjjjjjjjjjjjjjjjjjjjjjjjjjjj");
				String dtime="";
				// A missing msgtime shows as "--"; such a row opens no detail.
				int mon;
				try{
					mon=Integer.valueOf(str_sub).intValue();
				}catch(NumberFormatException e){
					return;
				}
				// 月、日补零后拼接成完整日期
				if(mon<10){
					// For a month under ten a leading zero is added: "3/5" (length 3) gives
					// "03-05" and "3/15" gives "03-15".
					if(time.getText().toString().length()==3){
						dtime=day_time+"0"+time.getText().toString().replace("/", "-0").replace(frg.getResources().getString(R.string.hao), "");
					}else{
						dtime=day_time+"0"+time.getText().toString().replace("/", "-").replace(frg.getResources().getString(R.string.hao), "");
					}
				}else{
					// For a two-digit month only the day may need padding: "11/5" (length 4) gives
					// "11-05" and "11/15" gives "11-15".
					if(time.getText().toString().length()==4){
						dtime=day_time+time.getText().toString().replace("/", "-0").replace(frg.getResources().getString(R.string.hao), "");
					}else{
						dtime=day_time+time.getText().toString().replace("/", "-").replace(frg.getResources().getString(R.string.hao), "");
					}
				}
				// Also turns slashes coming from day_time into dashes, so the whole date uses one
				// separator.
				String time_dead=dtime.replace("/", "-");
				bundle.putString("dtime", time_dead);
				// Taken from the TextView, so the value still carries its "L/100km" suffix.
				bundle.putString("perkmoil",  oilcs.getText().toString());
				bundle.putString("type", "1");
				intent.putExtras(bundle);
				frg.getActivity().startActivity(intent);
			}
		});
		return oilconsumeListItemXLayout;
	}
	
	/**
	 * True when the locale's language code ends with "en".
	 */
	private boolean isEn(){
		Locale cocal = frg.getResources().getConfiguration().locale;
		String lan = cocal.getLanguage();
		if (lan.endsWith("en")) {
		   return true;
		}else{
		   return false;
		}
	}
}
