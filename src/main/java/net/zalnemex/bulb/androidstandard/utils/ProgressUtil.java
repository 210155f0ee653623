package net.zalnemex.bulb.androidstandard.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import net.zalnemex.iemsbase.R;

/**
 * 等待框: one ProgressDialog at a time, shown over an Activity context, hidden by hide().
 */
public class ProgressUtil {

	private static ProgressDialog dialog;

	/**
	 * Shows the waiting dialog with the default loading text.
	 */
	public static void show(Context context) {
		show(context, R.string.base_loading);
	}

	/**
	 * Shows the waiting dialog with the text of the string resource resId, replacing one that
	 * is already shown.
	 */
	public static void show(Context context, int resId) {
		hide();
		dialog = new ProgressDialog(context);
		dialog.setMessage(context.getString(resId));
		dialog.setIndeterminate(true);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * Hides the dialog if one is shown.
	 */
	public static void hide() {
		if (dialog != null) {
			try {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			} catch (Exception e) {
				// the activity that showed it may already be gone
				Log.e("ProgressUtil", "hide error.", e);
			}
			dialog = null;
		}
	}
}
