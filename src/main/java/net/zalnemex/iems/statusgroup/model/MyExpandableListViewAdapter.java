/*
 * Feeds a two-level expandable list of vehicles grouped under headers. Each entry of data is a
 * case-insensitive map holding a GroupItem under "title" and a List<ChildItem> under "item".
 * addItem turns one flat server row into a ChildItem and files it under a group, and the getters
 * walk that structure by position with end-of-range and null checks. getGroupView and getChildView
 * reuse recycled rows through holders kept as view tags; each child row shows status icons, plate,
 * date, a relative time label and coordinates handed to a RegeocodeView.
 */
package net.zalnemex.iems.statusgroup.model;

import android.app.Activity;
import android.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import net.zalnemex.iems.utils.RegeocodeView;
import net.zalnemex.iemssupport.R;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.collections.map.CaseInsensitiveMap;
import org.apache.commons.lang.StringUtils;

public class MyExpandableListViewAdapter extends BaseExpandableListAdapter {
	final String TAG = MyExpandableListViewAdapter.class.getSimpleName();
	
	/**
	 * Outer list order is the group order on screen, one map per group keyed by KEY_GROUPTITLE and
	 * KEY_ITEM.
	 */
	private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
	private static String KEY_GROUPTITLE = "title";
	private static String KEY_ITEM = "item";
	List<ChildItem> itemList;
	LayoutInflater inflater;
	private Activity activity = null;
	private Fragment fragment = null;
	
	public MyExpandableListViewAdapter(Fragment parent) {
		this.activity = parent.getActivity();
		this.fragment = parent;
		inflater = LayoutInflater.from(parent.getActivity());
	}

	public void clearDatas() {
		data.clear();
	}

	/**
	 * Reads group_title and group_show for the header and vclId, child_vclNum, child_date,
	 * child_lat, child_lng, keySta, isAtn, isFlt and psTime for the child; missing strings mostly
	 * default to empty and missing flags to 0, while vclId, lat and lng stay null.
	 */
	public void addItem(Map<String, Object> map) {
		Map<String, Object> group = getGroupByName(MapUtils.getString(map, "companyName", ""));
		Log.e(TAG, "group = "+group);
		// With no group returned, a new group is appended at the end; otherwise its header is
		// replaced, so the last row added for a group decides its title and show text.
		if (group == null) {
			group = new CaseInsensitiveMap();
			GroupItem gt = new GroupItem();
			gt.setTitle(MapUtils.getString(map, "group_title", ""));
			gt.setShow(MapUtils.getString(map, "group_show", ""));
			group.put(KEY_GROUPTITLE, gt);
			data.add(group);
		}else{
			GroupItem gt = new GroupItem();
			gt.setTitle(MapUtils.getString(map, "group_title", ""));
			gt.setShow(MapUtils.getString(map, "group_show", ""));
			group.put(KEY_GROUPTITLE, gt);
		}
		List<ChildItem> itemList = (List<ChildItem>) group.get(KEY_ITEM);
		if (itemList == null) {
			itemList = new ArrayList<ChildItem>();
			group.put(KEY_ITEM, itemList);
		}

		ChildItem item = new ChildItem();
		item.setChild_vclId(MapUtils.getString(map, "vclId"));
		item.setChild_vclNum(MapUtils.getString(map, "child_vclNum", ""));
		item.setShow(MapUtils.getString(map, "child_date", ""));
		item.setChild_lat(MapUtils.getString(map, "child_lat"));
		item.setChild_lng(MapUtils.getString(map, "child_lng"));
		item.setKeySta(MapUtils.getIntValue(map, "keySta", 0));
		item.setIsAtn(MapUtils.getIntValue(map, "isAtn", 0));
		item.setIsFlt(MapUtils.getIntValue(map, "isFlt", 0));
		item.setTime(MapUtils.getString(map, "psTime", ""));
		item.setMap(map);
		itemList.add(item);
	}
	
	
	/**
	 * Scans groups in order and returns the first whose stored GroupItem equals the given name, or
	 * null; the match depends on GroupItem.equals accepting a String.
	 */
	private Map<String, Object> getGroupByName(String groupTitle) {
		for (Map<String, Object> map : data) {
			GroupItem gt = (GroupItem) map.get(KEY_GROUPTITLE);
			if (gt.equals(groupTitle)) {
				return map;
			}
		}
		return null;
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		if (groupPosition >= getGroupCount()) {
			return null;
		}
		Map<String, Object> group = data.get(groupPosition);
		if (group == null) {
			return null;
		}
		List<ChildItem> items = (List<ChildItem>) group.get(KEY_ITEM);
		if (items == null) {
			return null;
		}

		if (childPosition >= items.size()) {
			return null;
		}
		ChildItem item = items.get(childPosition);
		if (item != null) {
			return item;
		}
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Packs both positions into one id, e.g. group 2, child 5 gives 20005; ids stay distinct
		// only while each group has fewer than 10000 children.
		return groupPosition*10000+childPosition;
	}

	/**
	 * Caches the child row's text, icon and button views so a recycled row skips findViewById.
	 */
	private class ItemHolder{
		TextView child_title;
		TextView child_content;
		TextView date;
		TextView time;
		ImageView keySta_img;
		ImageView isFlt_img;
		ImageView isAtn_img;
		public RelativeLayout back_btn;
		public RelativeLayout newPostion_btn;
		public RelativeLayout work_btn;
		public RelativeLayout guzhang_btn;
		public RelativeLayout xingshi_btn;

		ItemHolder(View view){
			child_title = (TextView)view.findViewById(R.id.child_title_txt);
			child_content = (TextView)view.findViewById(R.id.child_content_txt);
			date = (TextView)view.findViewById(R.id.child_title_date_txt);
			time = (TextView)view.findViewById(R.id.child_list_item_time_tv);
			keySta_img = (ImageView)view.findViewById(R.id.child_list_item_park_img);
			isAtn_img = (ImageView)view.findViewById(R.id.child_list_item_attention_img);
			isFlt_img = (ImageView)view.findViewById(R.id.child_list_item_failure_img);
			back_btn = (RelativeLayout) view.findViewById(R.id.Back_rl);
			newPostion_btn = (RelativeLayout) view.findViewById(R.id.newPosition_rl);
			work_btn= (RelativeLayout) view.findViewById(R.id.workLog_rl);
			guzhang_btn= (RelativeLayout) view.findViewById(R.id.guzhang_rl);
			xingshi_btn= (RelativeLayout) view.findViewById(R.id.xingshi_rl);

		}
	}
	
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ChildItem item = (ChildItem) getChild(groupPosition, childPosition);
		ItemHolder itemHolder;
		// A fresh row is inflated with its holder stored as the plain tag; a recycled row gets the
		// holder back from that tag, which the keyed tags set further down do not overwrite.
		if (convertView == null) {
           convertView = inflater.inflate(R.layout.child_item_layout, null);
           itemHolder=new ItemHolder(convertView);
           convertView.setTag(itemHolder);
        }else{
        	itemHolder=(ItemHolder) convertView.getTag();
        }

        // Visibility is set on both branches because a recycled row keeps the previous item's
        // state.
        if(item.getKeySta()==0){
		   itemHolder.keySta_img.setVisibility(View.VISIBLE);
		}else {
			itemHolder.keySta_img.setVisibility(View.GONE);
		}

		if(item.getIsAtn()==0){
			itemHolder.isAtn_img.setVisibility(View.GONE);
		}else{
			itemHolder.isAtn_img.setVisibility(View.VISIBLE);
		}
		if(item.getIsFlt()==0){
			itemHolder.isFlt_img.setVisibility(View.GONE);
		}else{
			itemHolder.isFlt_img.setVisibility(View.VISIBLE);
		}


	   itemHolder.child_title.setText(item.getChild_vclNum());
	   itemHolder.date.setText(item.getShow());


	   // Turns psTime into a label: HH:mm when the date is today, 昨天 when it is yesterday,
	   // otherwise M月d日; an empty time leaves whatever text the recycled row last held.
	   if (!StringUtils.isEmpty(item.getTime())) {
		   String[] itemarr=item.getTime().split(" ");//yyyy-MM-dd HH:mm:ss
		   String[] itemarrt=itemarr[0].split("-");
		   String[] hm=itemarr[1].split(":");
		   String hmdate=hm[0]+":"+hm[1];
		   // The date parts are joined unchanged, so they must already be zero-padded to compare
		   // with the yyyyMMdd strings below; a time of 08:30:15 gives the label 08:30.
		   String tdate=itemarrt[0]+itemarrt[1]+itemarrt[2];



		   Calendar mdcalendar = Calendar.getInstance();
		   // Calendar months are 0-based, hence the minus one here and the plus one when printing.
		   mdcalendar.set(Integer.valueOf(itemarrt[0]), Integer.valueOf(itemarrt[1]) - 1, Integer.valueOf(itemarrt[2]));

		   String s=itemarrt[1]+itemarrt[2];

		   //时间格式转换
		   String ddate = new SimpleDateFormat("yyyyMMdd").format(new Date());

			Calendar calendar = Calendar.getInstance();
		   calendar.setTime(new Date());
		   String byear = String.valueOf(calendar.get(Calendar.YEAR));
		   // roll changes only the day of year and keeps the year, so on January 1 it lands on
		   // December 31 of the same year; the year is taken one lower by hand for that case.
		   if (calendar.get(Calendar.MONTH)==0 && calendar.get(Calendar.DAY_OF_MONTH)==1) {
			   byear = String.valueOf(calendar.get(Calendar.YEAR)-1);
		   }
		   calendar.roll(Calendar.DAY_OF_YEAR, -1);
		   String bmonth = String.valueOf(calendar.get(Calendar.MONTH) +1);
		   String bday = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
		   // Pads month and day to two digits, e.g. 3 becomes 03, to match the yyyyMMdd layout.
		   if (Integer.valueOf(bmonth)<10) {
			   bmonth="0"+bmonth;
		   }
		   if (Integer.valueOf(bday)<10) {
			   bday="0"+bday;
		   }
		   String ydate=byear+bmonth+bday;

		   if((Long.valueOf(tdate)-Long.valueOf(ddate))==0){
			   itemHolder.time.setText(hmdate);
		   }else if((Long.valueOf(tdate)-Long.valueOf(ydate))==0){
			   itemHolder.time.setText("昨天");
		   }else{
			  itemHolder.time.setText(mdcalendar.get(Calendar.MONTH)+1+"月"+mdcalendar.get(Calendar.DATE)+"日");
		   }

	   }

		// Missing coordinates fall back to 0; a value that is not a number makes Float.valueOf
		// throw NumberFormatException.
		float lat=0.0f;
		float lng=0.0f;
		if (null!=item.getChild_lat()&& !item.getChild_lat().equals(null)) {
			lat=Float.valueOf(item.getChild_lat());
		}
		if (null!=item.getChild_lng()&& !item.getChild_lng().equals(null)) {
			lng=Float.valueOf(item.getChild_lng());
		}

		// A new RegeocodeView is made on every bind, given the fragment, the content text view and
		// the coordinates.
		RegeocodeView test=new RegeocodeView(this.fragment, itemHolder.child_content);
		test.regeocode(lat, lng);
        Map<String, Object> map = item.getMap();
        Log.d("map",item.getMap().toString());
        // Keyed tags let code holding the row view read back the source map and the ChildItem.
        convertView.setTag(R.id.groupList_first_tag, map);
        convertView.setTag(R.id.attention_adapter_tag, item);

        return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		if (groupPosition >= getGroupCount()) {
			return 0;
		}
		Map<String, Object> group = data.get(groupPosition);
		if (group == null) {
			return 0;
		}
		List<ChildItem> items = (List<ChildItem>) group.get(KEY_ITEM);
		if (items == null) {
			return 0;
		}
		return items.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		if (groupPosition >= getGroupCount()) {
			return null;
		}
		Map<String, Object> group = data.get(groupPosition);
		if (group == null) {
			return null;
		}
		GroupItem gt = (GroupItem) group.get(KEY_GROUPTITLE);
		if (gt == null) {
			return null;
		}
		return gt;
	}

	@Override
	public int getGroupCount() {
		return data.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	private class GroupHolder{
		TextView txtView;
		TextView txtContent;
	}
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GroupItem gt = (GroupItem) getGroup(groupPosition);
		GroupHolder groupTitleHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.group_item_layout, null);
			groupTitleHolder =new GroupHolder();
			groupTitleHolder.txtView = (TextView) convertView.findViewById(R.id.group_title_txt);
			groupTitleHolder.txtContent = (TextView) convertView.findViewById(R.id.group_show_txt);
			convertView.setTag(groupTitleHolder);
		}else {
			groupTitleHolder=(GroupHolder) convertView.getTag();
		}
		groupTitleHolder.txtView.setText(gt.getTitle());
		groupTitleHolder.txtContent.setText(gt.getShow());
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int arg0, int arg1) {
		return true;
	}
	
	
}
