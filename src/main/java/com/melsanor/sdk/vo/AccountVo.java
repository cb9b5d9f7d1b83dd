/*
 * Holds one login account's profile as public fields and converts it both ways with JSON.
 * parseJson reads each field from a JSONObject through the ParseBaseVo getters, and getJSONObject
 * writes the same twenty-three keys back. Until parsing assigns them, fields keep their defaults:
 * empty strings, 0, false, and -1 for type and sex. The class is Serializable, so whole instances
 * can be passed between components or stored.
 */
package com.melsanor.sdk.vo;

import com.melsanor.sdk.net.ParseBaseVo;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 登陆账号信息
 * 
 */
public class AccountVo extends ParseBaseVo implements Serializable {
	private static final String TAG = AccountVo.class.getSimpleName();
	public String age = "";
	public String cityName = "";
	public String code = "";
	public String id = "";
	public int installId = 0;
	public String lcd = "";
	public String name = "";
	public String password = "";
	public int priorityId = 0;
	public int type = -1;
	public String updateTime = "";
	public int accountState = 0;
	public int sex = -1;
	public String phone = "";
	public String email = "";
	public boolean state = false;
	public boolean savepassword = false;
	public String realName = "";
	public String address = "";
	public String provinceName = "";
	/**
	 * Starts at 1, the third-party login mark; parseJson replaces it with whatever getInt returns
	 * for "sdkLoginType".
	 */
	public int sdkLoginType = 1; // 1 表示第三方登陆标识 2 表示手机登陆标识

	public String loginName = ""; // 登陆名称
	public String loginPhone = ""; // 登陆手机号

	/**
	 * 从JSONObject解析账号信息
	 */
	@Override
	public void parseJson(JSONObject obj) {
		// All fields are assigned in order inside one try, so an exception on one key leaves
		// earlier fields updated and later ones at their previous values; the error is only
		// printed.
		try {
			id = getString(obj, "id");
			age = getString(obj, "age");
			sex = getInt(obj, "sex");
			installId = getInt(obj, "installId");
			priorityId = getInt(obj, "priorityId");
			name = getString(obj, "name");
			code = getString(obj, "code");
			password = getString(obj, "password");
			updateTime = getString(obj, "updateTime");
			cityName = getString(obj, "cityName");
			lcd = getString(obj, "lcd");
			accountState = getInt(obj, "accountState");
			phone = getString(obj, "phone");
			email = getString(obj, "email");
			state = getBoolean(obj, "state");
			realName = getString(obj, "realName");
			address = getString(obj, "address");
			provinceName = getString(obj, "provinceName");
			savepassword = getBoolean(obj, "savepassword");
			type = getInt(obj, "type");
			sdkLoginType = getInt(obj, "sdkLoginType");
			loginName = getString(obj, "loginName");
			loginPhone = getString(obj, "loginPhone");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 输出为JSONObject
	 */
	public JSONObject getJSONObject() {
		// The keys mirror those read in parseJson, so the output can be fed back into parseJson.
		JSONObject json = new JSONObject();
		try {
			json.put("id", id);
			json.put("age", age);
			json.put("sex", sex);
			json.put("installId", installId);
			json.put("priorityId", priorityId);
			json.put("name", name);
			json.put("code", code);
			json.put("password", password);
			json.put("updateTime", updateTime);
			json.put("cityName", cityName);
			json.put("lcd", lcd);
			json.put("accountState", accountState);
			json.put("phone", phone);
			json.put("email", email);
			json.put("state", state);
			json.put("realName", realName);
			json.put("address", address);
			json.put("provinceName", provinceName);
			json.put("savepassword", savepassword);
			json.put("type", type);
			json.put("sdkLoginType", sdkLoginType);
			json.put("loginName", loginName);
			json.put("loginPhone", loginPhone);
		} catch (Exception e) {
		}
		// Exceptions from put are swallowed, so after a failure the caller gets only the keys
		// added before it.
		return json;
	}
}
