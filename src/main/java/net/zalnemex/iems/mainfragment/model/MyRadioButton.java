/*
 * A RadioButton that can paint a filled circular badge near its top-right corner. showBadge and
 * hideBadge set a flag and call invalidate so that onDraw repaints. onSizeChanged recomputes the
 * circle's centre and radius whenever the size changes, and a touch press clears the badge before
 * normal touch handling.
 */
package net.zalnemex.iems.mainfragment.model;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RadioButton;

public class MyRadioButton extends RadioButton {

    private boolean showBadge;

    private Paint mPaint;
    private float centerX;
    private float centerY;
    private float radius;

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

    /**
     * All three constructors call this, so the badge paint is the same however the view is built.
     */
    private void initPaint() {
        mPaint = new Paint();
        mPaint.setColor(Color.parseColor("#FF4136"));
        mPaint.setStyle(Paint.Style.FILL);
    }

    public void showBadge() {
        showBadge = true;
        invalidate();
    }

    public void hideBadge() {
        showBadge = false;
        invalidate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Hide the badge as soon as the button is pressed
        if(event.getAction()== MotionEvent.ACTION_DOWN)
            hideBadge();

        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Integer division runs before the float assignment, so values truncate: w=102 and h=60
        // give centerX 75 (102/4=25, then 25*3) and centerY 15.
        centerX = w / 4 * 3;
        centerY = h / 4;
        // The radius is a tenth of the smaller side, also truncated: 102x60 gives 6. Equal sides
        // use h.
        if(h > w) {
            radius = w / 10;
        } else {
            radius = h / 10;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The badge is drawn after super.onDraw, so the circle sits on top of the button's own
        // content.
        if (showBadge) {
            canvas.drawCircle(centerX, centerY, radius, mPaint);
        }
    }
}
