/*
 * Parses the SDK start-up response, copying each field only when its key is present and not JSON
 * null.
 */
package com.melsanor.sdk.vo;

import com.melsanor.sdk.net.ParseBaseVo;
import com.melsanor.sdk.pay.DES;

import java.io.Serializable;

import org.json.JSONObject;

public class SdkStartInfoVo extends ParseBaseVo implements Serializable{

	public String appId;// Y String 由vgsdk定义
	public int sendSms;// 1: 表示可以发送短信 0:表示不需要发送短信
	public String phoneNumber;// 手机号码明文，校验用,返回的是MD5加密的
	public String resultCode;// Y string 详见结果码
	public String clientDesKey;
	public String resultDesc;// 结果描述

	
	@Override
	public void parseJson(JSONObject jsonObj) {

		if (!jsonObj.isNull("appId")) {
			appId = this.getString(jsonObj, "appId");
		}

		if (!jsonObj.isNull("sendSms")) {
			sendSms = this.getInt(jsonObj, "sendSms");

		}

		if (!jsonObj.isNull("phoneNumber")) {
			phoneNumber = this.getString(jsonObj, "phoneNumber");
		}

		if (!jsonObj.isNull("resultCode")) {
			resultCode = this.getString(jsonObj, "resultCode");
		}

		if (!jsonObj.isNull("resultDesc")) {
			resultDesc = this.getString(jsonObj, "resultDesc");
		}
		
		// The key is also written to the static DES.clientDesKey, so later DES users see the value
		// from the most recent response that carried one. A response without this key leaves the
		// previous one in place.
		if (!jsonObj.isNull("clientDesKey")) {
			clientDesKey = this.getString(jsonObj, "clientDesKey");
			DES.clientDesKey = clientDesKey;
		}
	}

}
