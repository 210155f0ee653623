/*
 * Holds one vehicle's map data: coordinates, icon file name, ignition state, speed, time, display
 * text and identifiers. MarkerCluster reads lat and lng for cluster bounds and averaging, and
 * veicon for the icon of a single vehicle. It also uses VehicleNumber for the cluster snippet and
 * showContent for the single-vehicle snippet.
 */
package net.zalnemex.iems.map.model;

public class LocationInfo {
	private String showContent;
	private String info;
	private String time;// 时间
	private String chesu;//车速
	/**
	 * MarkerCluster.getIcon compares this against two file names and calls equals on it, so it
	 * must not be null when this vehicle is a cluster's only member.
	 */
	private String veicon;//车辆的图标
	private String VehicleNumber;
	private String ESNNumber;
	private String ChassisNumber;
	private int KeyState;//点火状态
	/**
	 * Unset coordinates default to 0.0, and a cluster averages them like any other value.
	 */
	private double lng;//经度
	private double lat;//纬度
	
	private int vclid;

	public String getVeicon() {
		return veicon;
	}

	public void setVeicon(String veicon) {
		this.veicon = veicon;
	}

	public int getKeyState() {
		return KeyState;
	}

	public void setKeyState(int keyState) {
		KeyState = keyState;
	}

	public double getLng() {
		return lng;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public String getVehicleNumber() {
		return VehicleNumber;
	}

	public void setVehicleNumber(String vehicleNumber) {
		VehicleNumber = vehicleNumber;
	}

	public String getESNNumber() {
		return ESNNumber;
	}

	public void setESNNumber(String eSNNumber) {
		ESNNumber = eSNNumber;
	}

	public String getChassisNumber() {
		return ChassisNumber;
	}

	public void setChassisNumber(String chassisNumber) {
		ChassisNumber = chassisNumber;
	}

	public String getShowContent() {
		return showContent;
	}

	public void setShowContent(String showContent) {
		this.showContent = showContent;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getChesu() {
		return chesu;
	}

	public void setChesu(String chesu) {
		this.chesu = chesu;
	}
	public int getVclid() {
		return vclid;
	}

	public void setvclid(int vclid) {
		this.vclid = vclid;
	}

}
