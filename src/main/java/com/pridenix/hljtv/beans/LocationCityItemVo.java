/*
 * Plain pair of a city's display name and its id, both held as text.
 */
package com.pridenix.hljtv.beans;

/**
 * 城市
 */
public class LocationCityItemVo {

	private String city;
	private String cityId;

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

}
