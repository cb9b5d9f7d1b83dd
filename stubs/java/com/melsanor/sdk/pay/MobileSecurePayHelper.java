/*
 * Stand-in for Alipay's secure-pay helper (the Alipay app is not here): reports the secure-pay
 * service as present, so that AliPayment hands the order to MobileSecurePayer.
 */
package com.melsanor.sdk.pay;

import android.content.Context;

public class MobileSecurePayHelper {

	public MobileSecurePayHelper(Context context) {
	}

	public boolean detectMobile_sp() {
		return true;
	}
}
