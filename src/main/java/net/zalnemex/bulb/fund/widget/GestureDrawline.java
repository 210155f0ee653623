/*
 * Draws a 3x3 grid of nodes and records, in order, the nodes a finger touches. On finger up,
 * verify mode compares the digits with passWord and can switch the lines to the wrong color;
 * setting mode hands the digits to onGestureCodeInput. clearDrawlineState clears the selection
 * immediately or later through one posted Runnable.
 */
package net.zalnemex.bulb.fund.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码的九宫格与连线。节点按行编号 0-8，依次经过的节点组成密码，如 "0125"。
 */
public class GestureDrawline extends View {

	/**
	 * 手势输入回调
	 */
	public interface GestureCallBack {
		/** 设置模式：输入完成，返回输入的密码 */
		void onGestureCodeInput(String inputCode);

		/** 校验模式：密码正确 */
		void checkedSuccess();

		/** 校验模式：密码错误 */
		void checkedFail();
	}

	private static final int COLOR_NORMAL = Color.rgb(0x99, 0x99, 0x99);
	private static final int COLOR_SELECTED = Color.rgb(0x2c, 0x8c, 0xe4);
	private static final int COLOR_WRONG = Color.rgb(0xc7, 0x0c, 0x1e);

	private boolean isVerify;
	private String passWord;
	private GestureCallBack callBack;

	/** 已经过的节点 */
	private List<Integer> selected = new ArrayList<Integer>();
	/** 手指是否在画（按下到抬起之间） */
	private boolean drawing = false;
	/** 校验失败，连线显示为红色 */
	private boolean wrong = false;
	private float touchX;
	private float touchY;

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private Runnable clearRunnable = new Runnable() {
		@Override
		public void run() {
			clearState();
		}
	};

	public GestureDrawline(Context context, boolean isVerify, String passWord,
			GestureCallBack callBack) {
		super(context);
		this.isVerify = isVerify;
		this.passWord = passWord;
		this.callBack = callBack;
	}

	/** 单元格边长：节点按控件的实际宽高排成 3x3 */
	private float cellSize() {
		// With a 900 by 1200 view the cell is 300, and the 900-pixel square grid is centered along
		// the longer side.
		return Math.min(getWidth(), getHeight()) / 3f;
	}

	private float centerX(int index) {
		float cell = cellSize();
		// For node 4 in a 900 by 1200 view, x is 0 + 1.5 * 300 = 450, and centerY gives 150 + 1.5
		// * 300 = 600.
		return (getWidth() - 3 * cell) / 2 + (index % 3 + 0.5f) * cell;
	}

	private float centerY(int index) {
		float cell = cellSize();
		return (getHeight() - 3 * cell) / 2 + (index / 3 + 0.5f) * cell;
	}

	/** 触点所在的节点，不在任何节点上返回 -1 */
	private int nodeAt(float x, float y) {
		// The hit radius is 0.35 of a cell, less than half a cell, so the circles do not overlap
		// and at most one node matches.
		float radius = cellSize() * 0.35f;
		for (int i = 0; i < 9; i++) {
			float dx = x - centerX(i);
			float dy = y - centerY(i);
			if (dx * dx + dy * dy <= radius * radius) {
				return i;
			}
		}
		return -1;
	}

	private void addNode(float x, float y) {
		int node = nodeAt(x, y);
		// A node already taken is not added again. A node crossed between two touch samples is
		// also skipped unless a sample lands inside it.
		if (node >= 0 && !selected.contains(node)) {
			selected.add(node);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// 重新开始画时，之前留着的连线立即清掉
			removeCallbacks(clearRunnable);
			clearState();
			drawing = true;
			touchX = event.getX();
			touchY = event.getY();
			addNode(touchX, touchY);
			break;
		case MotionEvent.ACTION_MOVE:
			// A move or up that follows no down in this view returns false and skips invalidate.
			if (!drawing) {
				return false;
			}
			touchX = event.getX();
			touchY = event.getY();
			addNode(touchX, touchY);
			break;
		case MotionEvent.ACTION_UP:
			if (!drawing) {
				return false;
			}
			addNode(event.getX(), event.getY());
			drawing = false;
			// A touch that hit no node produces no callback at all.
			if (!selected.isEmpty()) {
				StringBuilder code = new StringBuilder();
				for (Integer node : selected) {
					code.append(node);
				}
				if (isVerify) {
					// Nodes 0, 1, 2 and 5 give the string 0125 for this comparison.
					if (code.toString().equals(passWord)) {
						callBack.checkedSuccess();
					} else {
						wrong = true;
						callBack.checkedFail();
					}
				} else {
					callBack.onGestureCodeInput(code.toString());
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			drawing = false;
			// A cancelled touch is dropped without any callback.
			clearState();
			break;
		}
		invalidate();
		return true;
	}

	/**
	 * 延迟 delayTime 毫秒后清除连线，0 表示立即清除
	 */
	public void clearDrawlineState(long delayTime) {
		// Removing first keeps at most one clear pending, so the latest call decides when the
		// lines disappear.
		removeCallbacks(clearRunnable);
		if (delayTime > 0) {
			postDelayed(clearRunnable, delayTime);
		} else {
			clearState();
		}
	}

	private void clearState() {
		selected.clear();
		wrong = false;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cell = cellSize();
		int lineColor = wrong ? COLOR_WRONG : COLOR_SELECTED;
		// 连线
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(cell * 0.04f);
		paint.setColor(lineColor);
		for (int i = 1; i < selected.size(); i++) {
			int from = selected.get(i - 1);
			int to = selected.get(i);
			canvas.drawLine(centerX(from), centerY(from), centerX(to),
					centerY(to), paint);
		}
		// While the finger is down, a loose line follows it from the last node to the touch point.
		if (drawing && !selected.isEmpty()) {
			int last = selected.get(selected.size() - 1);
			canvas.drawLine(centerX(last), centerY(last), touchX, touchY, paint);
		}
		// 节点
		for (int i = 0; i < 9; i++) {
			boolean on = selected.contains(i);
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(on ? lineColor : COLOR_NORMAL);
			// Each node is drawn as a ring with a radius of 0.3 cell; selected nodes also get a
			// filled 0.1-cell dot in the line color.
			canvas.drawCircle(centerX(i), centerY(i), cell * 0.3f, paint);
			if (on) {
				paint.setStyle(Paint.Style.FILL);
				canvas.drawCircle(centerX(i), centerY(i), cell * 0.1f, paint);
			}
		}
	}
}
