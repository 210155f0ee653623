/*
 * Plain data holder for one attended vehicle row: identifiers, customer name and code, a time
 * string, coordinates kept as strings, four int flags and a SlideView reference. Every field is
 * public and is also reachable through a getter and setter.
 */
package net.zalnemex.iemssupport.attention.module;

import net.zalnemex.iems.utils.SlideView;

public class AttentionMessageBean {
    public String vclId;
    public String esnnum;
    public String cusName;
    public String cusCode;

    public String time;
    public String vclnum;
	/**
	 * Coordinates stay strings here; any conversion to numbers is up to the code that reads them.
	 */
	public String lng;
	public String lat;
	
	/**
	 * Int flags with no checks on their range; AttentionVclListViewAdapter reads same-named flags
	 * from VcllistFragmentMessageBean, where keySta 0 shows the key icon while isAtn and isFlt
	 * show theirs when non-zero.
	 */
	public int keySta;
	public int isAtn;
	public int isFlt;
	public int isMtn;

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

	/**
	 * Nothing in this class creates the view; whoever builds the row sets it so the entry can
	 * reach its swipe view.
	 */
	public SlideView slideView;
    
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
	public void setCusName(String cusName){
	    this.cusName=cusName;
	}
	public String getCusName(){
	    return cusName;
	}

    public void setCusCode(String cusCode) {
        this.cusCode = cusCode;
    }

    public String getCusCode() {
        return cusCode;
    }
}
