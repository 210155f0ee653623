/*
 * Square container for the GestureDrawline grid. It creates the drawline with the mode, password
 * and callback it is given, sizes it to a square and forwards clearDrawlineState to it.
 */
package net.zalnemex.bulb.fund.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 手势密码容器：一个正方形区域，里面是画九宫格和连线的 GestureDrawline。
 */
public class GestureContentView extends ViewGroup {

	private GestureDrawline gestureDrawline;

	/**
	 * @param isVerify 是否为校验模式（否则为设置模式）
	 * @param passWord 校验模式下用来比较的密码
	 * @param callBack 手势输入的回调
	 */
	public GestureContentView(Context context, boolean isVerify,
			String passWord, GestureDrawline.GestureCallBack callBack) {
		super(context);
		gestureDrawline = new GestureDrawline(context, isVerify, passWord,
				callBack);
		addView(gestureDrawline);
	}

	/**
	 * 把本控件放到指定的布局里（居中，取可用宽高中较小的一边为边长）
	 */
	public void setParentView(ViewGroup parent) {
		// Matching the parent with center gravity lets FrameLayout center the square that
		// onMeasure reports.
		parent.addView(this, new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
				Gravity.CENTER));
	}

	/**
	 * 延迟 delayTime 毫秒后清除已画的连线，0 表示立即清除
	 */
	public void clearDrawlineState(long delayTime) {
		gestureDrawline.clearDrawlineState(delayTime);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// The side is the width unless a bounded height is smaller: 1080 by 1500 gives 1080, and
		// 1080 by 800 gives 800. An UNSPECIFIED height is ignored.
		int side = width;
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED
				&& height < width) {
			side = height;
		}
		int spec = MeasureSpec.makeMeasureSpec(side, MeasureSpec.EXACTLY);
		gestureDrawline.measure(spec, spec);
		setMeasuredDimension(side, side);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The drawline fills the container exactly, starting at its own origin.
		gestureDrawline.layout(0, 0, r - l, b - t);
	}
}
