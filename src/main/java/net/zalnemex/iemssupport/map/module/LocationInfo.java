/*
 * Plain data holder for one vehicle's map marker: raw latitude and longitude, heading angle, plate
 * number, icon file name and several text fields, each behind a getter and setter that stores the
 * value as given, with no checks or conversion. MarkerCluster reads these values, converts the
 * coordinates through GpstoGaode before drawing, and uses the icon name and angle to choose the
 * marker image.
 */
package net.zalnemex.iemssupport.map.module;

/**
 * 车辆定位信息对象
 */
public class LocationInfo {
	
	/**
	 * MarkerCluster calls equals on this value to pick the icon colour, so it must be non-null
	 * before a marker is drawn.
	 */
	private String veicon;// 车辆图标
	
	public String getVeicon() {
		return veicon;
	}
	public void setVeicon(String veicon) {
		this.veicon = veicon;
	}
	/*
	 * 经纬度
	 */
	private double lat;
	
	  public double getLng() {
		return lng;
	}
	public void setLng(double lng) {
		this.lng = lng;
	}
	private double lng;

	public double getLat() {
		return lat;
	}
	public void setLat(double lat) {
		this.lat = lat;
	}
	/*
	 * 车牌号码
	 */
	private String VehicleNumber;
	/*
	 * 显示内容
	 */
	private String showContent;
	
	private String info;

	public String getVehicleNumber() {
		return VehicleNumber;
	}
	public void setVehicleNumber(String vehicleNumber) {
		VehicleNumber = vehicleNumber;
	}
	public void setShowContent(String showContent) {
		this.showContent = showContent;
	}
	public String getShowContent() {
		return showContent;
		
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
	private String time;
	/*
	 * 车速
	 */
	private String chesu;

	public String getChesu() {
		return chesu;
	}
	public void setChesu(String chesu) {
		this.chesu = chesu;
	}
	
	//车辆id
	public int getVclid() {
		return vclid;
	}
	public void setvclid(int vclid) {
		this.vclid = vclid;
	}

	private int vclid;
	
	public void setKeyState(int keyState) {
		KeyState = keyState;
	}
	public int getKeyState() {
		return KeyState;
	}
	private int KeyState;
	
	

	private String ESNNumber;

	public String getESNNumber() {
		return ESNNumber;
	}
	public void setESNNumber(String ESNNumber) {
		this.ESNNumber = ESNNumber;
	}
	
	/*
	 * 车架号
	 */
	private String ChassisNumber;

	public String getChassisNumber() {
		return ChassisNumber;
	}
	public void setChassisNumber(String chassisNumber) {
		ChassisNumber = chassisNumber;
	}
	public void setAngle(float angle) {
		this.angle = angle;
	}
	public float getAngle() {
		return angle;
	}
	/**
	 * Heading in degrees; MarkerCluster turns it into one of 24 image indexes, one per 15 degrees.
	 */
	private float angle;
	


}
