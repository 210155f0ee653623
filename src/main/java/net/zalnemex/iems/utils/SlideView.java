/*
 * Wraps one child view in a horizontal row that shifts left by a quarter of its width after a
 * leftward swipe and back after a rightward one. Only the down and up positions are compared, and
 * the listener hears status 2 on opening and 0 on closing.
 */
package net.zalnemex.iems.utils;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 可横向滑动的行：向左滑把内容推开（展开，状态2），shrink()收回（状态0）
 */
public class SlideView extends LinearLayout {
	public static final int SLIDE_STATUS_OFF = 0;
	public static final int SLIDE_STATUS_ON = 2;
	/**
	 * The threshold is in pixels; a swipe of exactly 40 either way does nothing.
	 */
	private static final int SLIDE_DISTANCE = 40;
	private OnSlideListener onSlideListener;
	private float downX;

	public SlideView(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
	}

	public void setContentView(View view) {
		removeAllViews();
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setOnSlideListener(OnSlideListener l) {
		onSlideListener = l;
	}

	/**
	 * Reports status 0 only when the row was actually shifted.
	 */
	public void shrink() {
		if (getScrollX() != 0) {
			scrollTo(0, 0);
			if (onSlideListener != null) {
				onSlideListener.onSlide(this, SLIDE_STATUS_OFF);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			float dx = event.getX() - downX;
			if (dx < -SLIDE_DISTANCE) {
				// Example: with width 400, a finger moving from x 300 to 250 gives dx -50, so the
				// content scrolls to x 100. Status 2 is sent again even if the row was already
				// open.
				scrollTo(getWidth() / 4, 0);
				if (onSlideListener != null) {
					onSlideListener.onSlide(this, SLIDE_STATUS_ON);
				}
			} else if (dx > SLIDE_DISTANCE) {
				shrink();
			}
		}
		return super.onTouchEvent(event);
	}

	public interface OnSlideListener {
		void onSlide(View view, int status);
	}
}
