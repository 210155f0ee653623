/*
 * Stand-in for the AMap search SDK's com.amap.api.services.geocoder.RegeocodeAddress: the address
 * of the nearest place in the stand-in's table (places.txt).
 */
package com.amap.api.services.geocoder;

public class RegeocodeAddress {
    final String province, city, district, township, neighborhood, building;
    final StreetNumber streetNumber;

    RegeocodeAddress(String province, String city, String district, String township, String neighborhood,
            String building, StreetNumber streetNumber) {
        this.province = province;
        this.city = city;
        this.district = district;
        this.township = township;
        this.neighborhood = neighborhood;
        this.building = building;
        this.streetNumber = streetNumber;
    }

    /** Province, city (left out when it repeats the province), district, township, street and number. */
    public String getFormatAddress() {
        return province + (city.equals(province) ? "" : city) + district + township + streetNumber.street + streetNumber.number;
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
