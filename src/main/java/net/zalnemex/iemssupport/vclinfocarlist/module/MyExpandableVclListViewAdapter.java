/*
 * Backs an expandable list of vehicles grouped under group headers. Rows arrive one at a time
 * through addItem, which builds a ChildItem from the raw map and appends it to a group's child
 * list. Each group is a case-insensitive map holding a GroupItem under "title" and a list of
 * ChildItems under "item". The list widget then reads this shared data through the count, lookup
 * and view methods. updateData flips a vehicle's attention flag in place. clearDatas empties
 * everything before a reload.
 */
package net.zalnemex.iemssupport.vclinfocarlist.module;

import android.app.Activity;
import android.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import net.zalnemex.iems.utils.RegeocodeView;
import net.zalnemex.iemssupport.R;
import net.zalnemex.iemssupport.customerlist.module.ChildItem;
import net.zalnemex.iemssupport.customerlist.module.GroupItem;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.collections.map.CaseInsensitiveMap;
import org.apache.commons.lang.StringUtils;

public class MyExpandableVclListViewAdapter extends BaseExpandableListAdapter {

	/**
	 * Log tag used by addItem.
	 */
	final String TAG = MyExpandableVclListViewAdapter.class.getSimpleName();

	/**
	 * One map per group, kept in display order; the group position is the index into this list.
	 */
	private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
	private static String KEY_GROUPTITLE = "title";
	private static String KEY_ITEM = "item";
	private Activity activity = null;
	private Fragment fragment = null;
	LayoutInflater inflater;

	public MyExpandableVclListViewAdapter(Fragment context) {
		activity = context.getActivity();
		fragment = context;
		inflater = LayoutInflater.from(context.getActivity());
	}

	public void clearDatas() {
		data.clear();
	}

	/**
	 * Adds one vehicle row, creating its group on first sight. In both branches the group title is
	 * replaced with one built from this row, so the last row added to a group sets its header
	 * text.
	 */
	public void addItem(Map<String, Object> map) {

		String groupName = MapUtils.getString(map, "companyName", "");

		// The lookup key comes from "companyName", but the stored title text comes from
		// "group_title".
		Map<String, Object> group = this.getGroupByName(groupName);

		Log.e(TAG, "group = " + group);

		if (group == null) {
			// Case-insensitive, so the "title" and "item" lookups below match regardless of key
			// case.
			group = new CaseInsensitiveMap();

			GroupItem gt = new GroupItem();
			gt.setTitle(MapUtils.getString(map, "group_title", ""));
			gt.setShow(MapUtils.getString(map, "number", ""));

			group.put(KEY_GROUPTITLE, gt);
			data.add(group);
		} else {
			GroupItem gt = new GroupItem();
			gt.setTitle(MapUtils.getString(map, "group_title", ""));
			gt.setShow(MapUtils.getString(map, "number", ""));
			group.put(KEY_GROUPTITLE, gt);
		}

		// The child list is created lazily the first time a group gets a row.
		List<ChildItem> itemList = (List<ChildItem>) group.get(KEY_ITEM);
		if (itemList == null) {
			itemList = new ArrayList<ChildItem>();
			group.put(KEY_ITEM, itemList);
		}

		ChildItem item = new ChildItem();
		item.setChild_vclId(MapUtils.getString(map, "vclId"));
		item.setChild_vclNum(MapUtils.getString(map, "vclNo", ""));
		item.setChild_lat(MapUtils.getString(map, "lat"));
		item.setChild_lng(MapUtils.getString(map, "lng"));
		// Missing or non-numeric flags default to 0. For isStop, 0 later shows the park image.
		item.setKeySta(MapUtils.getIntValue(map, "isStop", 0));
		item.setIsAtn(MapUtils.getIntValue(map, "isAtn", 0));
		item.setIsFlt(MapUtils.getIntValue(map, "isFlt", 0));
		item.setTime(MapUtils.getString(map, "postime", ""));
		item.setVclSpeed(MapUtils.getString(map, "vclSpeed", ""));
		// The raw map is kept so that updateData and view tags can reach the original fields.
		item.setMap(map);

		itemList.add(item);
	}

	/**
	 * Linear scan that returns the first group whose stored GroupItem reports equals true against
	 * the given string, or null if no group does.
	 */
	private Map<String, Object> getGroupByName(String groupTitle) {
		for (Map<String, Object> m : data) {
			GroupItem gt = (GroupItem) m.get(KEY_GROUPTITLE);
			if (gt.equals(groupTitle)) {
				return m;
			}
		}
		return null;
	}

	/**
	 * Returns null for any group or child position past the end, or for a missing group, list or
	 * item.
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		ChildItem item, result = null;
		if (groupPosition >= this.getGroupCount()) {
			result = null;
		} else {
			Map<String, Object> group = data.get(groupPosition);
			if (group == null) {
				result = null;
			} else {
				List<ChildItem> itemList = (List<ChildItem>) group.get(KEY_ITEM);
				if (itemList == null) {
					result = null;
				} else {
					if (childPosition >= itemList.size()) {
						result = null;
					} else {
						item = itemList.get(childPosition);
						if (item == null) {
							result = null;
						} else {
							result = item;
						}
					}
				}
			}
		}
		return result;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Packs both positions into one id. For example, group 2, child 5 gives 2*10000+5 = 20005.
		return groupPosition * 10000 + childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		// Rows reuse an inflated view through the holder kept in its plain tag, so findViewById
		// runs only once per inflated view.
		ChildItem item = (ChildItem) this.getChild(groupPosition, childPosition);

		ItemHolder itemHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.attention_vcl_listview_item,
					null);
			itemHolder = new ItemHolder(convertView);
			convertView.setTag(itemHolder);
		} else {
			itemHolder = (ItemHolder) convertView.getTag();
		}
		if (item.getKeySta() == 0) {
			itemHolder.keySta_img.setVisibility(View.VISIBLE);
		} else {
			itemHolder.keySta_img.setVisibility(View.GONE);
		}
		if (item.getIsAtn() == 0) {
			itemHolder.isAtn_img.setVisibility(View.GONE);
		} else {
			itemHolder.isAtn_img.setVisibility(View.VISIBLE);
		}

		if (item.getIsFlt() == 0) {
			itemHolder.isFlt_img.setVisibility(View.GONE);
		} else {
			itemHolder.isFlt_img.setVisibility(View.VISIBLE);
		}

		itemHolder.centerMsgTop.setText(item.getChild_vclNum());

		// Expects a time of the form year-month-day hour:minute[:second]. The time text becomes
		// "HH:mm" if the row is from today, the "yesterday" string if it is from the day before,
		// and month/day otherwise.
		if (!StringUtils.isEmpty(item.getTime())) {
			String[] itemarr = item.getTime().split(" ");
			String[] itemarrt = itemarr[0].split("-");
			String[] hm = itemarr[1].split(":");
			// For example, "14:25:30" is shown as "14:25".
			String hmdate = hm[0] + ":" + hm[1];

			// Joins the date parts without separators so they can be compared numerically with
			// yyyyMMdd strings.
			String tdate = itemarrt[0] + itemarrt[1] + itemarrt[2];
			java.util.Calendar mdcalendar = java.util.Calendar.getInstance();
			mdcalendar.set(Integer.valueOf(itemarrt[0]),
					Integer.valueOf(itemarrt[1]) - 1,
					Integer.valueOf(itemarrt[2]));

			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
			String ddate = sdf.format(new java.util.Date());

			java.util.Calendar calendar = java.util.Calendar.getInstance();
			calendar.setTime(new java.util.Date());
			String byear = String.valueOf(calendar.get(java.util.Calendar.YEAR));
			// roll changes the day without touching the year. On January 1 it would wrap to the
			// last day of the same year, so the year is taken first and lowered by one in that one
			// case.
			if (calendar.get(java.util.Calendar.MONTH) == 0
					&& calendar.get(java.util.Calendar.DATE) == 1) {
				byear = String.valueOf(calendar.get(java.util.Calendar.YEAR) - 1);
			}
			calendar.roll(Calendar.DAY_OF_YEAR, -1); // 得到前一天
																			// 时间

			String bmonth = String.valueOf(calendar.get(java.util.Calendar.MONTH) + 1);

			String bday = String.valueOf(calendar
					.get(java.util.Calendar.DAY_OF_MONTH));

			// Month and day are zero-padded to two digits to match the yyyyMMdd layout of tdate
			// and ddate.
			if (Integer.valueOf(bmonth) < 10) {
				bmonth = "0" + bmonth;
			}
			if (Integer.valueOf(bday) < 10) {
				bday = "0" + bday;
			}

			String ydate = byear + bmonth + bday;
			if (Long.valueOf(tdate) - Long.valueOf(ddate) == 0) {
				itemHolder.Time.setText(hmdate);
			} else if (Long.valueOf(tdate) - Long.valueOf(ydate) == 0) {
				itemHolder.Time.setText(fragment.getResources().getString(
						R.string.yesterday));
			} else {
				// MONTH is zero-based, hence the +1.
				itemHolder.Time.setText(mdcalendar.get(java.util.Calendar.MONTH)
						+ 1 + "/" + mdcalendar.get(java.util.Calendar.DAY_OF_MONTH));
			}

		}
		itemHolder.vclSpeed.setText(item.getVclSpeed() + "km/h");

		float lng = 0, lat = 0;
		// Coordinates are parsed only when both strings are non-empty; otherwise 0,0 is sent to
		// the reverse-geocoding view.
		if (!item.getChild_lat().equals("") && !item.getChild_lng().equals("")) {
			lng = Float.valueOf(item.getChild_lng());
		}
		if (!item.getChild_lat().equals("") && !item.getChild_lng().equals("")) {
			lat = Float.valueOf(item.getChild_lat());
		}

		// The reverse-geocoding view writes its result into the row's lower text view.
		RegeocodeView test = new RegeocodeView(fragment,
				itemHolder.centerMsgContent);
		test.regeocode(lat, lng);

		Map<String, Object> map = item.getMap();
		Log.d("map", item.getMap().toString());
		// Keyed tags carry the raw row map and the ChildItem, for code that later reads them from
		// the row view.
		convertView.setTag(R.id.groupList_first_tag, map);
		convertView.setTag(R.id.attention_adapter_tag, item);
		return convertView;
	}

	/**
	 * Uses the same bounds and null checks as getChild, returning 0 where getChild would return
	 * null.
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		int result = 0;
		if (groupPosition >= this.getGroupCount()) {
			result = 0;
		} else {
			Map<String, Object> group = data.get(groupPosition);
			if (group == null) {
				result = 0;
			} else {
				List<ChildItem> itemList = (List<ChildItem>) group.get(KEY_ITEM);
				if (itemList == null) {
					result = 0;
				} else {
					result = itemList.size();
				}
			}
		}
		return result;
	}

	/**
	 * Returns the group's GroupItem, or null when the position is out of range or the entry is
	 * missing.
	 */
	@Override
	public Object getGroup(int groupPosition) {
		GroupItem result = null, gt = null;
		if (groupPosition >= this.getGroupCount()) {
			result = null;
		} else {
			Map<String, Object> group = data.get(groupPosition);
			if (group == null) {
				result = null;
			} else {
				gt = (GroupItem) group.get(KEY_GROUPTITLE);
				if (gt == null) {
					result = null;
				} else {
					result = gt;
				}
			}
		}
		return result;
	}

	@Override
	public int getGroupCount() {
		int result = 0;
		result = data.size();
		return result;
	}

	/**
	 * Group ids are just positions, which matches getChildId's encoding.
	 */
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		GroupItem gt = (GroupItem) this.getGroup(groupPosition);
		GroupHolder groupTitleHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.group_item_layout, null);
			groupTitleHolder = new GroupHolder();
			groupTitleHolder.txtView = (TextView) convertView
					.findViewById(R.id.group_title_txt);

			groupTitleHolder.txtContent = (TextView) convertView
					.findViewById(R.id.group_show_txt);

			convertView.setTag(groupTitleHolder);
		} else {
			groupTitleHolder = (GroupHolder) convertView.getTag();
		}
		groupTitleHolder.txtView.setText(gt.getTitle());
		groupTitleHolder.txtContent.setText(gt.getShow());
		return convertView;
	}

	/**
	 * Declares ids stable, although both id methods derive their ids from positions.
	 */
	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	List<ChildItem> itemList;

	/**
	 * Finds the first child whose raw map has a "vclId" equal to vId, ignoring case. It sets that
	 * child's attention flag to the opposite of the passed isAtn, both on the ChildItem and in its
	 * raw map, and then stops. Passing 1 yields 0, and any other value yields 1.
	 */
	public void updateData(String vId, int isAtn) {
		for (int i = 0; i < getGroupCount(); i++) {
			for (int cId = 0; cId < getChildrenCount(i); cId++) {
				ChildItem childItem = (ChildItem) getChild(i, cId);
				String s = MapUtils.getString(childItem.getMap(), "vclId");
				System.out.println("s=========" + s);
				if (s != null && s.equalsIgnoreCase(vId)) {
					if (isAtn == 1) {
						childItem.setIsAtn(0);
						childItem.getMap().put("isAtn", 0);
					} else {
						childItem.setIsAtn(1);
						childItem.getMap().put("isAtn", 1);
					}
					return;
				}
			}
		}
	}

	/**
	 * Caches the header's title and count text views for reuse.
	 */
	private class GroupHolder {
		TextView txtView;
		TextView txtContent;
	}

	/**
	 * Caches the child row's views so that recycled rows skip the lookups.
	 */
	private static class ItemHolder {
		public TextView centerMsgTop;
		public TextView centerMsgContent;
		ImageView keySta_img;
		ImageView isAtn_img;
		ImageView isFlt_img;
		TextView Time;
		TextView vclSpeed;

		ItemHolder(View view) {
			centerMsgTop = (TextView) view
					.findViewById(R.id.attention_list_item_msg_top);
			centerMsgContent = (TextView) view
					.findViewById(R.id.attention_list_item_msg_bottom);
			keySta_img = (ImageView) view
					.findViewById(R.id.attention_list_item_park_img);
			isAtn_img = (ImageView) view
					.findViewById(R.id.attention_list_item_attention_img);
			isFlt_img = (ImageView) view
					.findViewById(R.id.attention_list_item_failure_img);
			Time = (TextView) view.findViewById(R.id.attention_list_item_time_tv);
			vclSpeed = (TextView) view
					.findViewById(R.id.attention_list_item_speed_tv);
		}
	}
}
