/*
 * Shows short toasts: plain text or resource messages, plus messages chosen by numeric error
 * codes. Network codes come from reply envelopes and data codes from the inner reply.
 */
package net.zalnemex.iemssupport.utils;

import android.content.Context;
import android.widget.Toast;

import net.zalnemex.iemssupport.R;

public class ToastUtils {
	public static void show(Context context, String info) {
		Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
	}

	/**
	 * This overload passes info to Toast as a string resource id.
	 */
	public static void show(Context context, int info) {
		Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Codes 1 and 2 share the same message, and 3 has its own. Every other code shows English text
	 * with the number, so 7 gives "Unknown Network Error. Code: 7". IOUtils calls this for any
	 * non-zero envelope code.
	 */
	public static void showNetworkError(Context context, int code) {
		if (code == 1) {
			Toast.makeText(context, context.getString(R.string.requestLinkfail), Toast.LENGTH_SHORT).show();
		} else if (code == 2) {
			Toast.makeText(context, context.getString(R.string.requestLinkfail), Toast.LENGTH_SHORT).show();
		} else if (code == 3) {
			Toast.makeText(context, context.getString(R.string.nonetwork), Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(context, "Unknown Network Error. Code: " + code, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Each listed code has its own app_resultCode string: 101–116, 122–125, 200, 210, 220 and 230.
	 * Any other code, such as 118 or 1, shows the English fallback with the number.
	 */
	public static void showDataError(Context context, int code) {
		if (code == 101) {
			Toast.makeText(context, context.getString(R.string.app_resultCode_101), Toast.LENGTH_SHORT).show();
		} else if (code == 102) {
			Toast.makeText(context, context.getString(R.string.app_resultCode_102), Toast.LENGTH_SHORT).show();
		} else if (code == 103) {
			Toast.makeText(context, context.getString(R.string.app_resultCode_103), Toast.LENGTH_SHORT).show();
		} else if (code == 104) {
			Toast.makeText(context, context.getString(R.string.app_resultCode_104), Toast.LENGTH_SHORT).show();
		} else if (code == 105) {
			Toast.makeText(context, context.getString(R.string.app_resultCode_105), Toast.LENGTH_SHORT).show();
		} else if (code == 106) {
			Toast.makeText(context, context.getString(R.string.app_resultCode_106), Toast.LENGTH_SHORT).show();
		} else if (code == 107) {
			Toast.makeText(context, context.getString(R.string.app_resultCode_107), Toast.LENGTH_SHORT).show();
		} else if (code == 108) {
			Toast.makeText(context, context.getString(R.string.app_resultCode_108), Toast.LENGTH_SHORT).show();
		} else if (code == 109) {
			Toast.makeText(context, context.getString(R.string.app_resultCode_109), Toast.LENGTH_SHORT).show();
		} else if (code == 110) {
			Toast.makeText(context, context.getString(R.string.app_resultCode_110), Toast.LENGTH_SHORT).show();
		} else if (code == 111) {
			Toast.makeText(context, context.getString(R.string.app_resultCode_111), Toast.LENGTH_SHORT).show();
		} else if (code == 112) {
			Toast.makeText(context, context.getString(R.string.app_resultCode_112), Toast.LENGTH_SHORT).show();
		} else if (code == 113) {
			Toast.makeText(context, context.getString(R.string.app_resultCode_113), Toast.LENGTH_SHORT).show();
		} else if (code == 114) {
			Toast.makeText(context, context.getString(R.string.app_resultCode_114), Toast.LENGTH_SHORT).show();
		} else if (code == 115) {
			Toast.makeText(context, context.getString(R.string.app_resultCode_115), Toast.LENGTH_SHORT).show();
		} else if (code == 116) {
			Toast.makeText(context, context.getString(R.string.app_resultCode_116), Toast.LENGTH_SHORT).show();
		} else if (code == 122) {
			Toast.makeText(context, context.getString(R.string.app_resultCode_122), Toast.LENGTH_SHORT).show();
		} else if (code == 123) {
			Toast.makeText(context, context.getString(R.string.app_resultCode_123), Toast.LENGTH_SHORT).show();
		} else if (code == 124) {
			Toast.makeText(context, context.getString(R.string.app_resultCode_124), Toast.LENGTH_SHORT).show();
		} else if (code == 125) {
			Toast.makeText(context, context.getString(R.string.app_resultCode_125), Toast.LENGTH_SHORT).show();
		} else if (code == 200) {
			Toast.makeText(context, context.getString(R.string.app_resultCode_200), Toast.LENGTH_SHORT).show();
		} else if (code == 210) {
			Toast.makeText(context, context.getString(R.string.app_resultCode_210), Toast.LENGTH_SHORT).show();
		} else if (code == 220) {
			Toast.makeText(context, context.getString(R.string.app_resultCode_220), Toast.LENGTH_SHORT).show();
		} else if (code == 230) {
			Toast.makeText(context, context.getString(R.string.app_resultCode_230), Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(context, "Unknown Data Error. Code: " + code, Toast.LENGTH_SHORT).show();
		}

	}

}
