/*
 * Contract for a payment channel: start a payment for an activity and report through the callback.
 */
package com.melsanor.sdk.pay;

import android.app.Activity;
import android.os.Handler;

public interface IPayment {

	public void pay(Activity context, VG_PayParams request,
			IpaymentCallback callback, Handler handler);
}
