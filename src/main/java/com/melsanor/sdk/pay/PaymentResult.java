package com.melsanor.sdk.pay;

/**
 * Filled by the payment classes and delivered once through IpaymentCallback.
 */
public class PaymentResult {

	//0:支付成功,1:支付失败
	public int payResCode;
	
	//支付结果描述
	public String payResDesc;
	
	/**
	 * 支付渠道返回的结果码 
	 */
	public String respCode;
	
	/**
	 * 支付渠道返回的结果描述 
	 * <br>如果交易失败，返回错误描述
	 */
	public String respDesc;
}
