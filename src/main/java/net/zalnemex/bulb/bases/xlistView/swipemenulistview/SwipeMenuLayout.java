package net.zalnemex.bulb.bases.xlistView.swipemenulistview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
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

	public SwipeMenuLayout(Context context, View contentView, int firstIndex, final OnMenuClick click) {
		super(context);
		setOrientation(HORIZONTAL);
		menuView = new LinearLayout(context);
		for (int i = 0; i < TITLES.length; i++) {
			final int index = firstIndex + i;
			TextView item = new TextView(context);
			item.setText(TITLES[i]);
			item.setTextColor(Color.WHITE);
			item.setBackgroundColor(COLORS[i]);
			item.setGravity(Gravity.CENTER);
			item.setPadding(24, 0, 24, 0);
			item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					click.onMenuClick(SwipeMenuLayout.this, index);
				}
			});
			menuView.addView(item, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		}
		menuView.setVisibility(GONE);
		setContentView(contentView);
		addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	/** 换上（复用时）新的内容视图 */
	public void setContentView(View view) {
		if (contentView == view) {
			return;
		}
		if (contentView != null) {
			removeView(contentView);
		}
		contentView = view;
		menu = new SwipeMenu(view);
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
}
