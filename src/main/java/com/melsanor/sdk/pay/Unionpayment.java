/*
 * Handles the server's reply to a card payment order. A "0000" result with XML data launches the
 * UnionPay plugin activity. Any other reply builds a failed PaymentResult, reports FAIL through
 * sdkResult and passes that result to _callback.
 */
package com.melsanor.sdk.pay;

import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;
import com.melsanor.sdk.net.CallBackResult;
import com.melsanor.sdk.net.ResponseResultVO;
import com.melsanor.sdk.vo.UnionInfoVo;

/********************
 * 银联卡支付
 * *********************** */
public class Unionpayment extends PaymentHttp
{
	private static final String TAG = "SdkUnionpay";
	private String isCreditCard = "0";	//是否信用卡

	public Unionpayment(String isCreditCard)
	{
		this.isCreditCard = isCreditCard;
	}
	
	@Override
	protected void urlRequestHandler(CallBackResult rs)
	{
		PaymentResult payResult = new PaymentResult();
		
		ResponseResultVO res = (ResponseResultVO)rs.obj;
		UnionInfoVo unionInfo = (UnionInfoVo)res.obj;
		
		if(unionInfo != null && "0000".equals(unionInfo.resultCode) && unionInfo.tclXmlData != null)
		{
			UPPayAssistEx.startPayByJAR(_context, PayActivity.class, null, null, unionInfo.tclXmlData, "00");
		}
		else
		{
			payResult.payResCode = SdkResult.FAIL;
			payResult.payResDesc = "支付失败";
			// respCode and respDesc stay null when the reply carried no UnionInfoVo.
			payResult.respCode = unionInfo != null ? unionInfo.resultCode : null;
			payResult.respDesc = unionInfo != null ? unionInfo.resultDesc : null;
			try
			{
				sdkResult(SdkResult.FAIL);
			}
			catch(Exception exp)
			{
				exp.printStackTrace();
			}
			_callback.payCallback(payResult);
		}
	}
}
