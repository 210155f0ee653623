/*
 * A Button that slides up into view and slides down out of it over 200 ms, moving by its own
 * height. The mSlidingOut flag lets slideIn take over from a slide-out that has not finished yet.
 */
package net.zalnemex.iemssupport.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;

/*
 * 带滑入显示动画的按钮
 * 
 */

public class SlideButton extends Button {

	public static final String TAG = "SlideButton";
	/**
	 * Set on each size change; until the first layout it is 0, so the slide moves nothing.
	 */
	private int mButtonHeight;
	/**
	 * True while a slide-out runs. Visibility stays VISIBLE until that animation ends, so this
	 * flag is what tells slideIn to act.
	 */
	private boolean mSlidingOut;

	public SlideButton(Context context) {
		super(context);
	}

	public SlideButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SlideButton(Context context, AttributeSet attrs, int style) {
		super(context, attrs, style);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mButtonHeight = h;
		Log.d(TAG, "mButtonHeight changed " + String.valueOf(mButtonHeight));
	}

	public void slideIn() {
		// Acts only when the button is hidden or sliding out. It starts one height down at alpha
		// 0.1 and moves up to full alpha over 200 ms.
		if (getVisibility() != View.VISIBLE || mSlidingOut) {
			mSlidingOut = false;
			setTranslationY(mButtonHeight);
			setAlpha(0.1f);
			setVisibility(View.VISIBLE);

			// Clearing the listener stops a pending slide-out end callback from setting GONE after
			// this slide-in.
			animate().setListener(null).translationY(0).alpha(1)
					.setDuration(200).start();
			Log.d(TAG, "Slide Button show");
		}
	}

	public void slideOut() {
		// Runs only while VISIBLE. The end listener sets GONE when the animation ends.
		if (getVisibility() != View.INVISIBLE && getVisibility() != View.GONE) {
			mSlidingOut = true;
			animate().translationY(mButtonHeight).alpha(0.1f).setDuration(200)
					.setListener(new AnimatorListenerAdapter() {
						@Override
						public void onAnimationEnd(Animator animation) {
							super.onAnimationEnd(animation);
							setVisibility(View.GONE);
							Log.d(TAG, "Slide Button hide");
						}
					}).start();
		}
	}

	public boolean isShow() {
		// Also true during a slide-out, so toggle then calls slideOut again rather than slideIn.
		return (getVisibility() == View.VISIBLE);
	}

	public void toggle() {
		if (isShow()) {
			slideOut();
		} else {
			slideIn();
		}
	}
}
