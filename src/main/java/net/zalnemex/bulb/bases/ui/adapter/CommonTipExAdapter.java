/*
 * Gives an ExpandableListView a single group with no children whose row is an inflated tip layout
 * showing tipTxt, so an empty list shows a message instead of nothing. The one-argument
 * constructor takes the text from the string resource zanwushuju.
 */
package net.zalnemex.bulb.bases.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import net.zalnemex.iemsbase.R;

/**
 * 分组列表的提示Adapter：一个组，显示提示语，无子项
 */
public class CommonTipExAdapter extends BaseExpandableListAdapter {
	private Context context;
	private String tipTxt;

	/** 提示"暂无数据" */
	public CommonTipExAdapter(Context context) {
		this(context, context.getString(R.string.zanwushuju));
	}

	public CommonTipExAdapter(Context context, String tipTxt) {
		this.context = context;
		this.tipTxt = tipTxt;
	}

	@Override
	public int getGroupCount() {
		// Always exactly one group, whatever position is asked about; with zero children,
		// expanding it shows nothing.
		return 1;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return tipTxt;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated with a null parent, so the XML root's layout params are not applied; a
			// recycled convertView is reused and only its text is set again.
			convertView = LayoutInflater.from(context).inflate(R.layout.base_activity_commom_tip, null);
		}
		((TextView) convertView.findViewById(R.id.common_tip_txt)).setText(tipTxt);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		// Not reached for display, because every group reports zero children.
		return null;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}
}
