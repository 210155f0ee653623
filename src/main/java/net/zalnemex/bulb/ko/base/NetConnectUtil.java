/*
 * Shows a no-network prompt on whichever activity last called getInstance and handles its buttons.
 * getInstance swaps the shared static activity and drops the cached dialog when a different
 * activity is passed. netConnTip then builds the dialog lazily through DialogUtils with this
 * object as listener, so getInstance must be called before it.
 */
package net.zalnemex.bulb.ko.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.DatePicker;

import net.zalnemex.bulb.base.ui.BaseInterface;

/**
 * Singleton. The activity is taken from each getInstance call; when it changes, the dialog is
 * rebuilt for the new activity.
 */
public class NetConnectUtil implements BaseInterface {

    private static NetConnectUtil  netConnectUtil;

    private static Activity activity;

    private Dialog netDialog;

    public static NetConnectUtil getInstance(Activity act) {
        if (netConnectUtil == null) {
            netConnectUtil = new NetConnectUtil();

        }
        if (activity != act) {
            activity = act;
            netConnectUtil.netDialog = null;
        }
        return netConnectUtil;
    }

    public void netConnTip() {
        //如果没有网络,提示打开无线网设置
        if (!CommonUtils.isNetConn(activity)) {
            // Built once per activity and reused; the isShowing check stops a second copy from stacking.
            if (netDialog == null) {
                // Positive is 取消 (cancel) and negative is 设置 (settings), which is why onClick
                // treats BUTTON_NEGATIVE as opening the settings.
                netDialog = DialogUtils.createDialog(activity, this, "取消", "设置",
                        "网络提示", "网络未连接!请开启GPRS或WIFI网络连接");
            }
            if (!netDialog.isShowing()) {
                netDialog.show();
            }
        }
    }

    /**
     * Required by BaseInterface; this class only acts on dialog buttons.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            netDialog.dismiss();
        }
        if (which == DialogInterface.BUTTON_NEGATIVE) {
            Intent intent;
            // API 11 and later use the public wireless settings action, and older releases target
            // the settings component directly; both start for result with request code 55, which
            // arrives in the activity's onActivityResult.
            if (Build.VERSION.SDK_INT > 10) {
                intent=new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
                activity.startActivityForResult(intent,55);
            } else {
                intent = new Intent();
                ComponentName component=new ComponentName("com.android.settings","com.android.settings.WirelessSettings");
                intent.setComponent(component);
                intent.setAction("android.intent.action.VIEW");
                activity.startActivityForResult(intent,55);
            }

        }
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

    }

}
