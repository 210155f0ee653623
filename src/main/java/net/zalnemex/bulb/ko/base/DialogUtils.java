/*
 * Static factory methods that build but never show Android dialogs: confirm dialogs with one or
 * two buttons, list pickers, a sized custom-content dialog and horizontal progress dialogs.
 * Overloads taking a BaseActivity register the activity itself as the button or item listener,
 * while most taking a plain Activity send clicks to a separate BaseInterface. The shorter
 * overloads fill in default Chinese labels and delegate to fuller ones, and callers must call show
 * themselves.
 */
package net.zalnemex.bulb.ko.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;

import net.zalnemex.bulb.androidstandard.utils.PackageManagerUtils;
import net.zalnemex.bulb.base.ui.BaseActivity;
import net.zalnemex.bulb.base.ui.BaseInterface;

public class DialogUtils{
	
	/**
	 * @Title: createDeleteTipDialog
	 * @Description: 创建删除提示信息
	 */
	public static Dialog createDeleteTipDialog(BaseActivity act) {
		// Delete confirmation: fixed title and message, with the button labels supplied by the
		// createDialog overload it calls.
		String title = "提示";
		String message = "确认删除此记录吗？";
		return createDialog(act, title, message);
	} 
	
	/**
	 * @Title: createDialog
	 * @Description: 创建普通消息Dialog
	 * @param act
	 * @param title
	 * @param message
	 * @return dialog
	 */
	public static Dialog createDialog(BaseActivity act, String title, String message) {
		// Fills in the default labels 确定 (OK) and 取消 (Cancel); the first label goes on the
		// positive button.
		return createDialog(act, "确定", "取消", title, message);
	}

	public static Dialog createDialog(BaseActivity act, String butOneName, String butTwoName, String title, String message) {
		Builder dialog = new AlertDialog.Builder(act);
		dialog.setTitle(title);
		dialog.setMessage(message);
		// The same activity handles both buttons, so it must tell them apart by the which
		// argument, BUTTON_POSITIVE or BUTTON_NEGATIVE.
		dialog.setPositiveButton(butOneName, act);
		dialog.setNegativeButton(butTwoName, act);
		return dialog.create();
	}
	
	/**
	 * Builds exactly what the six-argument createDialog with a BaseInterface builds.
	 */
	public static Dialog createsaveDialog(Activity act,BaseInterface lis, String butOneName, String butTwoName, String title, String message) {
		Builder dialog = new AlertDialog.Builder(act);
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setPositiveButton(butOneName, lis);
		dialog.setNegativeButton(butTwoName, lis);
		return dialog.create();
	}
	
	/**
	 * Single-button variant: only a positive button is added, so the listener only ever sees
	 * BUTTON_POSITIVE from buttons.
	 */
	public static Dialog createDialog(Activity act,BaseInterface lis, String butOneName, String title, String message) {
		Builder dialog = new AlertDialog.Builder(act);
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setPositiveButton(butOneName, lis);
		return dialog.create();
	}

	
	public static Dialog createDialog(Activity act,BaseInterface lis, String title, String message) {
		// Defaults here are 确认 and 取消, differing in the first label from the BaseActivity
		// overload's 确定.
		return createDialog(act, lis, "确认", "取消", title, message);
	}
	
	public static Dialog createDialog(Activity act,BaseInterface lis, String butOne, String butTwo, String title, String message) {
		Builder dialog = new AlertDialog.Builder(act);
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setPositiveButton(butOne, lis);
		dialog.setNegativeButton(butTwo, lis);
		return dialog.create();
	}
	

	

	public static Dialog createDialog(BaseActivity act, String title, View contentView) {
		Builder builder = new AlertDialog.Builder(act);
		builder.setTitle(title);
		builder.setView(contentView);
		builder.setPositiveButton("确定", act);
		builder.setNegativeButton("取消", act);
		return builder.create();
	}
	
	/**
	 * Plain Dialog instead of AlertDialog so the window can be sized: centered, 80% of the display
	 * width and 0.7 alpha, so a 1080-pixel-wide display gives 864 pixels. No buttons are added.
	 */
	public static Dialog createDialog(Activity act, String title, View contentView) {
		Display d = act.getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
		Dialog dialog = new Dialog(act);
		
		dialog.setTitle(title);
		dialog.setContentView(contentView);
		
        Window dialogWindow = dialog.getWindow();
        
		// The attributes are edited and then written back with setAttributes, which is what
		// applies them to the window.
		LayoutParams lp = dialogWindow.getAttributes();
		
		dialogWindow.setGravity(Gravity.CENTER);
		lp.width = (int) (d.getWidth() * 0.8); // 宽度
		lp.alpha = 0.7f; // 透明度
		dialogWindow.setAttributes(lp);
		return dialog;
	}

	public static Dialog createMessageandAdrDialog(Activity act, String title, Dialog contentView) {
		Builder builder = new AlertDialog.Builder(act);
		builder.setTitle(title);
		return builder.create();
	}

	/**
	 * itmes is an array resource id whose entries become the list; tapping entry i reports i as
	 * which to the activity's onClick.
	 */
	public static Dialog createDialog(BaseActivity act, int itmes) {
		Builder builder = new AlertDialog.Builder(act);
		builder.setItems(itmes, act);
		return builder.create();
	}

	public static Dialog createDialog(Activity act, BaseInterface lis, int itmes) {
		Builder builder = new AlertDialog.Builder(act);
		builder.setItems(itmes, lis);
		return builder.create();
	}

	/**
	 * String array variant; selecting item i calls the activity's onClick with which equal to i.
	 */
	public static Dialog createArrayDialog(BaseActivity act, String[] itmes) {
		Builder builder = new AlertDialog.Builder(act);
		builder.setItems(itmes, act);
		return builder.create();
	}

	public static Dialog createArrayDialog(Activity act, BaseInterface lis, String[] itmes) {
		Builder builder = new AlertDialog.Builder(act);
		builder.setItems(itmes, lis);
		return builder.create();
	}
	
	/**
	 * @Title: createProgressDialog
	 * @Description: 创建进度条
	 * @param act
	 * @param butOne
	 * @param butTwo
	 * @param msg
	 */
	public static ProgressDialog createProgressDialog(BaseActivity act,
			 String butOne, String butTwo, String msg) {
		// The title is the app name, not a parameter.
		String titlename = PackageManagerUtils.getInstance(act).getAppName();
		ProgressDialog mProgressDialog = new ProgressDialog(act);
		mProgressDialog.setTitle(titlename);
		mProgressDialog.setMessage(msg);
		mProgressDialog.setIndeterminate(false);
		mProgressDialog.setButton(DialogInterface.BUTTON_POSITIVE, butOne, act);
		mProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, butTwo, act);
		// Determinate bar from 0 to 100, started at 1 so some progress shows at once; the back key
		// can cancel it, a touch outside cannot.
		mProgressDialog.setMax(100);
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgressDialog.setCancelable(true);
		mProgressDialog.setProgress(1);
		return mProgressDialog;
	}
	
	/**
	 * @Title: createProgressDialog
	 * @Description: 创建进度条
	 * @param act
	 * @param listener
	 * @param butOne
	 * @param butTwo
	 * @param msg
	 */
	public static ProgressDialog createProgressDialog(Activity act,
			BaseInterface listener, String butOne, String butTwo, String msg) {
		String titlename = PackageManagerUtils.getInstance(act).getAppName();
		ProgressDialog mProgressDialog = new ProgressDialog(act);
		mProgressDialog.setTitle(titlename);
		mProgressDialog.setMessage(msg);
		mProgressDialog.setIndeterminate(false);
		// Buttons go to the listener instead of the activity; otherwise this matches the overload
		// above.
		mProgressDialog.setButton(DialogInterface.BUTTON_POSITIVE, butOne, listener);
		mProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, butTwo, listener);
		mProgressDialog.setMax(100);
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgressDialog.setCancelable(true);
		mProgressDialog.setProgress(1);
		return mProgressDialog;
	}
	
	/**
	 * No buttons and not cancelable, so the caller must dismiss it; progress starts at 0 because
	 * setProgress is not called.
	 */
	public static ProgressDialog createProgressDialog(BaseActivity act, String msg) {
		String titlename = PackageManagerUtils.getInstance(act).getAppName();
		ProgressDialog mProgressDialog = new ProgressDialog(act);
		mProgressDialog.setTitle(titlename);
		mProgressDialog.setMessage(msg);
		mProgressDialog.setIndeterminate(false);
		mProgressDialog.setMax(100);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgressDialog.setCancelable(false);
		return mProgressDialog;
	}

	/**
	 * Builds the same dialog as the message-only overload above, but accepts any Activity.
	 */
	public static ProgressDialog createjinduProgressDialog(Activity activity,
			String string) {
		String titlename = PackageManagerUtils.getInstance(activity).getAppName();
		ProgressDialog mProgressDialog = new ProgressDialog(activity);
		mProgressDialog.setTitle(titlename);
		mProgressDialog.setMessage(string);
		mProgressDialog.setIndeterminate(false);
		mProgressDialog.setMax(100);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgressDialog.setCancelable(false);
		return mProgressDialog;
	}
	
}
