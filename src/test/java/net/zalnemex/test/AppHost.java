package net.zalnemex.test;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * The host's part under Robolectric: runs the main looper while the app's background work and the
 * backend stand-in answer, and opens the activities the app starts, as the system would.
 */
public final class AppHost {
    private Activity current;

    public AppHost(Class<? extends Activity> launcher) {
        this(launcher, null);
    }

    public AppHost(Class<? extends Activity> first, Intent intent) {
        current = intent == null ? Robolectric.setupActivity(first)
                : Robolectric.buildActivity(first, intent).setup().get();
    }

    public Activity current() {
        return current;
    }

    /** Runs the looper until the condition holds (or fails after 10 s). */
    public void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out on " + current);
            idle(20);
        }
    }

    /** Runs the looper for about ms milliseconds of real time. */
    public void idle(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        } while (System.currentTimeMillis() < end);
    }

    /** Waits until the current activity starts another, and opens it. */
    @SuppressWarnings("unchecked")
    public Activity follow() {
        Activity from = current;
        until(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            current = Robolectric.buildActivity(cls, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        return current;
    }

    /** Follows started activities until none is started for quietMs. */
    public Activity settle(long quietMs) {
        while (true) {
            Activity from = current;
            long end = System.currentTimeMillis() + quietMs;
            while (shadowOf(from).peekNextStartedActivity() == null && System.currentTimeMillis() < end) idle(20);
            if (shadowOf(from).peekNextStartedActivity() == null) return current;
            follow();
        }
    }

    /** Draws a gesture code (node indexes 0-8 of the 3x3 grid) on the gesture view under root. */
    public static void drawGesture(View root, String code) {
        View line = root.findViewById(net.zalnemex.bulb.R.id.gesture_container);
        while (line instanceof ViewGroup) line = ((ViewGroup) line).getChildAt(0);
        float cell = Math.min(line.getWidth(), line.getHeight()) / 3f;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < code.length(); i++) {
            int n = code.charAt(i) - '0';
            float x = (line.getWidth() - 3 * cell) / 2 + (n % 3 + 0.5f) * cell;
            float y = (line.getHeight() - 3 * cell) / 2 + (n / 3 + 0.5f) * cell;
            line.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
            if (i == code.length() - 1) line.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** The texts of the visible text views under v, in layout order. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
