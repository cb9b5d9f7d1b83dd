/*
 * Base class for payment channels that drives the server side of a payment. pay stores the
 * activity, request, callback and handler, then posts appId, orderId and payChannelId to the init
 * endpoint with UnionInfoParser and itself as request callback. Init start sends SHOW to the
 * handler, and init end sends DISMISS and passes the result to the subclass's urlRequestHandler.
 * Replies from the sdk_result endpoint, used by the sdkResult overloads to report outcomes, are
 * dropped. Every method reads the fields set in pay, so pay must come first.
 */
package com.melsanor.sdk.pay;

import android.app.Activity;
import android.os.Handler;

import com.melsanor.sdk.net.CallBackResult;
import com.melsanor.sdk.net.HttpUtil;
import com.melsanor.sdk.net.IJsonParse;
import com.melsanor.sdk.net.IUrlRequestCallBack;
import com.melsanor.sdk.net.Mlog;
import com.melsanor.sdk.parser.UnionInfoParser;

import org.json.JSONObject;

public abstract class PaymentHttp implements IUrlRequestCallBack, IPayment {
	protected Activity _context;

	protected VG_PayParams _request;

	protected IpaymentCallback _callback;

	protected Handler _handler;

	@Override
	public void pay(Activity context, VG_PayParams request,
			IpaymentCallback callback, Handler handler) {
		_context = context;
		_callback = callback;
		_request = request;
		_handler = handler;
		try {

			// A JSON or request error is only logged; neither the handler nor the caller is told.
			getPayInfo();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	protected void getPayInfo() throws Exception {
		JSONObject obj = new JSONObject();
		obj.put("appId", _request.appId);
		obj.put("orderId", _request.orderId);
		obj.put("payChannelId", _request.paymentChannel);
		Mlog.e("VG_PaymentActivity", obj.toString());
		IJsonParse unionPayParser = new UnionInfoParser();
		HttpUtil.getInstance().doPost(_context,
				"https://payment.paysvc.example/service/trans/init", obj.toString(),
				this, unionPayParser);
	}

	/**
	 * Outcome report without a client result code; the reply is ignored in urlRequestEnd.
	 */
	protected void sdkResult(int sdkResult) throws Exception {
		JSONObject obj = new JSONObject();
		obj.put("appId", _request.appId);
		obj.put("orderId", _request.orderId);
		obj.put("payChannelId", _request.paymentChannel);
		obj.put("sdkResult", sdkResult);
		obj.put("payMode", _request.payMode);
		HttpUtil.getInstance().doPost(_context,
				"https://payment.paysvc.example/service/trans/sdk_result", obj.toString(),
				PaymentHttp.this, null);
	}

	/**
	 * Adds the channel's own result code, for example Alipay's "9000", to the report.
	 */
	protected void sdkResult(int sdkResult, String clientResultCode)
			throws Exception {
		JSONObject obj = new JSONObject();
		obj.put("appId", _request.appId);
		obj.put("orderId", _request.orderId);
		obj.put("payChannelId", _request.paymentChannel);
		obj.put("sdkResult", sdkResult);
		obj.put("payMode", _request.payMode);
		obj.put("clientResultCode", clientResultCode);
		HttpUtil.getInstance().doPost(_context,
				"https://payment.paysvc.example/service/trans/sdk_result", obj.toString(),
				this, null);
	}

	/**
	 * Also sends the channel's transaction id along with its result code.
	 */
	protected void sdkResult(int sdkResult, String payChannelTransId,
			String clientResultCode) throws Exception {
		JSONObject obj = new JSONObject();
		obj.put("appId", _request.appId);
		obj.put("orderId", _request.orderId);
		obj.put("payChannelId", _request.paymentChannel);
		obj.put("sdkResult", sdkResult);
		obj.put("payMode", _request.payMode);
		obj.put("payChannelTransId", payChannelTransId);
		obj.put("clientResultCode", clientResultCode);
		HttpUtil.getInstance().doPost(_context,
				"https://payment.paysvc.example/service/trans/sdk_result", obj.toString(),
				this, null);
	}

	@Override
	public void urlRequestStart(Object result) {
		try {
			// 开始回调收到的是请求地址
			if ("https://payment.paysvc.example/service/trans/init".equals(result)) {
				_handler.sendEmptyMessage(PayConstants.SendLoadingMsg.SHOW);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void urlRequestEnd(CallBackResult result) {
		// Returning here keeps outcome reports from re-entering the subclass handler.
		if (result == null) {
			return;
		}
		if ("https://payment.paysvc.example/service/trans/sdk_result".equals(result.url)) {
			return;
		}

		if ("https://payment.paysvc.example/service/trans/init".equals(result.url)) {
			_handler.sendEmptyMessage(PayConstants.SendLoadingMsg.DISMISS);
		}

		// Reached for init replies and for any url other than sdk_result.
		urlRequestHandler(result);

	}

	protected abstract void urlRequestHandler(CallBackResult result);

	@Override
	public void urlRequestException(Object result) {
		// The cast expects the CallBackResult that HttpUtil passes; only a failed init tells the
		// caller, and a failed sdk_result report is silent.
		if ("https://payment.paysvc.example/service/trans/init".equals(((CallBackResult) result).url)) {
			_handler.sendEmptyMessage(PayConstants.SendLoadingMsg.DISMISS);
			PaymentResult payResult = new PaymentResult();
			payResult.payResCode = SdkResult.FAIL;
			payResult.payResDesc = "支付失败";
			_callback.payCallback(payResult);
		}
	}

	/**
	 * Values sent in the sdkResult field and stored in payResCode.
	 */
	public static final class SdkResult {
		// 0:支付成功
		public static final int SUCCESS = 0;
		// 1:支付失败
		public static final int FAIL = 1;
		// 2:用户取消支付
		public static final int CANCEL = 2;
	}
}
