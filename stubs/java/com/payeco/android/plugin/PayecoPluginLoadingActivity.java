/*
 * Stand-in for the payeco (Yilian) payment plugin: takes the request XML ("upPay.Req"), cannot charge
 * anything here, and answers unpaid through the SDK's broadcast with an answer XML ("upPay.Rsp").
 * Only a test's own call may set another answer code.
 */
package com.payeco.android.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayecoPluginLoadingActivity extends Activity {

	public static final String PAY_END_ACTION = "com.melsanor.sdk.yilianbroadcast";
	/** Answer code: 0000 paid, 0002 cancelled, anything else failed. */
	public static String respCode = "0001";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String request = getIntent().getStringExtra("upPay.Req");
		String code = request == null || !request.contains("<upPay>") ? "0001" : respCode;
		String desc = "0000".equals(code) ? "支付成功" : "0002".equals(code) ? "用户取消支付" : "支付失败，未扣款";
		Intent answer = new Intent(PAY_END_ACTION);
		answer.putExtra("upPay.Rsp", "<upPay><respCode>" + code + "</respCode><respDesc>" + desc + "</respDesc></upPay>");
		sendBroadcast(answer);
		finish();
	}
}
