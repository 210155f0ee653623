/*
 * Bridges a web page to native screens: each @JavascriptInterface method is called from page
 * script and opens a new ActWeb page with a title string and a URL built by WebUtilPath, opens the
 * scan screen, closes the hosting ActWeb, or opens a page and then closes this one. The install
 * methods take two ids joined as terminal_vehicle and split them before building the URL.
 */
package net.zalnemex.iemssupport.web.ui;

import android.webkit.JavascriptInterface;
import android.widget.Toast;

import net.zalnemex.iems.journalrecord.ui.JournalRecordutils;
import net.zalnemex.iemssupport.R;
import net.zalnemex.iemssupport.web.modul.WebUtilPath;
import net.zalnemex.iemssupport.zxing.activity.CaptureActivity;

/**
 * H5方法 调用类
 * 页面 loadUrl 的时候会调用的交互类，
 */
public class WebJavaScriptInterface {

	/**
	 * Hosting page, used for string resources, as the starting point for new pages, for the device
	 * address from intToIp, and as the page that gets finished.
	 */
	private ActWeb activity;

	public WebJavaScriptInterface(ActWeb activity) {
		this.activity = activity;
	}

	/**
	 * 更新节油方案
	 */
	@JavascriptInterface
	@SuppressWarnings("unused")
	public void getHighOilUpdateMsg(String rulerId) {
		ActWeb.start(activity,
				activity.getResources().getString(R.string.change_rule),
				WebUtilPath.getHigh_fuelChange(activity, rulerId));
	}

	/**
	 * 添加节油方案
	 */
	@JavascriptInterface
	@SuppressWarnings("unused")
	public void getHighOilAddMsg() {
		ActWeb.start(activity,
				activity.getResources().getString(R.string.add_rule),
				WebUtilPath.getHigh_fuelNew(activity));

	}

	/**
	 * 保存节油方案
	 */
	@JavascriptInterface
	@SuppressWarnings("unused")
	public void getHighOilsaveMsg() {
		// Closes the page first, then hands a fixed label with this activity to
		// JournalRecordutils.
		activity.finish();
		JournalRecordutils.setdata(activity, "高油耗提醒-方案保存");

	}

	/**
	 * 保存节油方案并绑定车辆
	 */
	@JavascriptInterface
	@SuppressWarnings("unused")
	public void getHighOilsaveMsgABand(String rulerId) {

		// The binding page is started first and this page is finished after it, so going back from
		// the binding page does not return to this page.
		ActWeb.start(activity,
				activity.getResources().getString(R.string.car_banding),
				WebUtilPath.getCarBangding(activity, rulerId));
		activity.finish();
		JournalRecordutils.setdata(activity, "高油耗提醒-方案保存");

	}

	@JavascriptInterface
	@SuppressWarnings("unused")
	public void getHighOilBangVcl() {
		activity.finish();
		JournalRecordutils.setdata(activity, "高油耗提醒-绑定车辆");
	}

	/***
	 * 装机图片添加
	 */
	@JavascriptInterface
	@SuppressWarnings("unused")
	public void InstallAdd(String singlgFlag) {
		// The flag is split on underscores, and only exactly two parts set the ids. For example,
		// "12_34" gives t_id "12" and v_id "34", while "12" or "1_2_3" leave both ids empty.
		String[] flag = singlgFlag.split("_");
		String t_id = "";
		String v_id = "";
		if (flag.length == 2) {
			t_id = flag[0];
			v_id = flag[1];
		}
		// appInstallVclInfoAdd takes the vehicle id before the terminal id, which is the reverse
		// of the split order.
		ActWeb.start(activity,
				activity.getString(R.string.terminal_detection),
				WebUtilPath.appInstallVclInfoAdd(activity, v_id, t_id, activity.intToIp()));

	}

	@JavascriptInterface
	@SuppressWarnings("unused")
	public void InstallScanCode() {

		CaptureActivity.start(activity,
				activity.getString(R.string.terminal_installation), 10);
	}

	/**
	 * 跳转显示界面
	 */
	@JavascriptInterface
	@SuppressWarnings("unused")
	public void InstallResultShow(String idFlag) {
		// Uses the same split as InstallAdd, but appInstallResultDetail takes the terminal id
		// first.
		String[] id = idFlag.split("_");
		String t_id = "";
		String v_id = "";
		if (id.length == 2) {
			t_id = id[0];
			v_id = id[1];
		}
		ActWeb.start(activity,
				activity.getString(R.string.terminal_installation_status),
				WebUtilPath.appInstallResultDetail(activity, t_id, v_id, activity.intToIp()));
	}

	/**
	 * 建档点击取消关闭此页面
	 */
	@JavascriptInterface
	@SuppressWarnings("unused")
	public void InstallVclInfoEdit(String singleFlag) {
		activity.finish();

	}

	/**
	 * 建档保存
	 */
	@JavascriptInterface
	@SuppressWarnings("unused")
	public void tallVclInfo(String singlgFlag) {
		String[] flag = singlgFlag.split("_");
		String t_id = "";
		String v_id = "";
		if (flag.length == 2) {
			t_id = flag[0];
			v_id = flag[1];
		}
		ActWeb.start(activity, activity.getString(R.string.vehicle_information),
				WebUtilPath.appInstallVclInfoEdit(activity, v_id, t_id, activity.intToIp()));


	}

	/**
	 * 建档
	 */
	@JavascriptInterface
	@SuppressWarnings("unused")
	public void InstallVclInfo(String singlgFlag) {
		String[] flag = singlgFlag.split("_");
		String t_id = "";
		String v_id = "";
		if (flag.length == 2) {
			t_id = flag[0];
			v_id = flag[1];
		}
		ActWeb.start(activity, activity.getString(R.string.vehicle_information),
				WebUtilPath.appInstallVclInfoEdit(activity, v_id, t_id, activity.intToIp()));


	}

	/**
	 * 重检
	 */
	@JavascriptInterface
	@SuppressWarnings("unused")
	public void InstallRetry(String singlgFlag) {
		String[] flag = singlgFlag.split("_");
		String t_id = "";
		String v_id = "";
		if (flag.length == 2) {
			t_id = flag[0];
			v_id = flag[1];
		}
		ActWeb.start(activity,
				activity.getString(R.string.redetect),
				WebUtilPath.appInstallRecheck(activity, v_id, t_id, activity.intToIp()));
		// Finishes after opening the recheck page, so the recheck page takes this page's place.
		activity.finish();

	}

	/**
	 * 检测通过
	 */
	@JavascriptInterface
	@SuppressWarnings("unused")
	public void InstallCheck(String singlgFlag) {
		// The flag is not read; a passed check only closes the page.
		activity.finish();

	}

	/**
	 * 检测不通过删除
	 */
	@JavascriptInterface
	@SuppressWarnings("unused")
	public void InstallCheckDel(String singlgFlag) {

		// Shows the delete message before closing; the flag is not read.
		Toast.makeText(activity, activity.getString(R.string.delete_sucess), Toast.LENGTH_SHORT).show();
		activity.finish();

	}

	/**
	 * 选择图片
	 */
	@JavascriptInterface
	@SuppressWarnings("unused")
	public void ChooseImage(String img) {
	}
}
