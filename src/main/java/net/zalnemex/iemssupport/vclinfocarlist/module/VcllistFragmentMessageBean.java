/*
 * Holds one vehicle's list data, with public fields that are also reached through plain getters
 * and setters. The int flags are read by the list adapter, which treats 0 as off. The bean also
 * carries the SlideView used for its row.
 */
package net.zalnemex.iemssupport.vclinfocarlist.module;

import net.zalnemex.iems.utils.SlideView;

public class VcllistFragmentMessageBean {

	// 车辆ID
	public String vclId;
	// 车牌号码
	public String vclnum;
	// ESN号
	public String esnnum;
	// 纬度
	public String lat;
	// 经度
	public String lng;

	// 开关状态
	public int keySta;

	// 是否关注
	public int isAtn;

	// 是否故障
	public int isFlt;

	// 是否保养
	public int isMtn;

	/**
	 * Kept as the raw string received; no parsing happens here.
	 */
	public String time;

	/**
	 * Speed text without units.
	 */
	public String vclSpeed;

	/**
	 * Row view reference kept with the data; nothing here creates or updates it.
	 */
	public SlideView slideView;

	public String getVclSpeed() {
		return vclSpeed;
	}

	public void setVclSpeed(String vclSpeed) {
		this.vclSpeed = vclSpeed;
	}

	public String getVclnum() {
		return vclnum;
	}

	public void setVclnum(String vclnum) {
		this.vclnum = vclnum;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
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

	public String getTime() {
		return time;
	}

	public void setVclId(String vclId) {
		this.vclId = vclId;
	}

	public String getEsnnum() {
		return esnnum;
	}

	public void setEsnnum(String esnnum) {
		this.esnnum = esnnum;
	}

	public int getKeySta() {
		return keySta;
	}

	public void setKeySta(int keySta) {
		this.keySta = keySta;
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

	public int getIsMtn() {
		return isMtn;
	}

	public void setIsMtn(int isMtn) {
		this.isMtn = isMtn;
	}

	public void setTime(String time) {
		this.time = time;
	}

}
