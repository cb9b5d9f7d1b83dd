/*
 * Parses a recharge-card payment response, copying each of eight string fields only when its key
 * is present and not JSON null.
 */
package com.melsanor.sdk.vo;

import com.melsanor.sdk.net.ParseBaseVo;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeCardVo extends ParseBaseVo {

	public String appId; // Y String 由vgsdk定义
	public String orderId;// Y string support 第三方订单ID
	public String transId; // Y String VGSDK订单ID
	public String amount;// String Y 分，RMB
	public String resultCode;// Y String 详见结果码
	public String resultDesc;// Y String 结果描述
	public String thirdResponseCode;// 第三方的返回码
	public String thirdResponseInfo;// 第三方返回码的说明,字串不超过21个字

	@Override
	public void parseJson(JSONObject jsonObj) {
		// Uses JSONObject.getString directly instead of the ParseBaseVo helpers, which turns
		// non-string values into their string form. A JSONException ends parsing and leaves later
		// fields unset.
		try {
			if (!jsonObj.isNull("transId")) {
				transId = jsonObj.getString("transId");
			}
			if (!jsonObj.isNull("appId")) {
				appId = jsonObj.getString("appId");
			}
			if (!jsonObj.isNull("orderId")) {
				orderId = jsonObj.getString("orderId");
			}
			if (!jsonObj.isNull("amount")) {
				amount = jsonObj.getString("amount");
			}

			if (!jsonObj.isNull("resultCode")) {
				resultCode = jsonObj.getString("resultCode");
			}

			if (!jsonObj.isNull("resultDesc")) {
				resultDesc = jsonObj.getString("resultDesc");
			}

			if (!jsonObj.isNull("thirdResponseCode")) {
				thirdResponseCode = jsonObj.getString("thirdResponseCode");
			}
			if (!jsonObj.isNull("thirdResponseInfo")) {
				thirdResponseInfo = jsonObj.getString("thirdResponseInfo");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
