/*
 * Backs an expandable list of notification settings: groups show a title, children show a text and
 * a switch. addItem builds the group and child structure that the getters and views read. Switch
 * states arrive separately through setStateData and are matched to children by lv2 each time a
 * child row is drawn. The Context given to the constructor must also act as the switches' click
 * and checked-change listener.
 */
package net.zalnemex.iemssupport.notificationset.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zalnemex.iemssupport.R;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.collections.map.CaseInsensitiveMap;

@SuppressLint("InflateParams")
public class NotificationSetExpandableListAdapter extends BaseExpandableListAdapter {

    private LayoutInflater inflater;
    /**
     * One map per group, in order of the first addItem for its title; KEY_GROUPTITLE holds the
     * NotificationSetGroupItem and KEY_ITEM its child list.
     */
    private List<Map<String, Object>> data;
    /**
     * Entries carrying lv2 and stat that decide each child's switch; read by key regardless of
     * case in getChildView.
     */
    private List<Map<String, Object>> stateData;
    /**
     * Static, so shared by every adapter instance: addItem appends each item's mark and
     * clearAdapter empties it.
     */
    public static List<Object> checkedChildren = new ArrayList<Object>();
    /**
     * Also cast to both switch listener types in getChildView, so it must implement
     * View.OnClickListener and CompoundButton.OnCheckedChangeListener.
     */
    private Context activity = null;

    public NotificationSetExpandableListAdapter(Context context) {
        data = new ArrayList<Map<String, Object>>();
        stateData = new ArrayList<Map<String, Object>>();
        activity = context;
        inflater = LayoutInflater.from(this.activity);
    }

    /**
     * Ids come from positions alone, so they stay tied to an item only while items keep their
     * positions.
     */
    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {

        View view = null;
        GroupTitleHolder holder = null;

        NotificationSetGroupItem gt = (NotificationSetGroupItem) getGroup(groupPosition);
        String groupTitle = gt.getTitle();

        // A recycled row is reused through the holder kept in its tag; only a null convertView
        // inflates a new one.
        if (convertView == null) {
            view = inflater
                    .inflate(R.layout.notification_adapter_group, null);

            holder = new GroupTitleHolder();
            holder.txtView = (TextView) view
                    .findViewById(R.id.notification_adapter_g_txt);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (GroupTitleHolder) view.getTag();
        }

        holder.txtView.setText(groupTitle);

        return view;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        View view = null;
        ItemHolder itemHolder = null;
        final NotificationSetChildItem child_item = (NotificationSetChildItem) this
                .getChild(groupPosition, childPosition);
        // Unlike getGroupView, a new row is inflated on every call, so no listener or state from
        // an earlier row carries over.
        view = inflater.inflate(R.layout.notification_adapter_child, null);
        itemHolder = new ItemHolder();
        itemHolder.switch_btn = (Switch) view
                .findViewById(R.id.notification_adapter_c_switch);
        itemHolder.txtView = (TextView) view
                .findViewById(R.id.notification_adapter_c_txt);
        view.setTag(itemHolder);

        itemHolder.txtView.setText(child_item.getTitle());
        // Apply the switch state from the entry whose lv2 matches this child
        for (int i = 0; i < stateData.size(); i++) {
            // Every entry needs a numeric lv2 and a stat, or the parsing here or the unboxing of
            // stat below throws.
            CaseInsensitiveMap stateMap = new CaseInsensitiveMap(
                    stateData.get(i));
            int s = Integer.valueOf(stateMap.get("lv2").toString());
            if (s == Integer.valueOf(child_item.getLv2())) {
                // Only stat 1 turns the switch on; if several entries share the lv2 the last one
                // wins, and with no match the switch keeps its inflated state.
                if (MapUtils.getInteger(stateMap, "stat")==1) {
                    itemHolder.switch_btn.setChecked(true);
                } else {
                    itemHolder.switch_btn.setChecked(false);
                }
            }
        }
        // Listeners are attached after setChecked, so setting the initial state above does not
        // call the activity's onCheckedChanged.
        itemHolder.switch_btn.setOnClickListener((View.OnClickListener) activity);
        itemHolder
                .switch_btn.setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener) activity);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("groupPosition", groupPosition);
        map.put("childPosition", childPosition);
        // The child item as tag lets the shared listener tell which row's switch fired.
        itemHolder.switch_btn.setTag(child_item);
        return view;

    }

    /**
     * Groups and marks are cleared but stateData is kept, so states set earlier still apply to
     * items added afterwards.
     */
    public void clearAdapter() {
        this.data.clear();
        checkedChildren.clear();
    }

    /**
     * Appends a child to the group matching groupTitle, first adding that group at the end of data
     * when none matches; children keep call order.
     */
    public void addItem(String groupTitle, String title, boolean checked,
                        int mark, int lv1, int lv2, int stat) {

        Map<String, Object> group = this.getGroupByName(groupTitle);

        if (group == null) {
            group = new CaseInsensitiveMap();
            NotificationSetGroupItem gt = new NotificationSetGroupItem();
            gt.setTitle(groupTitle);
            group.put(KEY_GROUPTITLE, gt);

            this.data.add(group);
        }

        List<NotificationSetChildItem> children = (List<NotificationSetChildItem>) group
                .get(KEY_ITEM);

        if (children == null) {
            children = new ArrayList<NotificationSetChildItem>();
            group.put(KEY_ITEM, children);
        }

        NotificationSetChildItem item = new NotificationSetChildItem();
        item.setTitle(title);
        item.setChecked(checked);
        item.setMark(mark);
        item.setLv1(lv1);
        item.setLv2(lv2);
        item.setStat(stat);
        children.add(item);
        checkedChildren.add(item.getMark());


    }

    private Map<String, Object> getGroupByName(String name) {

        for (Map<String, Object> group : this.data) {
            NotificationSetGroupItem gt = (NotificationSetGroupItem) group
                    .get(KEY_GROUPTITLE);

            // Matching relies on NotificationSetGroupItem's equals applied to the name string.
            if (gt.equals(name)) {
                return group;
            }
        }
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {

        // Positions at or past the end give null; negative ones are not screened and reach
        // data.get.
        if (groupPosition >= getGroupCount())
            return null;

        Map<String, Object> group = data.get(groupPosition);
        if (group == null)
            return null;

        @SuppressWarnings("unchecked")
        List<NotificationSetChildItem> items = (List<NotificationSetChildItem>) group
                .get(KEY_ITEM);

        if (items == null)
            return null;
        if (childPosition >= items.size())
            return null;

        NotificationSetChildItem item = (NotificationSetChildItem) items.get(childPosition);

        if (item == null)
            return null;

        return item;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Packs both positions into one id, e.g. group 2, child 5 gives 20005; ids stay distinct
        // while every group has under 10000 children.
        int groupId = groupPosition * 10000;
        return groupId + childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        int childrenCount = 0;

        // Out-of-range groups and groups without a child list count as having no children.
        if (groupPosition < getGroupCount()) {
            Map<String, Object> group = data.get(groupPosition);

            if (group != null) {

                @SuppressWarnings("unchecked")
                List<NotificationSetChildItem> items = (List<NotificationSetChildItem>) group
                        .get(KEY_ITEM);

                if (items != null) {
                    childrenCount = items.size();
                }
            }
        }

        return childrenCount;
    }

    @Override
    public Object getGroup(int groupPosition) {
        if (groupPosition >= getGroupCount())
            return null;

        Map<String, Object> group = data.get(groupPosition);
        if (group == null)
            return null;

        NotificationSetGroupItem gt = (NotificationSetGroupItem) group
                .get(KEY_GROUPTITLE);

        if (gt == null)
            return null;

        return gt;
    }

    @Override
    public int getGroupCount() {
        return this.data.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Group maps are CaseInsensitiveMap, so these keys match regardless of case.
     */
    private static String KEY_GROUPTITLE = "title";

    private static String KEY_ITEM = "item";

    private class GroupTitleHolder {
        TextView txtView;
    }

    private class ItemHolder {
        Switch switch_btn;
        TextView txtView;
    }

    /**
     * Stores the given list itself; rows drawn later read it, and getStateData returns that same
     * list.
     */
    public void setStateData(List<Map<String, Object>> stateData) {
        this.stateData = stateData;
    }

    public List<Map<String, Object>> getStateData() {
        return stateData;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
