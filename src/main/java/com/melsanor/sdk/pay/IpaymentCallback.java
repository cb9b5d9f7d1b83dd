/*
 * Receives the final PaymentResult of one payment attempt.
 */
package com.melsanor.sdk.pay;

public interface IpaymentCallback
{
	public final class PayCallback
	{
	}

	public void payCallback(PaymentResult result);
}
