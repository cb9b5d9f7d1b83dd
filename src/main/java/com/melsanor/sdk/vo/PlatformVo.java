/*
 * Reads a platform package's name, URL, version code and name as strings, plus its size, assigning
 * every field unconditionally with no null checks or catch.
 */
package com.melsanor.sdk.vo;

import com.melsanor.sdk.net.ParseBaseVo;

import org.json.JSONObject;

public class PlatformVo extends ParseBaseVo {
	public String packageName;
	public String url;
	public String versionCode;
	public String versionName;
	public long size;

	@Override
	public void parseJson(JSONObject jsonObj) {
		packageName = this.getString(jsonObj, "packageName");
		url = this.getString(jsonObj, "url");
		versionCode = this.getString(jsonObj, "versionCode");
		versionName = this.getString(jsonObj, "versionName");
		size = this.getLong(jsonObj, "size");
	}

}
