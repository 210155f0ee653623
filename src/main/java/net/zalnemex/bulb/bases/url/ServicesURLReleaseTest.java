/*
 * Supplies the endpoint set for the test build. Only login, version check, logout and the two
 * visit-log calls build a URL, each by appending a path resource to a prefix read once in the
 * constructor. Every other accessor returns null without reading any resource, so a caller using
 * this implementation has to handle a null address for those endpoints.
 */
package net.zalnemex.bulb.bases.url;

import android.content.Context;

import net.zalnemex.iemsbase.R;

public class ServicesURLReleaseTest implements ServicesURL {

	/**
	 * Prefix from the test prefix resource. The login, version-check and logout calls use it.
	 */
	private String urlPre = "";
	private String pub = "";
	private String pub_a = "";

	private Context ctx;

	public ServicesURLReleaseTest(Context ctx) {
		this.ctx = ctx;
		urlPre = ctx.getResources().getString(R.string.preurl_test);
		pub=ctx.getResources().getString(R.string.public_t);
		// Reads the same public_t resource as pub, so here pub_a equals pub. The beta class reads
		// pub_a from public_a instead.
		pub_a=ctx.getResources().getString(R.string.public_t);

	}

	@Override
	public String loginUrl() {
		// The path comes from login_success, which is a different resource from the loginin path
		// used by the beta class.
		return urlPre + ctx.getResources().getString(R.string.login_success);
	}

	@Override
	public String checkVersion() {
		// Joins the check path to urlPre rather than to a system prefix, because this class reads
		// no system prefix.
		return urlPre + ctx.getResources().getString(R.string.checkVersion_test);
	}

	@Override
	public String logOutURL() {
		return urlPre + ctx.getResources().getString(R.string.loginout_test);

	}

	@Override
	public String getSwitch() {
		// Every accessor from here through miMaDongTai returns null.
		return null;
	}

	@Override
	public String updateSwitch() {
		return null;
	}

	@Override
	public String getworklog() {
		return null;
	}

	@Override
	public String getWorkLogMore() {
		return null;
	}

	@Override
	public String getreport() {
		return null;
	}

	@Override
	// 实时故障接口
	public String curtFlt() {
		return null;
	}

	@Override
	public String fltCurList() {
		return null;
	}

	@Override
	public String vclfiles() {
		return null;
	}

	@Override
	public String vclCache() {
		return null;
	}

	@Override
	public String atnFtn() {
		return null;
	}


	@Override
	public String vclList() {
		return null;
	}

	@Override
	public String msgList() {
		return null;
	}

	@Override
	public String vclMapList() {
		return null;
	}

	@Override
	public String getvclMaplist_ver() {
		return null;
	}

	@Override
	public String getvcdata() {
		return null;
	}

	@Override
	public String getAllReport() {
		return null;
	}
	@Override
	public String getvcinfo() {
		return null;
	}
	@Override
	public String getcompairdata() {
		return null;
	}
	@Override
	public String  getzhuanjiainfo()
	{
		return null;
	}
	@Override
	public String addzhuanjiainfo()
	{
		return null;
	}
	@Override
	public String getAutoSearch() {
		return null;
	}

	@Override
	public String thfltState() {
		return null;
	}

	@Override
	public String newsLast() {
		return null;
	}

	@Override
	public String svSta() {
		return null;
	}

	@Override
	public String trackQuery() {
		return null;
	}

	@Override
	public String customerAtt() {
		return null;
	}

	@Override
	public String cusDetail() {
		return null;
	}

	@Override
	public String visitSearch() {
		return null;
	}

	@Override
	public String ecmInfo() {
		return null;
	}

	@Override
	public String getyouhao() {
		return null;
	}

	@Override
	public String getniaosu() {
		return null;
	}

	@Override
	public String getyouhaoinfo() {
		return null;
	}

	@Override
	public String getxxguzhang() {
		return null;
	}

	@Override
	public String getniaosuinfo() {
		return null;
	}

	@Override
	public String getguzhanginfo() {
		return null;
	}

	@Override
	public String faultCodeInfo() {
		return null;
	}

	@Override
	public String getallguzhang() {
		return null;
	}
	@Override
	public String faultCodeInfomore() {
		return null;
	}

	@Override
	public String systemStat() {
		return null;
	}

	@Override
	public String autoReport() {
		return null;
	}

	@Override
	public String oilDay() {
		return null;
	}

	@Override
	public String oilVcl() {
		return null;
	}
	@Override
	public String oilDayVclCon() {
		return null;
	}

	@Override
	public String serveClause() {
		return null;
	}

	@Override
	public String vclAffiliation() {
		return null;
	}

	@Override
	public String ureaFuelRatioDay() {
		return null;
	}

	@Override
	public String ureaFuelRatioCar() {
		return null;
	}

	@Override
	public String ureaOilRateDayDetail() {
		return null;
	}

	@Override
	public String MsgfltDetail() {
		return null;
	}

	@Override
	public String compareList() {
		return null;
	}

	@Override
	public String isVclAtn() {
		return null;
	}

	@Override
	public String tuBiaoUrl() {
		// Returns null here, whereas the beta build returns a host it stored in its constructor.
		return null;
	}

	@Override
	public String fltDetail() {
		return null;
	}
	@Override
	public String jiechuBangd() {
		return null;
	}
	@Override
	public String wifiKaiGuan() {
		return null;
	}
	@Override
	public String xiuGaiMiMa() {
		return null;
	}
	@Override
	public String miMaDongTai() {
		return null;
	}

	@Override
	public String getVisitLogRecord() {
		// Joins the visitLogRecord path to pub_a, which holds the public_t value in this class.
		return pub_a+ctx.getResources().getString(R.string.visitLogRecord);
	}
	@Override
	public String isShowDetails() {
		return pub_a+ctx.getResources().getString(R.string.isShowDetails);
	}
}
