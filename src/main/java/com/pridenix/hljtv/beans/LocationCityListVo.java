/*
 * Holds one list of LocationCityItemVo. It does not extend RootVo, so cityList is its only state.
 */
package com.pridenix.hljtv.beans;

import java.util.ArrayList;

/**
 *地区列表vo
 */
public class LocationCityListVo {
	private ArrayList<LocationCityItemVo> cityList;

	public ArrayList<LocationCityItemVo> getCityList() {
		return cityList;
	}

	public void setCityList(ArrayList<LocationCityItemVo> cityList) {
		this.cityList = cityList;
	}

}
