/*
 * Serializable set of public input fields for one payment: channel, mode, order id, SMS billing
 * data and app id.
 */
package com.melsanor.sdk.pay;

import java.io.Serializable;

public class VG_PayParams implements Serializable
{
	private static final long serialVersionUID = -5704495489471356913L;

	public int paymentChannel;// 支付渠道
	public int payMode;// 支付方式
	public String orderId;// 订单号id（输入参数）
	public String smsBilingId;// 短代计费点
	public String smsInstruction;// 短信下行指令 
	public String appId;// 应用id
}
