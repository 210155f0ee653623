/*
 * Declares paired getters and setters for app-wide settings: login state, push ids, gesture lock,
 * download switches, version flags and a set of integer counters. Each value is read or written on
 * its own, and no method reads or writes several values at once. Callers that need two values to
 * agree must order their own calls. SystemConfig in this package implements it, giving each pair
 * one key in a shared preferences file.
 */
package net.zalnemex.bulb.system;

public interface ISystemConfig {
		
	public boolean isAutoLogin();
	public void setAutoLogin(boolean autoLogin);
	//用户登录密码错误次数
	public int pswIsErrorTimes();
	public void setPswIsErrorTimes(int times);
	//用户登陆时间
	public String getLoginDate();
	public void setLoginDate(String logindate);
	//用户账号
	public String getUserMessage();
	public void setUserMessage(String username);
	//是否记住密码
	public boolean getIsBreak();
	public void setIsBreak(boolean isremeber);
	//是否开启记录仪记录选项
	public String getState();
	public void setState(String state);
	//百度推送相关
	public String getBaiDuUserId();
	public String getBaiDuChannelId();
	public void setBaiDuUserId(String userID);
	public void setBaiDuChannelId(String channelId);
	//最近版本检测时间
	public void setVerCheckTime(String currentTime);
	public String getVerCheckTime();
	/**
	 * This boolean pair has no comment of its own; SystemConfig stores it under WARN_MALFUNCTION
	 * and returns false until it is set.
	 */
	public void setFaultState(boolean isTag);
	public boolean getFaultState();
	public void setisFirstLoad(boolean isFload);
	public boolean getisFirstLoad();
	public void setisFirstprompt(boolean isFload);
	public boolean getisFirstprompt();
	//手势密码相关设置
	public void setGesturePwd(String paw);
	public String getGesturePwd();
	public boolean getGestureLockState();
	public void setGestureLockState(boolean isSetGesturePwd);
	public boolean getrecordchangeState();
	public void setrecordchangeState(boolean isrecordChange);
	public int getmodel();
	public void setmodel(int model);
	
	/**
	 * Despite its name this is the setter of the pair, and getIsNewlast reads the value back.
	 */
	public void isNewlast(boolean newlast);
	public boolean getIsNewlast();
	//是否为测试版
	public boolean getIsBata();
	public void setIsBata(boolean isBata);
	//用戶軟件版本號
	public int getVersion();
	public void setVersion(int version);
	//用户使用的记录仪是否有尿素箱
	public void setIsUrea(boolean isUrea);
	public boolean getIsUrea();
	//自动下载开关记录
	public boolean getSwitch();
	public void setSwitch(boolean type);
	public boolean getShoushi();
	public void setShoushi(boolean type);
	//"1"-wifi         "2"-wifi和流量
	public String getAutoXia();
	public void setAutoXia(String type);
	//修改密码对比密码
	public String getMiMa();
	public void setMiMa(String mima);
	//一些标志计数
	public int getIndex();
	public void setIndex(int index);
	//点击事件记录
	public void setdianji(String currentTime);
	public String getdianji();
    //点击密码后的眼睛事件
	public boolean getMiMaY();
	public void setMiMaY(boolean type);
	public void setShoushiindex(boolean type);
	public boolean getShoushiindex();
	/**
	 * From here down, each pair stores a single int. Parameter names do not match method names, so
	 * go by the method name. SystemConfig returns 0 for any pair that was never written.
	 */
	public void setisCustomVclInfo(int tantuoche);
	public int getisCustomVclInfo();
	public void setisServiceBox(int gudingxiang);
	public int getisServiceBox();
	public void setisServiceStation(int weixiushangjia);
	public int getisServiceStation();
	public void setisFltCodeSearch(int guzhuand);
	public int getisFltCodeSearch();
	public void setisIsg12(int chaxuncishu);
	public int getisIsg12();
	public void setisIsg28(int diyibandiyijie);
	public int getisIsg28();
	public void setisIsg38(int diyibandierjie);
	public int getisIsg38();
	public void setisFltTop5(int top5);
	public int getisFltTop5();
	public void setisAppInstall(int in);
	public int getisAppInstall();
	

}
