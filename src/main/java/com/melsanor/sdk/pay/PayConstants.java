/*
 * Handler message codes that PaymentHttp sends to show or hide loading around the init request.
 */
package com.melsanor.sdk.pay;

/**
 * 支付相关常量
 */
public class PayConstants {

	public static final class SendLoadingMsg {
		public static final int SHOW = 0;
		public static final int DISMISS = 1;
	}

}
