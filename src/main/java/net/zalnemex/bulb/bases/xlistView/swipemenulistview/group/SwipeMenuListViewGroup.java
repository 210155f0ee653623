/*
 * Expandable list whose child rows slide open a menu. An ExpandableListAdapter is wrapped in
 * SwipeAdapter, which puts each child view inside a SwipeMenuLayoutGroup and tags it with its
 * group and child position. SwipeAdapter also turns a menu click into a flat list position for
 * OnMenuItemClickListener. A plain ListAdapter is wrapped in ListAsGroups instead, so every item
 * becomes a childless group with no swipe row. Touches reach the shared Swipe helper before normal
 * list handling.
 */
package net.zalnemex.bulb.bases.xlistView.swipemenulistview.group;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;

import net.zalnemex.bulb.bases.xlistView.swipemenulistview.SwipeMenu;
import net.zalnemex.bulb.bases.xlistView.swipemenulistview.SwipeMenuCreator;
import net.zalnemex.bulb.bases.xlistView.swipemenulistview.SwipeMenuLayout;

/**
 * 子行可向左滑出菜单的ExpandableListView；也接受普通ListAdapter（提示行），每项作一组
 */
public class SwipeMenuListViewGroup extends ExpandableListView {
	private OnMenuItemClickListener onMenuItemClickListener;
	/**
	 * One Swipe helper serves the whole list, and onTouchEvent feeds it every event.
	 */
	private final SwipeMenuLayout.Swipe swipe = new SwipeMenuLayout.Swipe();
	private SwipeMenuCreator menuCreator;

	public SwipeMenuListViewGroup(Context context) {
		super(context);
	}

	public SwipeMenuListViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener l) {
		onMenuItemClickListener = l;
	}

	/** 设置后每个子行的菜单项由creator生成（代替默认的四项） */
	public void setMenuCreator(final SwipeMenuCreatorGroup creator) {
		// The creator only reaches layouts built after this call; a recycled row keeps the creator
		// it was made with, so set it before the adapter produces rows.
		menuCreator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				creator.create((SwipeMenuGroup) menu);
			}
		};
	}

	@Override
	public void setAdapter(ExpandableListAdapter adapter) {
		super.setAdapter(new SwipeAdapter(adapter));
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// super.setAdapter is called directly, so ListAsGroups skips the ExpandableListAdapter
		// override above and is not wrapped in SwipeAdapter.
		super.setAdapter(new ListAsGroups(adapter));
	}

	/** 返回setAdapter传入的ExpandableListAdapter，而非包装它的SwipeAdapter */
	@Override
	public ExpandableListAdapter getExpandableListAdapter() {
		ExpandableListAdapter adapter = super.getExpandableListAdapter();
		// Only SwipeAdapter is unwrapped; after setAdapter(ListAdapter) this returns the
		// ListAsGroups wrapper, not the ListAdapter itself.
		return adapter instanceof SwipeAdapter ? ((SwipeAdapter) adapter).adapter : adapter;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// If the swipe helper consumes the event, the list's own scrolling and click handling
		// never see it.
		return swipe.onTouchEvent(this, ev) || super.onTouchEvent(ev);
	}

	public interface OnMenuItemClickListener {
		/**
		 * position is the row's flat list position and index is the menu item index; SwipeAdapter
		 * ignores the returned value.
		 */
		boolean onMenuItemClick(int position, SwipeMenuGroup menu, View convertView, int index);
	}

	/** 把子行包进SwipeMenuLayoutGroup */
	class SwipeAdapter extends BaseExpandableListAdapter implements SwipeMenuLayout.OnMenuClick {
		/**
		 * Every method below except getChildView and onMenuClick forwards to this adapter,
		 * including observers, so its data change notifications reach the list.
		 */
		private final ExpandableListAdapter adapter;

		SwipeAdapter(ExpandableListAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			SwipeMenuLayoutGroup layout;
			if (convertView instanceof SwipeMenuLayoutGroup) {
				layout = (SwipeMenuLayoutGroup) convertView;
				// A recycled row may still have its menu open; closing it first keeps the new
				// content from appearing slid aside.
				layout.close();
				// The inner content view goes back to the wrapped adapter as its convertView, so
				// that adapter can reuse its own view too.
				layout.setContentView(adapter.getChildView(groupPosition, childPosition, isLastChild, layout.getContentView(), parent));
			} else {
				layout = new SwipeMenuLayoutGroup(getContext(), adapter.getChildView(groupPosition, childPosition, isLastChild, null, parent), this, menuCreator);
			}
			// The tag is rewritten on every bind because the same layout can move to another
			// position; onMenuClick reads it back.
			layout.setTag(new int[] { groupPosition, childPosition });
			return layout;
		}

		@Override
		public void onMenuClick(SwipeMenuLayout layout, int index) {
			layout.close();
			if (onMenuItemClickListener != null) {
				int[] pos = (int[]) layout.getTag();
				// For example, tag {2, 0} packs to child 0 of group 2 and maps to its current flat
				// position, which counts the group rows and expanded children above it.
				int flat = getFlatListPosition(getPackedPositionForChild(pos[0], pos[1]));
				onMenuItemClickListener.onMenuItemClick(flat, ((SwipeMenuLayoutGroup) layout).getMenuGroup(), layout, index);
			}
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			return adapter.getGroupView(groupPosition, isExpanded, convertView, parent);
		}

		@Override
		public int getGroupCount() {
			return adapter.getGroupCount();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return adapter.getChildrenCount(groupPosition);
		}

		@Override
		public Object getGroup(int groupPosition) {
			return adapter.getGroup(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return adapter.getChild(groupPosition, childPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			return adapter.getGroupId(groupPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return adapter.getChildId(groupPosition, childPosition);
		}

		@Override
		public boolean hasStableIds() {
			return adapter.hasStableIds();
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return adapter.isChildSelectable(groupPosition, childPosition);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			adapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			adapter.unregisterDataSetObserver(observer);
		}
	}

	/** 普通ListAdapter的每项作为一个没有子行的组 */
	static class ListAsGroups extends BaseExpandableListAdapter {
		private final ListAdapter adapter;

		ListAsGroups(ListAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			return adapter.getView(groupPosition, convertView, parent);
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			// Not called, since getChildrenCount is always 0.
			return null;
		}

		@Override
		public int getGroupCount() {
			return adapter.getCount();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return 0;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return adapter.getItem(groupPosition);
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
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return false;
		}
	}
}
