/*
 * Wraps an Activity's content so that a drag from an enabled edge slides it away and finishes the
 * Activity. attachToActivity must run first; until then mContentView is null and every touch
 * returns false. A touch that starts within mEdgeSize of an enabled edge becomes a drag once it
 * passes the touch slop. Each move sets the content's translation, and on release the Activity is
 * finished past the threshold or the content springs back to zero. drawChild paints the matching
 * shadow beside the moved content.
 */
package net.zalnemex.bulb.bases.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import net.zalnemex.bulb.R;

/**
 * 右滑返回布局：attachToActivity 把 Activity 的内容挂到本布局下，
 * 从边缘滑动超过三分之一时关闭该 Activity。
 */
public class SwipeBackLayout extends FrameLayout {
	/** edge_flag 取值（attrs.xml 的 enum） */
	private static final int FLAG_LEFT = 0;
	private static final int FLAG_RIGHT = 1;
	private static final int FLAG_BOTTOM = 2;
	private static final int FLAG_ALL = 3;
	/** 正在跟踪的边缘 */
	private static final int EDGE_LEFT = 1;
	private static final int EDGE_RIGHT = 2;
	private static final int EDGE_BOTTOM = 3;

	/**
	 * Fraction of the layout's width (left or right edge) or height (bottom edge) that mOffset
	 * must exceed on ACTION_UP to finish; e.g. on a 1080 px wide layout a left drag must pass 324
	 * px.
	 */
	private static final float SCROLL_THRESHOLD = 0.3f;

	private Activity mActivity;
	private View mContentView;
	private boolean mEnable = true;
	/**
	 * Width in pixels of the touch zone along each enabled edge; the default is 20dp, i.e. 40 px
	 * at density 2.
	 */
	private int mEdgeSize;
	private int mEdgeFlag;
	private Drawable mShadowLeft;
	private Drawable mShadowRight;
	private Drawable mShadowBottom;
	private final int mTouchSlop;

	/** 当前跟踪的边缘，0 表示没有 */
	private int mTrackingEdge;
	private boolean mDragging;
	private float mDownX;
	private float mDownY;
	/**
	 * Current distance in pixels the content is moved toward closing; drawChild draws shadows only
	 * while it is above zero.
	 */
	private int mOffset;

	public SwipeBackLayout(Context context) {
		this(context, null);
	}

	public SwipeBackLayout(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.SwipeBackLayoutStyle);
	}

	/**
	 * A shadow attribute that is not set stays null, and drawChild then draws nothing for that
	 * edge.
	 */
	public SwipeBackLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.SwipeBackLayout, defStyle, 0);
		float density = getResources().getDisplayMetrics().density;
		mEdgeSize = a.getDimensionPixelSize(
				R.styleable.SwipeBackLayout_edge_size, (int) (20 * density));
		mEdgeFlag = a.getInt(R.styleable.SwipeBackLayout_edge_flag, FLAG_LEFT);
		mShadowLeft = a.getDrawable(R.styleable.SwipeBackLayout_shadow_left);
		mShadowRight = a.getDrawable(R.styleable.SwipeBackLayout_shadow_right);
		mShadowBottom = a.getDrawable(R.styleable.SwipeBackLayout_shadow_bottom);
		a.recycle();
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/**
	 * 启用或禁用滑动返回
	 */
	public void setEnableGesture(boolean enable) {
		mEnable = enable;
	}

	/**
	 * 把 Activity 的 decor 内容移入本布局，本布局再挂到 decor 上
	 */
	public void attachToActivity(Activity activity) {
		mActivity = activity;
		TypedArray a = activity.getTheme().obtainStyledAttributes(
				new int[] { android.R.attr.windowBackground });
		int background = a.getResourceId(0, 0);
		a.recycle();

		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		View decorChild = decor.getChildAt(0);
		// When the theme's windowBackground is a resource, it is set on the moved child so the
		// background slides with the content.
		if (background != 0) {
			decorChild.setBackgroundResource(background);
		}
		// The child must leave the decor before addView, because a view that already has a parent
		// cannot be added again; this layout then takes its place under the decor.
		decor.removeView(decorChild);
		addView(decorChild);
		mContentView = decorChild;
		decor.addView(this);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!mEnable || mContentView == null) {
			return false;
		}
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mDragging = false;
			// Records which enabled edge, if any, the touch began on; 0 leaves the whole gesture
			// to the children.
			mTrackingEdge = edgeAt(mDownX, mDownY);
			break;
		case MotionEvent.ACTION_MOVE:
			// distance is signed toward closing, so only a move that way beyond the slop starts a
			// drag; e.g. with a slop of 16 px, a left-edge touch moving 20 px right begins
			// dragging, while 20 px left does not.
			if (mTrackingEdge != 0 && distance(ev) > mTouchSlop) {
				mDragging = true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mTrackingEdge = 0;
			mDragging = false;
			break;
		}
		// Returning true takes the rest of the gesture away from the children, so later events go
		// to onTouchEvent.
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!mEnable || mContentView == null) {
			return false;
		}
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		// Reached when no child consumed the down; returning true only on an edge keeps the later
		// events of this gesture coming here.
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mTrackingEdge = edgeAt(mDownX, mDownY);
			return mTrackingEdge != 0;
		case MotionEvent.ACTION_MOVE:
			if (mTrackingEdge == 0) {
				return false;
			}
			mDragging = true;
			// Moving back past the start point is clamped to 0, so the content never slides the
			// other way.
			setOffset((int) Math.max(0, distance(ev)));
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mTrackingEdge == 0) {
				return false;
			}
			int size = mTrackingEdge == EDGE_BOTTOM ? getHeight() : getWidth();
			// A cancel always springs back; only a release past the threshold closes.
			boolean close = ev.getAction() == MotionEvent.ACTION_UP
					&& mOffset > size * SCROLL_THRESHOLD;
			mDragging = false;
			if (close) {
				setOffset(size);
				// overridePendingTransition(0, 0) drops the default exit animation, since
				// setOffset(size) has already moved the content by its full width or height.
				mActivity.finish();
				mActivity.overridePendingTransition(0, 0);
			} else {
				setOffset(0);
			}
			mTrackingEdge = 0;
			return true;
		}
		return false;
	}

	/** 按下点所在的（已启用的）边缘 */
	private int edgeAt(float x, float y) {
		// With FLAG_ALL the edges are tried left, right, bottom in turn, so a bottom-left corner
		// touch tracks the left edge. E.g. width 1080 and mEdgeSize 40: x 1045 gives EDGE_RIGHT.
		boolean all = mEdgeFlag == FLAG_ALL;
		if ((all || mEdgeFlag == FLAG_LEFT) && x < mEdgeSize) {
			return EDGE_LEFT;
		}
		if ((all || mEdgeFlag == FLAG_RIGHT) && x > getWidth() - mEdgeSize) {
			return EDGE_RIGHT;
		}
		if ((all || mEdgeFlag == FLAG_BOTTOM) && y > getHeight() - mEdgeSize) {
			return EDGE_BOTTOM;
		}
		return 0;
	}

	/** 沿关闭方向滑动的距离 */
	private float distance(MotionEvent ev) {
		// The result is positive when moving toward closing: right for the left edge, left for the
		// right edge, up for the bottom edge.
		switch (mTrackingEdge) {
		case EDGE_LEFT:
			return ev.getX() - mDownX;
		case EDGE_RIGHT:
			return mDownX - ev.getX();
		default:
			return mDownY - ev.getY();
		}
	}

	private void setOffset(int offset) {
		mOffset = offset;
		switch (mTrackingEdge) {
		case EDGE_LEFT:
			mContentView.setTranslationX(offset);
			break;
		case EDGE_RIGHT:
			mContentView.setTranslationX(-offset);
			break;
		case EDGE_BOTTOM:
			mContentView.setTranslationY(-offset);
			break;
		default:
			mContentView.setTranslationX(0);
			mContentView.setTranslationY(0);
			break;
		}
		invalidate();
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		boolean ret = super.drawChild(canvas, child, drawingTime);
		if (child == mContentView && mOffset > 0) {
			int left = (int) (child.getLeft() + child.getTranslationX());
			int right = (int) (child.getRight() + child.getTranslationX());
			int bottom = (int) (child.getBottom() + child.getTranslationY());
			// Each shadow sits just outside the moved edge, placed from layout position plus
			// translation: left of the content for EDGE_LEFT, right of it for EDGE_RIGHT, below it
			// for EDGE_BOTTOM.
			if (mTrackingEdge == EDGE_LEFT && mShadowLeft != null) {
				mShadowLeft.setBounds(left - mShadowLeft.getIntrinsicWidth(),
						child.getTop(), left, child.getBottom());
				mShadowLeft.draw(canvas);
			} else if (mTrackingEdge == EDGE_RIGHT && mShadowRight != null) {
				mShadowRight.setBounds(right, child.getTop(),
						right + mShadowRight.getIntrinsicWidth(), child.getBottom());
				mShadowRight.draw(canvas);
			} else if (mTrackingEdge == EDGE_BOTTOM && mShadowBottom != null) {
				mShadowBottom.setBounds(child.getLeft(), bottom, child.getRight(),
						bottom + mShadowBottom.getIntrinsicHeight());
				mShadowBottom.draw(canvas);
			}
		}
		return ret;
	}
}
