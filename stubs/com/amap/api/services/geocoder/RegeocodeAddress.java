// Stand-in for the AMap SDK's com.amap.api.services.geocoder.RegeocodeAddress (the SDK is not
// served): one place of the table in places.txt.
package com.amap.api.services.geocoder;

/**
 * GeocodeSearch fills this from a places.txt row; getFormatAddress joins the parts but leaves out
 * the neighbourhood and the street number's direction.
 */
public class RegeocodeAddress {
	private final String province, city, district, township, neighborhood, building;
	private final StreetNumber streetNumber;

	RegeocodeAddress(String province, String city, String district, String township,
			String neighborhood, String building, StreetNumber streetNumber) {
		this.province = province;
		this.city = city;
		this.district = district;
		this.township = township;
		this.neighborhood = neighborhood;
		this.building = building;
		this.streetNumber = streetNumber;
	}

	public String getFormatAddress() {
		// 直辖市的省、市同名，只写一次
		return (province.equals(city) ? city : province + city) + district + township
				+ streetNumber.getStreet() + streetNumber.getNumber() + building;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getTownship() {
		return township;
	}

	public String getNeighborhood() {
		return neighborhood;
	}

	public String getBuilding() {
		return building;
	}

	public StreetNumber getStreetNumber() {
		return streetNumber;
	}
}
