package com.melsanor.sdk.pay;

/**
 * Implemented by the caller to receive the outcome and details of a payment.
 */
public interface VG_PayCallback
{
	/**
	 * 支付结果回调函数
	 * @param payCode 支付结果编码
	 * @param payBean 实体类
	 */
	void onPayCallback(int payCode, VG_PayBean payBean);  
}
