/*
 * Handles row swipes for a ListView and wraps adapters so each row becomes a SwipeMenuLayout.
 * Every touch goes first to a shared Swipe, and ListView sees it only when Swipe does not consume
 * it. Menu taps reach SwipeAdapter.onMenuClick, which closes the row and reports its position, its
 * SwipeMenu and the item index to the listener.
 */
package net.zalnemex.bulb.bases.xlistView.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

/**
 * 行可向左滑出菜单的ListView；默认菜单项序号0..3（地图、日志、故障、轨迹）
 */
public class SwipeMenuListView extends ListView {
	private OnMenuItemClickListener onMenuItemClickListener;
	/**
	 * One Swipe per list, so its open row is the single row opened by swiping in this list.
	 */
	private final SwipeMenuLayout.Swipe swipe = new SwipeMenuLayout.Swipe();
	private SwipeMenuCreator menuCreator;

	public SwipeMenuListView(Context context) {
		super(context);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener l) {
		onMenuItemClickListener = l;
	}

	/** 设置后每行的菜单项由creator生成（代替默认的四项） */
	public void setMenuCreator(SwipeMenuCreator creator) {
		// Only rows built after this call use it; existing SwipeMenuLayouts keep the creator they
		// were made with.
		menuCreator = creator;
	}

	/** 把适配器的每行包进SwipeMenuLayout */
	protected ListAdapter wrap(final ListAdapter adapter) {
		return new SwipeAdapter(adapter);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return swipe.onTouchEvent(this, ev) || super.onTouchEvent(ev);
	}

	public interface OnMenuItemClickListener {
		boolean onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	class SwipeAdapter implements WrapperListAdapter, SwipeMenuLayout.OnMenuClick {
		private final ListAdapter adapter;

		SwipeAdapter(ListAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView instanceof SwipeMenuLayout) {
				SwipeMenuLayout layout = (SwipeMenuLayout) convertView;
				// A recycled row is closed first, so a menu opened at its old position does not
				// show at the new one.
				layout.close();
				// The wrapped adapter gets the previous content view to recycle; if it returns
				// that same view, the menu is kept.
				layout.setContentView(adapter.getView(position, layout.getContentView(), parent));
				// The tag holds the current position and is read back as an Integer in
				// onMenuClick, so it is set again on every reuse.
				layout.setTag(position);
				return layout;
			}
			// firstIndex 0 numbers the default items 0 to 3.
			SwipeMenuLayout layout = new SwipeMenuLayout(getContext(), adapter.getView(position, null, parent), 0, this, menuCreator);
			layout.setTag(position);
			return layout;
		}

		@Override
		public void onMenuClick(SwipeMenuLayout layout, int index) {
			layout.close();
			if (onMenuItemClickListener != null) {
				onMenuItemClickListener.onMenuItemClick((Integer) layout.getTag(), layout.getMenu(), index);
			}
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return adapter;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return adapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return adapter.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			// Observers register on the wrapped adapter directly, so its data change notices reach
			// the list.
			adapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			adapter.unregisterDataSetObserver(observer);
		}

		@Override
		public int getCount() {
			return adapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return adapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return adapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return adapter.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			return adapter.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return adapter.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return adapter.isEmpty();
		}
	}
}
