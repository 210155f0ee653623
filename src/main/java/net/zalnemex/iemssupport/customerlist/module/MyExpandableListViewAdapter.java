/*
 * Groups customer rows into an expandable list. addItem files each server row under a group map
 * that holds a GroupItem header and a ChildItem list, and the getGroup and getChild methods read
 * those maps back by position for the list view. Group and child rows reuse their inflated layouts
 * through holder objects kept in the view tag. updateData flips one customer's attention flag in
 * place and clearDatas drops all groups, but neither one notifies the list of the change.
 */
package net.zalnemex.iemssupport.customerlist.module;

import android.app.Activity;
import android.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.zalnemex.iemssupport.R;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.collections.map.CaseInsensitiveMap;

/**
 * 关注界面，Adapter，定义初始化后的expandlistview的显示
 */
public class MyExpandableListViewAdapter extends BaseExpandableListAdapter {
	private static String KEY_GROUPTITLE = "title";
	private static String KEY_ITEM = "item";
	final String TAG = MyExpandableListViewAdapter.class.getSimpleName();
	/**
	 * Each entry is one group: key "title" maps to its GroupItem and key "item" maps to its
	 * List<ChildItem>.
	 */
	private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
	LayoutInflater inflater;
	
	private Activity activity = null;
	private Fragment fragment = null;
	
	List<ChildItem> itemList;
	
	/**
	 * Needs a fragment with an activity, because the inflater is taken from that activity.
	 */
	public MyExpandableListViewAdapter(Fragment fragment) {
		super();
		this.activity = fragment.getActivity();
		this.fragment = fragment;
		inflater = LayoutInflater.from(fragment.getActivity());
	}
	
	public void clearDatas(){
		this.data.clear();
	}

	/**
	 * 按组名添加item
	 * 
	 * @param map
	 */
	public void addItem(Map<String, Object> map) {

		// The group is looked up by companyName, and a missing group gets a CaseInsensitiveMap.
		// Either way the header is rebuilt from this row, so the last row added decides the
		// group's group_title and number.
		Map<String, Object> gitem = getGroupByName(MapUtils.getString(map,
				"companyName", ""));
		Log.e(TAG, "group = " + gitem);
		if (gitem == null) {
			gitem = new CaseInsensitiveMap();
			GroupItem gt = new GroupItem();
			gt.setTitle(MapUtils.getString(map, "group_title", ""));
			gt.setShow(MapUtils.getString(map, "number", ""));
			gitem.put(KEY_GROUPTITLE, gt);
			data.add(gitem);
		} else {
			GroupItem gt = new GroupItem();
			gt.setTitle(MapUtils.getString(map, "group_title", ""));
			gt.setShow(MapUtils.getString(map, "number", ""));
			gitem.put(KEY_GROUPTITLE, gt);
		}
		// A group's child list is created with its first row; a missing cusName or cusCode becomes
		// an empty string and isAtn defaults to 0.
		List<ChildItem> itemList = (List<ChildItem>) gitem.get(KEY_ITEM);
		if (itemList == null) {
			itemList = new ArrayList<ChildItem>();
			gitem.put(KEY_ITEM, itemList);
		}
		ChildItem cust = new ChildItem();
		cust.setCusName(MapUtils.getString(map, "cusName", ""));
		cust.setCusCode(MapUtils.getString(map, "cusCode", ""));
		cust.setIsAtn(MapUtils.getIntValue(map, "isAtn", 0));
		cust.setMap(map);
		itemList.add(cust);
	}

	/**
	 * 按名称查找group
	 * 
	 * @param groupTitle
	 * @return null 为没找到，非空则返回找到的group
	 */
	private Map<String, Object> getGroupByName(String groupTitle) {
		// Linear scan over the groups in insertion order, returning the first one whose header
		// equals the given title.
		Map<String, Object> gitem = null;
		GroupItem gt = null;
		Iterator<Map<String, Object>> iter = data.iterator();
		while (iter.hasNext()) {
			gitem = iter.next();
			gt = (GroupItem) gitem.get(KEY_GROUPTITLE);
			if (gt.equals(groupTitle)) {
				return gitem;
			}
		}
		return null;
	}

	/**
	 * Returns null for a group position past the end, a null group map, a group without an item
	 * list, or a child position past the list size.
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		if (groupPosition >= this.getGroupCount()) {
			return null;
		}

		Map<String, Object> groupItem = data.get(groupPosition);
		if (groupItem == null) {
			return null;
		}

		List<ChildItem> itemList = (List<ChildItem>) groupItem.get(KEY_ITEM);
		if (itemList == null) {
			return null;
		}

		if (childPosition >= itemList.size()) {
			return null;
		}
		ChildItem item = itemList.get(childPosition);
		if (item == null) {
			return null;
		}
		return item;
	}

	/**
	 * Packs both positions into one id, e.g. group 3, child 7 gives 30007; ids stay distinct while
	 * each group has fewer than 10000 children.
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return groupPosition * 10000 + childPosition;
	}
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ItemHolder itemHolder = null;
		ChildItem item = (ChildItem) getChild(groupPosition, childPosition);
		// A recycled row already carries its ItemHolder in the default tag, so the child views are
		// looked up only when a row is inflated.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.customatt_listview_item, null);
			itemHolder = new ItemHolder(convertView);
			convertView.setTag(itemHolder);
		} else {
			itemHolder = (ItemHolder) convertView.getTag();
		}
        if(item.isAtn==0){
    		 itemHolder.isAtn_img.setVisibility(View.GONE);
     	}else{
     		itemHolder.isAtn_img.setVisibility(View.VISIBLE);
     	}
		itemHolder.child_title.setText(item.getCusName());
		Map<String, Object> map = item.getMap();
		Log.d("map", item.getMap().toString());
		// The row map and the ChildItem are also stored under their own tag ids, so code holding
		// only the view can read them back.
		convertView.setTag(R.id.groupList_first_tag, map);
		convertView.setTag(R.id.attention_adapter_tag, item);
		return convertView;
   }

	/**
	 * Uses the same guards as getChild: a position past the end, a null group or a missing item
	 * list counts as zero children.
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		if (groupPosition >= this.getGroupCount()) {
			return 0;
		}

		Map<String, Object> groupItem = data.get(groupPosition);
		if (groupItem == null) {
			return 0;
		}

		List<ChildItem> itemList = (List<ChildItem>) groupItem.get(KEY_ITEM);
		if (itemList == null) {
			return 0;
		}

		return itemList.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		GroupItem title = null;
		if (groupPosition >= this.getGroupCount()) {
			return title;
		}

		Map<String, Object> groupItem = data.get(groupPosition);
		if (groupItem == null) {
			return title;
		}
		title = (GroupItem) groupItem.get(KEY_GROUPTITLE);
		if (title == null) {
			return title;
		}
		return title;
	}

	@Override
	public int getGroupCount() {
		return data.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupHolder groupHolder = null;

		GroupItem gt = (GroupItem) getGroup(groupPosition);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.group_item_layout, null);
			groupHolder = new GroupHolder();
			groupHolder.txtView = (TextView) convertView
					.findViewById(R.id.group_title_txt);
			groupHolder.txtContent = (TextView) convertView
					.findViewById(R.id.group_show_txt);
			
			convertView.setTag(groupHolder);
		} else {
			groupHolder = (GroupHolder) convertView.getTag();
		}

		// The header's title and show, which addItem takes from the row's number, fill the two
		// text views.
		groupHolder.txtView.setText(gt.getTitle());
		groupHolder.txtContent.setText(gt.getShow());

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}


	/**
	 * 切换指定客户的关注状态
	 */
	public void updateData(String cusCode,int isAtn) {
		// Scans every group and child in order for the first item whose map cusCode matches
		// case-insensitively, then stops.
		for (int i = 0; i < this.getGroupCount(); i++) {
			for (int j = 0; j < this.getChildrenCount(i); j++) {
				ChildItem item = (ChildItem) getChild(i, j);
				
				String s = MapUtils.getString(item.getMap(), "cusCode");
				System.out.println("s========="+s);
				if (s!=null&&s.equalsIgnoreCase(cusCode)) {
					// isAtn is the state the caller sees now and is inverted: 1 stores 0 and any
					// other value stores 1, in both the field and the map.
					if(isAtn==1){
						item.setIsAtn(0);
						item.getMap().put("isAtn", 0);
					}else{
						item.setIsAtn(1);
						item.getMap().put("isAtn", 1);
					}
					return;
				}
			}
		}
	}
	
	/**
	 * Caches the name text and attention icon of one inflated child row.
	 */
	private class ItemHolder {
		/** 客户名称 */
		TextView child_title;
		ImageView isAtn_img;

		/**
		 * 构造方法
		 * 
		 * @param view
		 *            item
		 */
		ItemHolder(View view) {
			child_title = (TextView) view.findViewById(R.id.customatt_list_item_tvname);
			isAtn_img = (ImageView) view.findViewById(R.id.customatt_list_item_atnimg);
		}
	}
	
	private class GroupHolder {
		TextView txtView;// 车组类型
		TextView txtContent;// 车组总数
	}
}
