/*
 * A button that slides up into place while fading in, and slides down and fades out before it
 * hides. onSizeChanged stores the height that serves as the slide distance. slideIn starts the
 * button one height below its place at 0.1 alpha and animates it to 0 offset at full alpha.
 * slideOut animates the reverse and sets GONE only when that animation ends. mSlidingOut marks a
 * slide-out still in progress, during which the view is still VISIBLE, so that slideIn can
 * interrupt it.
 */
package net.zalnemex.iems.zhuanjia;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.Button;

public class SlideButtonOld extends Button {
    public static final String TAG = "SlideButton";
    /**
     * This is the height from the last onSizeChanged, and it is 0 before the first layout, so a
     * slide started earlier has no offset.
     */
    private int mButtonHeight;
    /**
     * slideOut sets this and slideIn clears it. It lets slideIn act while the view is still
     * VISIBLE partway through a slide-out.
     */
    private boolean mSlidingOut;
 
    public SlideButtonOld(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
 
    public SlideButtonOld(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
 
    public SlideButtonOld(Context context) {
        super(context);
    }
 
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mButtonHeight = h;
        Log.d(TAG, "mButtonHeight changed " + String.valueOf(mButtonHeight));
    }
 
    public void slideIn() {
        // Skips a second call while already visible and not sliding out, so the offset and fade
        // are not restarted.
        if (getVisibility() != VISIBLE || mSlidingOut) {
            mSlidingOut = false;
            setTranslationY(mButtonHeight);
            setAlpha(0.1f);
            setVisibility(VISIBLE);
            // setListener(null) comes first: it clears the listener of a pending slideOut before
            // the new animation cancels that one, so it cannot set GONE.
            animate().setListener(null).translationY(0.0f).alpha(1.0f)
                    .setDuration(200).start();
            Log.d(TAG, "Slide Button show");
        }
    }
 
    public void slideOut() {
        // Only a VISIBLE view slides out. A second call mid-slide starts a new 200 ms animation
        // from the current offset and attaches a new listener.
        if (getVisibility() != INVISIBLE && getVisibility() != GONE) {
            mSlidingOut = true;
            animate().translationY(mButtonHeight).alpha(0.1f).setDuration(200)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            setVisibility(GONE);
                            Log.d(TAG, "Slide Button hide");
                        }
                    }).start();
        }
    }
 
    /**
     * This stays true during a slide-out, because GONE is set only at the end of the animation. In
     * that case toggle calls slideOut again rather than slideIn.
     */
    public boolean isShow() {
        return getVisibility() == VISIBLE;
    }
 
    public void toggle() {
        if (isShow()) {
            slideOut();
        } else {
            slideIn();
        }
    }
}
