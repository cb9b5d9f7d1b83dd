/*
 * Parses a payment-order response that has the common order fields plus channel-specific extras
 * such as XML data, a notify URL, signed transaction data and a pay URL. It tests keys with has,
 * so a key that is present with JSON null is still read. Exceptions are printed, and fields read
 * before the failure keep their new values.
 */
package com.melsanor.sdk.vo;

import com.melsanor.sdk.net.ParseBaseVo;

import org.json.JSONObject;

public class UnionInfoVo extends ParseBaseVo {

	public String appId; // Y String 由vgsdk定义
	public String orderId;// Y string support 第三方订单ID
	public int amount;// 分，RMB
	public int paymentChannel;// 计费通道ID
	public String orderDesc;// 由VGSDK定义
	public String orderNumber; // 订单号，由联通提供的支付验证码由于 交易编号Secret,并经过BASE64编码输出 VGSDK服务
	public String transId; // 交易id

	public String resultCode;// Y String 详见结果码
	public String resultDesc;// 结果描述

	// 联通
	public String tclXmlData;

	// 腾讯
	public String iapppayNotifyUrl;

	// 中国电信天翼杉德支付
	public String transData;
	public String transSign;

	public String point;

	public String tenpayPayUrl;


	@Override
	public void parseJson(JSONObject jsonObj) {

		try {
			if (jsonObj.has("orderNumber")) {
				orderNumber = this.getString(jsonObj, "orderNumber");
			}

			if (jsonObj.has("transId")) {
				transId = this.getString(jsonObj, "transId");
			}

			if (jsonObj.has("appId")) {
				appId = this.getString(jsonObj, "appId");
			}
			if (jsonObj.has("orderId")) {
				orderId = this.getString(jsonObj, "orderId");
			}

			if (jsonObj.has("amount")) {
				amount = this.getInt(jsonObj, "amount");
			}

			if (jsonObj.has("payChannelId")) {
				// The JSON key is payChannelId, stored under the name paymentChannel.
				paymentChannel = this.getInt(jsonObj, "payChannelId");
			}

			if (jsonObj.has("orderDesc")) {
				orderDesc = this.getString(jsonObj, "orderDesc");
			}

			if (jsonObj.has("resultCode")) {
				resultCode = this.getString(jsonObj, "resultCode");
			}

			if (jsonObj.has("resultDesc")) {
				resultDesc = this.getString(jsonObj, "resultDesc");
			}
			if (jsonObj.has("tclXmlData")) {
				tclXmlData = this.getString(jsonObj, "tclXmlData");
			}

			if (jsonObj.has("iapppayNotifyUrl")) {
				iapppayNotifyUrl = this.getString(jsonObj, "iapppayNotifyUrl");
			}

			if (jsonObj.has("transData")) {
				transData = this.getString(jsonObj, "transData");
			}
			if (jsonObj.has("transSign")) {
				transSign = this.getString(jsonObj, "transSign");
			}

			// Here point is read as a String, while CheckOrderInfoVo reads the same key as an int.
			if (jsonObj.has("point")) {
				point = this.getString(jsonObj, "point");
			}
			if (jsonObj.has("tenpayPayUrl")) {
				tenpayPayUrl = this.getString(jsonObj, "tenpayPayUrl");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
