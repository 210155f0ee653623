/*
 * Draws a filled red dot in the upper-right area of a RadioButton while a badge flag is set.
 * showBadge and hideBadge toggle the flag and redraw, and any press on the button clears it.
 */
package net.zalnemex.iemssupport.mainfragment.model;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RadioButton;

/**
 * 小红点控件
 */
public class MyRadioButton extends RadioButton{

    private Paint mPaint;

    private float centerX;
    private float centerY;
    private float radius;

    private boolean showBadge;

    public MyRadioButton(Context context) {
        super(context);
        initPaint();
    }

    public MyRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public MyRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        mPaint = new Paint();
        mPaint.setColor(Color.parseColor("#FF4136"));
        mPaint.setStyle(Paint.Style.FILL);
    }

    //      显示小红点
    public void showBadge() {
        showBadge = true;
        invalidate();
    }

    //      隐藏小红点
    public void hideBadge() {
        showBadge = false;
        invalidate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only the initial press clears the badge; the event is always passed on, so normal
        // checking still happens.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
//			消失小红点
            hideBadge();
        }
        return super.dispatchTouchEvent(event);
    }
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Integer division happens before the result is stored. For w = 101, 101/4 = 25, and times
        // 3 gives 75; for h = 50 the centre y is 12.
        centerX = w/4*3;
        centerY = h/4;
        // The radius is a tenth of the smaller side, also rounded down: 200 x 80 gives 8.
        if(h > w){
            radius = w / 10;
        }else{
            radius = h /10;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The dot is drawn after the button's own content, so it sits on top of it.
        if (showBadge) {
            canvas.drawCircle(centerX, centerY, radius, mPaint);
        }
    }

}
