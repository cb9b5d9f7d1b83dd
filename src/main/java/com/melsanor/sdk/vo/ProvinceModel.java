/*
 * Holds a province name and its city names. The list starts empty, and the getters return the
 * fields themselves.
 */
package com.melsanor.sdk.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * 省份及其城市
 */
public class ProvinceModel {

	public String province;
	public List<String> city_list = new ArrayList<String>();

	public String getProvince() {
		return province;
	}

	public List<String> getCity_list() {
		return city_list;
	}
}
