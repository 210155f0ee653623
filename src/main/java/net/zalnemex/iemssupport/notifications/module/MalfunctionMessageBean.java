/*
 * Holds one malfunction message as strings, covering vehicle, fault and handling data, plus the
 * SlideView row that last displayed it. Every field is public and also reached through getters and
 * setters. The adapter reads vclNum, fltCode, fltTime, fltCont and cusName for display, parses
 * fltLev and state as integers to choose colours, and assigns slideView on each getView call.
 */
package net.zalnemex.iemssupport.notifications.module;

import net.zalnemex.iems.utils.SlideView;

public class MalfunctionMessageBean {
	public String vclNum;// 车牌号
	public String fltCode;// 故障代码
	public String fltTime;// 故障时间
	public String vclId;// 车辆ID
	public String esnNum;// 车台号
	public String fltCont;// 故障描述
	/**
	 * Parsed as an integer by the adapter, where 1 to 4 each select a colour for the fault code.
	 */
	public String fltLev;// 故障等级颜色
	public String fltId;// 故障ID
	public String fltSpn;// 故障SPN
	public String fltFmi;// 故障FMI
	/**
	 * Parsed as an integer by the adapter, where "0" keeps the row black and any other number
	 * greys it.
	 */
	public String state;// 处理状态
	/**
	 * The adapter calls equals on this value, so it must not be null when the row is bound.
	 */
	public String cusName;
	/**
	 * Set in getView, and because rows are recycled the view may since have been rebound to
	 * another message.
	 */
	public SlideView slideView;// 列表view

	public String getVclNum() {
		return vclNum;
	}

	public void setVclNum(String vclNum) {
		this.vclNum = vclNum;
	}

	public String getFltCode() {
		return fltCode;
	}

	public void setFltCode(String fltCode) {
		this.fltCode = fltCode;
	}

	public String getFltTime() {
		return fltTime;
	}

	public void setFltTime(String fltTime) {
		this.fltTime = fltTime;
	}

	public SlideView getSlideView() {
		return slideView;
	}

	public void setSlideView(SlideView slideView) {
		this.slideView = slideView;
	}

	public String getVclId() {
		return vclId;
	}

	public void setVclId(String vclId) {
		this.vclId = vclId;
	}

	public String getEsnNum() {
		return esnNum;
	}

	public void setEsnNum(String esnNum) {
		this.esnNum = esnNum;
	}

	public String getFltCont() {
		return fltCont;
	}

	public void setFltCont(String fltCont) {
		this.fltCont = fltCont;
	}

	public String getFltLev() {
		return fltLev;
	}

	public void setFltLev(String fltLev) {
		this.fltLev = fltLev;
	}

	public String getfltId() {
		return fltId;
	}

	public void setfltId(String fltId) {
		this.fltId = fltId;
	}

	public void setfltFmi(String fltFmi) {
		this.fltFmi = fltFmi;
	}

	public String getfltFmi() {
		return fltFmi;
	}

	public void setfltSpn(String fltSpn) {
		this.fltSpn = fltSpn;
	}

	public String getfltSpn() {
		return fltSpn;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getState() {
		return state;
	}

	public String getCusName() {
		return cusName;
	}

	public void setCusName(String cusName) {
		this.cusName = cusName;
	}

}
