/*
 * Response code and description as public strings, the shape that XmlTool.xmlToObject fills by
 * field name.
 */
package com.melsanor.sdk.pay.yilian;

/**
 * 易联支付插件的应答报文
 */
public class UpPay {

	public String respCode;
	public String respDesc;

	public String getRespCode() {
		return respCode;
	}

	public String getRespDesc() {
		return respDesc;
	}
}
