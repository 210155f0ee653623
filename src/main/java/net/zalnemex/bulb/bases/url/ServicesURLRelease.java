/*
 * Implements ServicesURL by joining a base prefix with an endpoint path, both taken from string
 * resources. The constructor reads the prefixes once, and each method reads its path resource when
 * called. The two parts are concatenated with no separator, so a prefix ending in "a/" and a path
 * "b" give "a/b". Most endpoints use urlPre; login, system status and the two pub_a endpoints use
 * other prefixes, and the map-list version and chart methods return a resource unchanged.
 */
package net.zalnemex.bulb.bases.url;

import android.content.Context;

import net.zalnemex.iemsbase.R;

/**
 * 服务端URL
 */
public class ServicesURLRelease implements ServicesURL {
	/**
	 * Prefix shared by most endpoints.
	 */
	private String urlPre = "";
	/**
	 * Prefix used only by loginUrl.
	 */
	private String urlspre = "";
	/**
	 * Prefix used only by systemStat.
	 */
	private String systemurl = "";
	/**
	 * Returned whole by tuBiaoUrl, never joined with a path.
	 */
	private String tubiaourl = "";
	private Context ctx;
	private String pub = "";
	/**
	 * Prefix for getVisitLogRecord and isShowDetails.
	 */
	private String pub_a = "";

	/**
	 * Prefixes are fixed here, while path resources are looked up on each call through the kept
	 * Context.
	 */
	public ServicesURLRelease(Context ctx) {
		this.ctx = ctx;
		this.systemurl = ctx.getResources().getString(R.string.systemurl);
		this.urlPre = ctx.getResources().getString(R.string.preurl);
		this.tubiaourl = ctx.getResources().getString(R.string.tubiaohost);
		this.urlspre = ctx.getResources().getString(R.string.preurls);
		this.pub = ctx.getResources().getString(R.string.public_t);
		this.pub_a = ctx.getResources().getString(R.string.public_a);
	}

	/**
	 * 登录
	 */
	@Override
	public String loginUrl() {
		// Login is the one endpoint on urlspre, so it can sit on a different base than the rest.
		return urlspre + ctx.getResources().getString(R.string.loginin);
	}

	/**
	 *版本检查
	 */
	@Override
	public String checkVersion() {
		// Version check and logout sit on urlPre, unlike login.
		return urlPre + ctx.getResources().getString(R.string.autoupdate);
	}

	/**
	 * 注销
	 */
	@Override
	public String logOutURL() {
		return urlPre + ctx.getResources().getString(R.string.loginout);
	}

	/**
	 * 查询开关
	 */
	@Override
	public String getSwitch() {
		return urlPre + ctx.getResources().getString(R.string.getswitch);
	}

	/**
	 * 更新开关
	 */
	@Override
	public String updateSwitch() {
		return urlPre + ctx.getResources().getString(R.string.updateswitch);
	}

	/*
	 * 日志本主页
	 */
	@Override
	public String getworklog() {
		return urlPre + ctx.getResources().getString(R.string.vclLogbook);
	}

	/*
	 * 日志本详情
	 */
	@Override
	public String getWorkLogMore() {
		return urlPre + ctx.getResources().getString(R.string.moreVclLogbook);
	}

	/**
	 * 报警主页
	 */
	@Override
	public String getreport() {
		return urlPre + ctx.getResources().getString(R.string.report);
	}

	/**
	 * 报警详情
	 */
	@Override
	public String getAllReport() {
		return urlPre + ctx.getResources().getString(R.string.reportMore);
	}

	/**
	 * 当前故障
	 */
	@Override
	public String curtFlt() {
		return urlPre + ctx.getResources().getString(R.string.curtFlt);
	}

	/**
	 * 故障消息
	 */
	@Override
	public String fltCurList() {
		// Shares the fltCurList path with getxxguzhang, so both return the same URL.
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
		// No prefix is added, so the vclMapList_ver resource is returned exactly as stored.
		return ctx.getResources().getString(R.string.vclMapList_ver);
	}

	/**
	 * 车辆关注
	 */
	@Override
	public String atnFtn() {
		return urlPre + ctx.getResources().getString(R.string.atnFtn);
	}

	/**
	 * 车辆列表
	 */
	@Override
	public String vclList() {
		return urlPre + ctx.getResources().getString(R.string.vclList);
	}

	/**
	 * 消息列表
	 */
	@Override
	public String msgList() {
		return urlPre + ctx.getResources().getString(R.string.msgList);
	}

	/**
	 * 车辆实况
	 */
	@Override
	public String getvcdata() {
		// Path comes from the vclInfo resource, not from a resource named after the method.
		return urlPre + ctx.getResources().getString(R.string.vclInfo);
	}

	/**
	 * 车辆信息
	 */
	@Override
	public String getvcinfo() {
		return urlPre + ctx.getResources().getString(R.string.getvcinfo);
	}

	/**
	 * 对比
	 */
	@Override
	public String getcompairdata() {
		return urlPre + ctx.getResources().getString(R.string.getcompairdata);
	}

	/**
	 * 专家信息
	 */
	@Override
	public String getzhuanjiainfo() {
		return urlPre + ctx.getResources().getString(R.string.getzhuanjiainfo);
	}

	/**
	 * 添加专家信息
	 */
	@Override
	public String addzhuanjiainfo() {
		return urlPre + ctx.getResources().getString(R.string.addzhuanjiainfo);
	}

	/**
	 * 自动搜索
	 */
	@Override
	public String getAutoSearch() {
		return urlPre + ctx.getResources().getString(R.string.AutoSeVcl);
	}

	/**
	 * ignition
	 */
	@Override
	public String thfltState() {
		return urlPre + ctx.getResources().getString(R.string.thFltState);
	}

	/**
	 * 新闻轮播
	 */
	@Override
	public String newsLast() {
		return urlPre + ctx.getResources().getString(R.string.newsLast);
	}

	/**
	 * 车辆列表状态
	 */
	@Override
	public String svSta() {
		return urlPre + ctx.getResources().getString(R.string.svSta);
	}

	/**
	 * 车辆轨迹回放
	 */
	@Override
	public String trackQuery() {
		return urlPre + ctx.getResources().getString(R.string.trackQuery);
	}

	/**
	 * 客户信息
	 */
	@Override
	public String customerAtt() {
		// Path comes from the baseInfo resource.
		return urlPre + ctx.getResources().getString(R.string.baseInfo);
	}

	/*
	 * 客户详情
	 */
	@Override
	public String cusDetail() {
		// Path comes from the cusInfo resource.
		return urlPre + ctx.getResources().getString(R.string.cusInfo);
	}

	/**
	 * 客户搜索
	 */
	@Override
	public String visitSearch() {
		return urlPre + ctx.getResources().getString(R.string.searchInfo);
	}

	/**
	 * 尿素初始化
	 */
	@Override
	public String getniaosu() {
		// Path comes from the ureaInit resource; getyouhao follows the same pattern with oilInit.
		return urlPre + ctx.getResources().getString(R.string.ureaInit);
	}

	/**
	 * ECM信息
	 */
	@Override
	public String ecmInfo() {
		// ECM info uses the vclFollowInfo path.
		return urlPre + ctx.getResources().getString(R.string.vclFollowInfo);
	}

	/**
	 * 油耗初始化
	 */
	@Override
	public String getyouhao() {
		return urlPre + ctx.getResources().getString(R.string.oilInit);
	}

	/**
	 * 故障代码
	 */
	@Override
	public String faultCodeInfo() {
		// The fault code list uses fltCode, while faultCodeInfomore below uses getFltInfo.
		return urlPre + ctx.getResources().getString(R.string.fltCode);
	}

	/**
	 * 故障代码 更多
	 */
	@Override
	public String faultCodeInfomore() {
		return urlPre + ctx.getResources().getString(R.string.getFltInfo);
	}

	/**
	 * 尿素详情
	 */
	@Override
	public String getniaosuinfo() {
		return urlPre + ctx.getResources().getString(R.string.ureaContent);
	}

	/**
	 * 油耗详情
	 */
	@Override
	public String getyouhaoinfo() {
		return urlPre + ctx.getResources().getString(R.string.oilContent);
	}

	/**
	 * 故障消息
	 */
	@Override
	public String getxxguzhang() {
		// Same resource as fltCurList, so both methods return an identical URL.
		return urlPre + ctx.getResources().getString(R.string.fltCurList);
	}

	/**
	 * 故障详情内容
	 */
	@Override
	public String getguzhanginfo() {
		return urlPre + ctx.getResources().getString(R.string.fltContent);
	}

	/**
	 * 故障字典
	 */
	@Override
	public String getallguzhang() {
		return urlPre + ctx.getResources().getString(R.string.fltDiction);
	}

	/**
	 * 系统状态
	 */
	@Override
	public String systemStat() {
		// The only method built on systemurl.
		return systemurl + ctx.getResources().getString(R.string.systemstat);
	}

	@Override
	public String autoReport() {
		return urlPre + ctx.getResources().getString(R.string.autoReport);
	}

	/**
	 * 日油耗
	 */
	@Override
	public String oilDay() {
		return urlPre + ctx.getResources().getString(R.string.oilday);
	}

	/**
	 * 车辆日油耗
	 */
	@Override
	public String oilVcl() {
		return urlPre + ctx.getResources().getString(R.string.oilVcl);
	}

	/**
	 * 车辆油耗
	 */
	@Override
	public String oilDayVclCon() {
		return urlPre + ctx.getResources().getString(R.string.oilDayVclCon);
	}

	/**
	 * 服务条例
	 */
	@Override
	public String serveClause() {
		return urlPre + ctx.getResources().getString(R.string.serveClause);
	}

	/**
	 * 所属客户组
	 */
	@Override
	public String vclAffiliation() {
		return urlPre + ctx.getResources().getString(R.string.vclAffiliation);
	}

	/**
	 * 尿素滚动天
	 */
	@Override
	public String ureaFuelRatioDay() {
		// Day and vehicle ratio endpoints map to the ureaOilRateDay and ureaOilRateVcl resources.
		return urlPre + ctx.getResources().getString(R.string.ureaOilRateDay);
	}

	/**
	 * 尿素滚动车
	 */
	@Override
	public String ureaFuelRatioCar() {
		return urlPre + ctx.getResources().getString(R.string.ureaOilRateVcl);
	}

	@Override
	public String ureaOilRateDayDetail() {
		return urlPre + ctx.getResources().getString(R.string.ureaOilRateDayDetail);
	}
	
	@Override
	public String MsgfltDetail() {
		return urlPre + ctx.getResources().getString(R.string.MsgfltDetail);
	}

	@Override
	public String compareList() {
		return urlPre + ctx.getResources().getString(R.string.compareList);
	}

	@Override
	public String isVclAtn() {
		return urlPre + ctx.getResources().getString(R.string.isVclAtn);
	}

	@Override
	public String tuBiaoUrl() {
		// Returns the tubiaohost resource read in the constructor, with nothing appended.
		return tubiaourl;
	}

	@Override
	public String fltDetail() {
		return urlPre + ctx.getResources().getString(R.string.fltDetail);
	}

	@Override
	public String jiechuBangd() {
		// Path comes from the cleanBanging resource.
		return urlPre + ctx.getResources().getString(R.string.cleanBanging);
	}
	
	@Override
	public String wifiKaiGuan() {

		// Path comes from the sysSwitch resource.
		return urlPre + ctx.getResources().getString(R.string.sysSwitch);

	}
	
	@Override
	public String xiuGaiMiMa() {

		// Path comes from the chanPassword resource.
		return urlPre + ctx.getResources().getString(R.string.chanPassword);

	}
	
	@Override
	public String miMaDongTai() {

		// Path comes from the AccountPassState resource.
		return urlPre + ctx.getResources().getString(R.string.AccountPassState);

	}

	@Override
	public String getVisitLogRecord() {
		// Built on pub_a, like isShowDetails, rather than on urlPre.
		return pub_a + ctx.getResources().getString(R.string.visitLogRecord);
	}

	@Override
	public String isShowDetails() {
		return pub_a + ctx.getResources().getString(R.string.isShowDetails);
	}

}
