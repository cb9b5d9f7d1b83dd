/*
 * Stand-in for UnionPay's pay screen: no card can be charged here, so it answers "pay_result" = "fail"
 * (unpaid); only a test's own call may set another answer. An order without data is answered "fail" too.
 */
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {

	/** What the plugin answers: success, fail or cancel. */
	public static String payResult = "fail";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String orderInfo = getIntent().getStringExtra("orderInfo");
		Intent data = new Intent();
		data.putExtra("pay_result", orderInfo == null || orderInfo.length() == 0 ? "fail" : payResult);
		setResult(RESULT_OK, data);
		finish();
	}
}
