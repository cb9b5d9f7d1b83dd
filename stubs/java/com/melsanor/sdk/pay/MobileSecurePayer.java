/*
 * Stand-in for Alipay's secure-pay service: no payment can be made here, so every order is answered
 * unpaid (resultStatus 4000) through the caller's handler, as the Alipay app answers. Only a test's own
 * call may set another status.
 */
package com.melsanor.sdk.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

public class MobileSecurePayer {

	/** The result status the service answers: 4000 = not paid. */
	public static String resultStatus = "4000";

	public boolean pay(String orderInfo, Handler handler, int what, Activity activity) {
		if (orderInfo == null || orderInfo.indexOf("&sign=") < 0) {
			return false;
		}
		Message msg = handler.obtainMessage(what);
		msg.obj = "resultStatus={" + resultStatus + "};memo={" + ("4000".equals(resultStatus) ? "订单支付失败" : "")
				+ "};result={" + orderInfo + "}";
		handler.sendMessage(msg);
		return true;
	}
}
