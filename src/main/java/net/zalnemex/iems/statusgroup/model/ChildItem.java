/*
 * Holds one vehicle row of the status group list: the adapter fills it from a server result map in
 * addItem and reads it back when drawing a child view. Fields are public and also have getters and
 * setters, so both styles of access reach the same value.
 */
package net.zalnemex.iems.statusgroup.model;

import java.util.Map;

import net.zalnemex.iems.utils.SlideView;

public class ChildItem {
	public String child_vclId;                //车辆id
	public String child_vclNum;               //车牌号
	public String child_lat = null;           //维度
	public String child_lng = null;           //经度
	public String child_esnNum;               //esn号 
	public String show;                       //日期
	/**
	 * Raw server row this item was built from; the adapter attaches it to the row view as a keyed
	 * tag.
	 */
	public Map<String, Object> map;
	public SlideView slideView;               //ListVw
	/**
	 * Status flags are ints: the adapter shows the attention and fault icons only when nonzero,
	 * while keySta shows its parking icon only when 0.
	 */
	public int isAtn;                         //是否已关爱
	public int isFlt;                         //是否有故障
	public int keySta;                        //是否停车
	/**
	 * Expected as yyyy-MM-dd HH:mm:ss; the adapter splits it on the space, dashes and colons to
	 * build the relative time label.
	 */
	public String time;						//时间
	
	public String getChild_vclId() {
		return child_vclId;
	}
	public void setChild_vclId(String child_vclId) {
		this.child_vclId = child_vclId;
	}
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
	public String getChild_esnNum() {
		return child_esnNum;
	}
	public void setChild_esnNum(String child_esnNum) {
		this.child_esnNum = child_esnNum;
	}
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
	 * Reports only the plate number, as title= followed by it.
	 */
	@Override
	public String toString() {
		return String.format("title=%s", getChild_vclNum());
	}

	
}
