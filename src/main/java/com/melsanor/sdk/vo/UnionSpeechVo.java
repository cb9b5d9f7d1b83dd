/*
 * Holds identity, bank-card and contact details for one order plus a result code, description and
 * reference, all filled from a JSON object by parseJson. Keys that are absent leave the matching
 * field with whatever value it already had.
 */
package com.melsanor.sdk.vo;

import com.melsanor.sdk.net.ParseBaseVo;

import org.json.JSONException;
import org.json.JSONObject;

public class UnionSpeechVo extends ParseBaseVo {
	public Long appId;
	public String orderId;
	public Integer submitType;
	public String idCardName;
	public String idCardNo;
	public String bankCardNo;
	public String mobileNumber;
	public String idCardAddress;
	public String bankAddress;
	public String bankPhoneNumber;

	public String resultCode;
	public String resultDesc;
	public String dnaReference;
 
	@Override
	public void parseJson(JSONObject json) {
		try {
			// The first ten fields use isNull, which is true both for a missing key and for an
			// explicit JSON null, so either case leaves the field unchanged.
			if (!json.isNull("appId"))
				appId = json.getLong("appId");
			if (!json.isNull("orderId"))
				orderId = json.getString("orderId");
			if (!json.isNull("submitType"))
				submitType = json.getInt("submitType");
			if (!json.isNull("idCardName"))
				idCardName = json.getString("idCardName");
			if (!json.isNull("idCardNo"))
				idCardNo = json.getString("idCardNo");
			if (!json.isNull("bankCardNo"))
				bankCardNo = json.getString("bankCardNo");
			if (!json.isNull("mobileNumber"))
				mobileNumber = json.getString("mobileNumber");
			if (!json.isNull("idCardAddress"))
				idCardAddress = json.getString("idCardAddress");
			if (!json.isNull("bankAddress"))
				bankAddress = json.getString("bankAddress");
			if (!json.isNull("bankPhoneNumber"))
				bankPhoneNumber = json.getString("bankPhoneNumber");
			// The last three fields use has() and the inherited getString helper instead, so a key
			// that is present with a JSON null value still reaches that helper.
			if (json.has("resultCode")) {
				resultCode = getString(json, "resultCode");
			}
			if (json.has("resultDesc")) {
				resultDesc = getString(json, "resultDesc");
			}
			if (json.has("dnaReference")) {
				dnaReference = getString(json, "dnaReference");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
