package net.zalnemex.bulb.bases.url;

/**
 * 服务端URL
 */
public interface ServicesURL {

	/**
	 * 登录
	 */

	public abstract String loginUrl();

	/**
	 * 注销
	 */

	public String logOutURL();

	/**
	 * 新版本检查
	 */

	public String checkVersion();

	/**
	 * 密码动态开关
	 */

	public abstract String miMaDongTai();

	/**
	 * 自动报告
	 */

	public abstract String autoReport();

	/**
	 * 查询开关
	 */

	public abstract String getSwitch();

	/**
	 * 更新开关
	 */

	public abstract String updateSwitch();

	/**
	 * 系统状态
	 */

	public abstract String systemStat();

	/**
	 * 日志本主页
	 */

	public abstract String getworklog();

	/**
	 * 日志本详情
	 */

	public abstract String getWorkLogMore();

	/**
	 * 报警主页
	 */

	public abstract String getreport();

	/**
	 * 报警详情
	 */

	public abstract String getAllReport();

	/**
	 * 当前故障
	 */

	public abstract String curtFlt();

	/**
	 * 故障消息
	 */

	public abstract String fltCurList();

	/**
	 * 车辆文件
	 */

	public abstract String vclfiles();

	/**
	 * 车辆缓存
	 */

	public abstract String vclCache();

	/**
	 * 点火状态
	 */

	public abstract String thfltState();

	/**
	 * 解除绑定
	 */

	public abstract String jiechuBangd();

	/**
	 * 车辆列表
	 */

	public abstract String vclList();

	/**
	 * 电子地图
	 */

	public abstract String vclMapList();

	/**
	 * 车辆地图 版本
	 * 
	 */

	public abstract String getvclMaplist_ver();

	/**
	 * 车辆关注
	 */

	public abstract String atnFtn();

	/**
	 * 消息列表
	 */

	public abstract String msgList();

	/**
	 * 车辆实况
	 */

	public abstract String getvcdata();

	/**
	 * 系统开关
	 */

	public abstract String wifiKaiGuan();

	/**
	 * 修改密码
	 */

	public abstract String xiuGaiMiMa();

	/**
	 * 车辆信息
	 */

	public abstract String getvcinfo();

	/**
	 * 对比
	 */

	public abstract String getcompairdata();

	/**
	 * 专家信息
	 */
	public abstract String getzhuanjiainfo();

	/**
	 * 添加专家信息
	 */

	public abstract String addzhuanjiainfo();

	/**
	 * 自动搜索
	 */

	public abstract String getAutoSearch();

	/**
	 * 新闻轮播
	 */

	public abstract String newsLast();

	/**
	 * 车辆列表状态
	 */

	public abstract String svSta();

	/**
	 * 轨迹回放
	 */

	public abstract String trackQuery();

	/**
	 * 客户基础信息
	 */

	public abstract String customerAtt();

	/**
	 * 客户详情
	 */

	public abstract String cusDetail();

	/**
	 * 客户搜索
	 */

	public abstract String visitSearch();

	/**
	 * 尿素
	 */

	public abstract String getniaosu();

	/**
	 * ECM信息
	 */

	public abstract String ecmInfo();

	/**
	 * 油耗

	 */

	public abstract String getyouhao();

	/**
	 * 日油耗 路径

	 */

	public abstract String oilDay();

	/**
	 * 尿素详情

	 */

	public abstract String getniaosuinfo();

	/**
	 * 油耗详情

	 */

	public abstract String getyouhaoinfo();

	/**
	 * 故障字典

	 */

	public abstract String getallguzhang();

	/**
	 * 故障详情内容

	 */

	public abstract String getguzhanginfo();

	/**
	 * 故障消息

	 */

	public abstract String getxxguzhang();

	/**
	 * 故障代码

	 */

	public abstract String faultCodeInfo();

	/**
	 * 故障代码 详情查询

	 */

	public abstract String faultCodeInfomore();

	/**
	 * 车辆日油耗

	 */

	public abstract String oilVcl();

	/**
	 * 车辆 油耗

	 */

	public abstract String oilDayVclCon();

	/**
	 * 服务条例

	 */

	public abstract String serveClause();

	/**
	 * 所属客户组

	 */

	public abstract String vclAffiliation();

	/**
	 * 尿素滚动天

	 */

	public abstract String ureaFuelRatioDay();

	/**
	 * 尿素滚动车

	 */

	public abstract String ureaFuelRatioCar();

	/**
	 * 尿素滚动明细

	 */

	public abstract String ureaOilRateDayDetail();

	/*
	 * 消息故障ID详情

	 */

	public abstract String MsgfltDetail();

	/*
	 * 车辆比较

	 */

	public abstract String compareList();

	/*
	 * 车辆订阅

	 */

	public abstract String isVclAtn();

	/*
	 * 图表地址

	 */

	public abstract String tuBiaoUrl();

	/**
	 * 故障详情

	 */

	public abstract String fltDetail();

	/*
	 * 访问日志

	 */

	public abstract String getVisitLogRecord();

	/*
	 * 查询车辆 是否有详情

	 */

	public abstract String isShowDetails();

}
