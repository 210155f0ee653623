/*
 * Builds the endpoint URLs for the beta build by joining a prefix with a path, both read from
 * Android string resources. The constructor loads the prefixes once. Each accessor then looks up
 * its path resource on every call and joins the two with plain string addition, so no separator is
 * inserted and any slash has to be part of the resource text. Most accessors use urlPre, while the
 * version-check and system-state calls use the system prefix and the two visit-log calls use
 * pub_a. The remaining accessors return a stored value, a bare path or null.
 */
package net.zalnemex.bulb.bases.url;

import android.content.Context;

import net.zalnemex.iemsbase.R;

public class ServicesURLReleaseBeta implements ServicesURL {

	/**
	 * Prefix joined to the path of most endpoints. The constructor sets it from the beta prefix
	 * resource.
	 */
	private String urlPre = "";
	private String urlspre = "";
	/**
	 * Prefix used only by checkVersion and systemStat.
	 */
	private String systemurl = "";
	/**
	 * Returned unchanged by tuBiaoUrl, with no path appended.
	 */
	private String tubiaourl = "";
	private String pub = "";
	/**
	 * Prefix for getVisitLogRecord and isShowDetails, read from the public_a resource.
	 */
	private String pub_a = "";

	/**
	 * Held for the life of this object so each accessor can read its path resource when it is
	 * called.
	 */
	private Context ctx;

	/**
	 * ctx must be non-null, because getResources is called on it immediately.
	 */
	public ServicesURLReleaseBeta(Context ctx) {
		this.ctx = ctx;
		systemurl = ctx.getResources().getString(R.string.systemurl);
		urlPre = ctx.getResources().getString(R.string.preurl_bata);
		tubiaourl = ctx.getResources().getString(R.string.tubiaohost_bata);
		pub=ctx.getResources().getString(R.string.public_t);
		pub_a=ctx.getResources().getString(R.string.public_a);
	}

	@Override
	public String loginUrl() {
		// The parts are joined as they are. If urlPre held "P/" and the loginin resource held
		// "login", the result would be "P/login".
		return urlPre+ctx.getResources().getString(R.string.loginin);
	}

	@Override
	public String checkVersion() {
		// Uses the system prefix rather than urlPre, so version checks are built on a different
		// prefix than login and data calls.
		return systemurl + ctx.getResources().getString(R.string.autoupdate);
	}

	@Override
	public String logOutURL() {
		return urlPre + ctx.getResources().getString(R.string.loginout);
	}

	@Override
	public String getSwitch() {
		return urlPre + ctx.getResources().getString(R.string.getswitch);
	}

	@Override
	public String updateSwitch() {
		return urlPre + ctx.getResources().getString(R.string.updateswitch);
	}

	@Override
	public String getworklog() {
		return urlPre + ctx.getResources().getString(R.string.vclLogbook);
	}
	@Override
	public String getWorkLogMore() {
		return urlPre + ctx.getResources().getString(R.string.moreVclLogbook);
	}
	@Override
	public String getreport() {
		return  urlPre + ctx.getResources().getString(R.string.report);
	}

	@Override
	public String getAllReport() {
		return urlPre + ctx.getResources().getString(R.string.reportMore);
	}

	@Override
	// 实时故障接口
	public String curtFlt() {
		return  urlPre + ctx.getResources().getString(R.string.curtFlt);
	}

	@Override
	// 查询实时故障码列表
	public String fltCurList() {
		return urlPre + ctx.getResources().getString(R.string.fltCurList);
	}

	@Override
	public String vclfiles() {
		return urlPre + ctx.getResources().getString(R.string.vclfiles);
	}

	@Override
	public String vclCache() {
		return urlPre + ctx.getResources().getString(R.string.vclCache);
	}

	@Override
	public String vclMapList() {
		return urlPre + ctx.getResources().getString(R.string.vclMapList);
	}

	@Override
	public String getvclMaplist_ver() {
		// Returns the path resource alone, with no prefix, so callers get only the resource text.
		return ctx.getResources().getString(R.string.vclMapList_ver);
	}
	@Override
	public String atnFtn() {

		return urlPre + ctx.getResources().getString(R.string.atnFtn);
	}

	@Override
	public String vclList() {
		return urlPre + ctx.getResources().getString(R.string.vclList);
	}

	@Override
	public String msgList() {
		return urlPre + ctx.getResources().getString(R.string.msgList);
	}
	@Override
	public String getvcdata() {
		return urlPre+ctx.getResources().getString(R.string.vclInfo);
	}

	@Override
	public String getvcinfo() {
		
		return  urlPre + ctx.getResources().getString(R.string.getvcinfo);
	}
	@Override
	public String getcompairdata() {
		return urlPre + ctx.getResources().getString(R.string.getcompairdata);
	}
	@Override
	public String  getzhuanjiainfo()
	{
		return urlPre + ctx.getResources().getString(R.string.getzhuanjiainfo);
	}
	@Override
	public String addzhuanjiainfo()
	{
		return  urlPre + ctx.getResources().getString(R.string.addzhuanjiainfo);
	}
	@Override
	public String getAutoSearch() {
		return urlPre + ctx.getResources().getString(R.string.AutoSeVcl);
	}

	@Override
	public String thfltState() {
		return urlPre+ctx.getResources().getString(R.string.thFltState);
	}

	@Override
	public String newsLast() {
		return urlPre+ctx.getResources().getString(R.string.newsLast);
	}

	@Override
	public String svSta() {
		return urlPre+ctx.getResources().getString(R.string.svSta);
	}

	@Override
	public String trackQuery() {
		return  urlPre + ctx.getResources().getString(R.string.trackQuery);
	}

	@Override
	public String customerAtt() {
		return urlPre + ctx.getResources().getString(R.string.baseInfo);
	}

	@Override
	public String cusDetail() {
		return urlPre+ctx.getResources().getString(R.string.cusInfo);
	}

	@Override
	public String visitSearch() {
		return urlPre + ctx.getResources().getString(R.string.searchInfo);
	}

	@Override
	public String ecmInfo() {
		return urlPre+ctx.getResources().getString(R.string.vclFollowInfo);
	}

	@Override
	public String getyouhao() {
		return urlPre+ctx.getResources().getString(R.string.oilInit);
	}

	@Override
	public String getniaosu() {
		return urlPre+ctx.getResources().getString(R.string.ureaInit);
	}

	@Override
	public String getyouhaoinfo() {
		return urlPre+ctx.getResources().getString(R.string.oilContent);
	}

	@Override
	public String getxxguzhang() {
		// Reads the same fltCurList resource as fltCurList(), so both methods return the same URL.
		return urlPre+ctx.getResources().getString(R.string.fltCurList);
	}

	@Override
	public String getniaosuinfo() {
		return urlPre+ctx.getResources().getString(R.string.ureaContent);
	}

	@Override
	public String getguzhanginfo() {
		return urlPre+ctx.getResources().getString(R.string.fltContent);
	}

	@Override
	public String getallguzhang() {
		return  urlPre + ctx.getResources().getString(R.string.fltDiction);
	}

	@Override
	public String faultCodeInfo() {
		return  urlPre + ctx.getResources().getString(R.string.fltCode);
	}

	@Override
	public String  faultCodeInfomore() {
		return  urlPre + ctx.getResources().getString(R.string.getFltInfo);
	}

	// 获取系统状态
	@Override
	public String systemStat() {
		// Like checkVersion, this is built on the system prefix instead of urlPre.
		return systemurl + ctx.getResources().getString(R.string.systemstat);
	}

	@Override
	public String autoReport() {
		return urlPre + ctx.getResources().getString(R.string.autoReport);
	}

	@Override
	public String oilDay() {
		return urlPre + ctx.getResources().getString(R.string.oilday);
	}
	@Override
	public String oilVcl() {
		return urlPre + ctx.getResources().getString(R.string.oilVcl);
	}
	@Override
	public String oilDayVclCon() {
		return urlPre + ctx.getResources().getString(R.string.oilDayVclCon);
	}

	@Override
	public String serveClause() {
		return urlPre + ctx.getResources().getString(R.string.serveClause);
	}

	@Override
	public String vclAffiliation() {
		return urlPre + ctx.getResources().getString(R.string.vclAffiliation);
	}

	@Override
	public String ureaFuelRatioDay() {
		return urlPre + ctx.getResources().getString(R.string.ureaOilRateDay);
	}

	@Override
	public String ureaFuelRatioCar() {
		return urlPre + ctx.getResources().getString(R.string.ureaOilRateVcl);
	}

	@Override
	public String ureaOilRateDayDetail() {
		return urlPre + ctx.getResources().getString(R.string.ureaOilRateDayDetail);
	}
	@Override
	public String MsgfltDetail()
	{
		return urlPre + ctx.getResources().getString(R.string.MsgfltDetail);
	}
	@Override
	public String compareList() {
		return  urlPre + ctx.getResources().getString(R.string.compareList);
	}

	@Override
	public String isVclAtn() {
		return urlPre + ctx.getResources().getString(R.string.isVclAtn);
	}
	@Override
	public String tuBiaoUrl() {
		// Returns the value read once in the constructor and appends nothing to it.
		return tubiaourl;
	}
	@Override
	public String fltDetail() {
		// Returns null, so callers must check the result before using it.
		return null;
	}
	@Override
	public String jiechuBangd() {
		return urlPre+ctx.getResources().getString(R.string.cleanBanging);
	}
	@Override
	public String wifiKaiGuan() {
		return urlPre+ctx.getResources().getString(R.string.sysSwitch);
	}
	@Override
	public String xiuGaiMiMa() {
		return urlPre+ctx.getResources().getString(R.string.chanPassword);
	}
	@Override
	public String miMaDongTai() {
		return urlPre+ctx.getResources().getString(R.string.AccountPassState);
	}
	@Override
	public String getVisitLogRecord() {
		// Joins the path to the public_a prefix, while the test build joins the same path to the
		// public_t prefix.
		return pub_a+ctx.getResources().getString(R.string.visitLogRecord);
	}

	@Override
	public String isShowDetails() {
		return pub_a+ctx.getResources().getString(R.string.isShowDetails);
	}
}
