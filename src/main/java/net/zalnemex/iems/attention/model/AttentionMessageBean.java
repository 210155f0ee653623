/*
 * Holds one vehicle entry for the attention list: plate, key, monitoring, attention and fault
 * flags, last fault time, coordinates and device number. Fields are public and also have
 * accessors. The adapter treats the int flags as zero or non-zero switches, parses lat and lng as
 * floats unless empty, and splits time into date and time parts, so those strings must keep that
 * shape.
 */
package net.zalnemex.iems.attention.model;

import net.zalnemex.iems.utils.SlideView;

public class AttentionMessageBean {
	//车辆id
	public String vclId;
		//车牌号
	public String vclnum;
		//钥匙状态:0,钥匙正在插入；1,没有钥匙或钥匙没插入
	public int keySta;
		//是否有监控信息
	public int isMtn;
		//是否关注
	public int isAtn;
		//是否有故障信息:1,有；0，无
	public int isFlt;
	//最新故障信息接收时间
	public String time;
	//纬度
	public String lat;
	//经度
	public String lng;
		//车机ESN
	public String esnnum;
	/**
	 * A row's SlideView; null until setSlideView is called.
	 */
	public SlideView slideView;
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
