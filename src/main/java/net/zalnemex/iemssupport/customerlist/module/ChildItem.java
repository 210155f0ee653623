/*
 * Holds one row of the customer list. The adapter fills cusName, cusCode and isAtn from a server
 * row and keeps that row as map. The vehicle fields (plate, id, ESN, position, speed) and the
 * other status ints are only set through their setters. Every field is public, so the getters and
 * setters do not guard any value.
 */
package net.zalnemex.iemssupport.customerlist.module;

import java.util.Map;

import net.zalnemex.iems.utils.SlideView;

public class ChildItem {

	public String cusName;
	public String cusCode;
	/**
	 * Attention flag: the adapter shows the attention icon for any nonzero value and hides it for
	 * 0.
	 */
	public int isAtn;
	public SlideView slideView;
	/**
	 * The raw server row this item was built from; updateData writes isAtn back into it so both
	 * copies agree.
	 */
	public Map<String, Object> map;
	public String time;
	public String show;
	public int isFlt;
	public int keySta;
	
	public String vclSpeed;
	
	public String getVclSpeed() {
		return vclSpeed;
	}
	public void setVclSpeed(String vclSpeed) {
		this.vclSpeed = vclSpeed;
	}
	public String child_vclId;
	public String getChild_vclId() {
		return child_vclId;
	}
	public void setChild_vclId(String child_vclId) {
		this.child_vclId = child_vclId;
	}
	/** 车牌 **/
	public String child_vclNum;
	/**
	 * Latitude is null until set, and child_lng below starts null the same way.
	 */
	public String child_lat = null;
	public String getChild_vclNum() {
		return child_vclNum;
	}

	public void setChild_vclNum(String child_vclNum) {
		this.child_vclNum = child_vclNum;
	}

	public String getChild_lat() {
		return child_lat;
	}

	public void setChild_lat(String child_lat) {
		this.child_lat = child_lat;
	}

	public String getChild_lng() {
		return child_lng;
	}

	public void setChild_lng(String child_lng) {
		this.child_lng = child_lng;
	}
	public String child_lng = null;
	public String getChild_esnNum() {
		return child_esnNum;
	}

	public void setChild_esnNum(String child_esnNum) {
		this.child_esnNum = child_esnNum;
	}
	public String child_esnNum;

	public String getShow() {
		return show;
	}
	public void setShow(String show) {
		this.show = show;
	}
	public Map<String, Object> getMap() {
		return map;
	}
	public void setMap(Map<String, Object> map) {
		this.map = map;
	}
	public SlideView getSlideView() {
		return slideView;
	}
	public void setSlideView(SlideView slideView) {
		this.slideView = slideView;
	}
	public int getIsAtn() {
		return isAtn;
	}
	public void setIsAtn(int isAtn) {
		this.isAtn = isAtn;
	}
	
	public int getIsFlt() {
		return isFlt;
	}
	public void setIsFlt(int isFlt) {
		this.isFlt = isFlt;
	}
	
	public int getKeySta() {
		return keySta;
	}
	public void setKeySta(int keySta) {
		this.keySta = keySta;
	}
	
	public void setTime(String time) {
		this.time = time;
	}
	public String getTime() {
		return time;
	}
	
	 /**
	  * Prints only the plate number, so an item built by the adapter, which never sets it, prints
	  * as title=null.
	  */
	 @Override
     public String toString() {
		return String.format("title=%s", getChild_vclNum());
     }
	public void setCusName(String cusName) {
		this.cusName = cusName;
	}
	public String getCusName() {
		return cusName;
	}
	public void setCusCode(String cusCode) {
		this.cusCode = cusCode;
	}
	public String getCusCode() {
		return cusCode;
	}
}
