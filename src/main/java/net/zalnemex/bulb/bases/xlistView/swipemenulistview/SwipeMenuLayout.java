/*
 * Lays out a row horizontally: the adapter's content view fills the free width and a hidden menu
 * strip sits at the right end. Without a creator the strip holds four fixed colored items numbered
 * from firstIndex; with one, setContentView rebuilds the strip from the creator's items, numbered
 * from 0, whenever the content view changes. Opening only toggles the strip's visibility. The
 * nested Swipe class watches horizontal drags on a list and opens or closes the touched row.
 */
package net.zalnemex.bulb.bases.xlistView.swipemenulistview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 可侧滑的行：左边是适配器的内容视图，右边是向左滑出的菜单（地图、日志、故障、轨迹）
 */
public class SwipeMenuLayout extends LinearLayout {
	public static final String[] TITLES = { "地图", "日志", "故障", "轨迹" };
	private static final int[] COLORS = { 0xff3f8fd2, 0xff4caf50, 0xffe53935, 0xffff9800 };
	private View contentView;
	private LinearLayout menuView;
	private SwipeMenu menu;

	private SwipeMenuCreator creator;
	private OnMenuClick click;

	public SwipeMenuLayout(Context context, View contentView, int firstIndex, final OnMenuClick click) {
		this(context, contentView, firstIndex, click, null);
	}

	/** creator不为空时，菜单项由它为每个内容视图生成，序号从0起 */
	public SwipeMenuLayout(Context context, View contentView, int firstIndex, final OnMenuClick click, SwipeMenuCreator creator) {
		super(context);
		setOrientation(HORIZONTAL);
		this.creator = creator;
		this.click = click;
		menuView = new LinearLayout(context);
		if (creator == null) {
			for (int i = 0; i < TITLES.length; i++) {
				// E.g. firstIndex 0 numbers 地图 through 轨迹 as 0 to 3; firstIndex 10 gives 10 to 13.
				addMenuItemView(TITLES[i], null, new ColorDrawable(COLORS[i]), Color.WHITE, 0, firstIndex + i);
			}
		}
		menuView.setVisibility(GONE);
		// Runs before the menu strip is added and inserts the content at index 0, so the content
		// stays left of the menu when it is replaced later.
		setContentView(contentView);
		addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	private void addMenuItemView(String title, Drawable icon, Drawable background, int titleColor, int width, final int index) {
		TextView item = new TextView(getContext());
		item.setText(title);
		item.setTextColor(titleColor);
		item.setBackgroundDrawable(background);
		item.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
		item.setGravity(Gravity.CENTER);
		item.setPadding(24, 0, 24, 0);
		item.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The index is fixed when the item is built; the owner receives this layout, whose
				// tag and getMenu identify the row.
				click.onMenuClick(SwipeMenuLayout.this, index);
			}
		});
		menuView.addView(item, new LayoutParams(width > 0 ? width : LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	protected SwipeMenu newMenu(View view) {
		return new SwipeMenu(view);
	}

	/** 换上（复用时）新的内容视图 */
	public void setContentView(View view) {
		// The same view again keeps the current menu and does not rerun the creator.
		if (contentView == view) {
			return;
		}
		if (contentView != null) {
			removeView(contentView);
		}
		contentView = view;
		menu = newMenu(view);
		if (creator != null) {
			creator.create(menu);
			// Old items are removed first so menus from earlier content views do not pile up.
			menuView.removeAllViews();
			for (int i = 0; i < menu.getMenuItems().size(); i++) {
				SwipeMenuItem item = menu.getMenuItems().get(i);
				addMenuItemView(item.getTitle(), item.getIcon(), item.getBackground(), item.getTitleColor(), item.getWidth(), i);
			}
		}
		// Zero width with weight 1 gives the content all the space the menu strip does not use.
		addView(view, 0, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
	}

	public View getContentView() {
		return contentView;
	}

	public SwipeMenu getMenu() {
		return menu;
	}

	public boolean isOpen() {
		return menuView.getVisibility() == VISIBLE;
	}

	public void open() {
		menuView.setVisibility(VISIBLE);
	}

	public void close() {
		menuView.setVisibility(GONE);
	}

	/** 菜单项点击，index为菜单项序号 */
	public interface OnMenuClick {
		void onMenuClick(SwipeMenuLayout layout, int index);
	}

	/** 列表上的横向滑动：向左打开按下的行的菜单，向右关闭；同时只开一行 */
	public static class Swipe {
		/**
		 * Horizontal pixels a move must exceed, and also exceed its vertical travel, before it
		 * counts as a swipe; e.g. dx -50 with dy 20 opens the row.
		 */
		private static final int SWIPE_DISTANCE = 40;
		private float downX, downY;
		private int downPosition = AbsListView.INVALID_POSITION;
		private SwipeMenuLayout openRow;

		/** 滑动打开或关闭了一行时返回true，列表不再处理这个事件 */
		public boolean onTouchEvent(AbsListView list, MotionEvent ev) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = ev.getX();
				downY = ev.getY();
				downPosition = list.pointToPosition((int) downX, (int) downY);
				break;
			case MotionEvent.ACTION_MOVE:
				float dx = ev.getX() - downX;
				if (Math.abs(dx) > SWIPE_DISTANCE && Math.abs(dx) > Math.abs(ev.getY() - downY) && downPosition != AbsListView.INVALID_POSITION) {
					// pointToPosition gives an adapter position; subtracting
					// getFirstVisiblePosition turns it into the index of the visible child.
					View row = list.getChildAt(downPosition - list.getFirstVisiblePosition());
					if (row instanceof SwipeMenuLayout) {
						// The previously opened row is closed before switching, so at most one row
						// opened by this Swipe stays open.
						if (openRow != null && openRow != row) {
							openRow.close();
						}
						openRow = (SwipeMenuLayout) row;
						if (dx < 0) {
							openRow.open();
						} else {
							openRow.close();
						}
						// Resetting downPosition makes one drag act only once; later moves of the
						// same gesture fall through to the list.
						downPosition = AbsListView.INVALID_POSITION;
						return true;
					}
				}
				break;
			}
			return false;
		}
	}
}
