/*
 * Singleton that reports the outcome of an SDK payment to a fixed server URL. sdkResult builds a
 * JSON body from the pay parameters, the result code and the UpayKey manifest meta-data, then
 * POSTs it with this instance as the callback. All three callback methods are empty, so the server
 * response has no effect. smsPayCallback turns a JSON payment result into a success call on a
 * VG_PayCallback.
 */
package com.melsanor.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.melsanor.sdk.net.CallBackResult;
import com.melsanor.sdk.net.HttpUtil;
import com.melsanor.sdk.net.IUrlRequestCallBack;
import com.melsanor.sdk.pay.PaymentHttp.SdkResult;
import com.melsanor.sdk.pay.VG_PayBean;
import com.melsanor.sdk.pay.VG_PayCallback;
import com.melsanor.sdk.pay.VG_PayParams;

import org.json.JSONObject;

/**
 * 短信支付工具类
 *
 */
public class SmsPayUtil implements IUrlRequestCallBack{
	private static final String TAG ="SmsPayUtil";

	private static SmsPayUtil smsPayUtil;
	
	private SmsPayUtil(){}
	
	/**
	 * Synchronized so concurrent first calls cannot create two instances.
	 */
	public static synchronized SmsPayUtil getInstance(){
		if(smsPayUtil == null){
			smsPayUtil = new SmsPayUtil();
		}
		return smsPayUtil;
	}
	
	/**
	 * 短信支付结果处理
	 * @param result
	 * @param callback
	 */
	private void smsPayCallback(JSONObject result,VG_PayCallback callback){
		try{
			// All four keys must be present; a missing one throws JSONException, and the catch
			// skips the callback entirely.
			String code = result.getString("code");//支付结果码
			String tradeId = result.getString("tradeId");//交易ID
			String point = result.getString("point");//当前游戏保留积分
			String extraInfo = result.getString("extraInfo");//额外数据
			
			if(callback != null){
				VG_PayBean sdkPayBean = new VG_PayBean();
				sdkPayBean.setRespDesc("成功");
				callback.onPayCallback(SdkResult.SUCCESS, sdkPayBean);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public void sdkResult(Context context, VG_PayParams vg_PayParams, int sdkResultCode) {
		try {
			JSONObject jsObj = new JSONObject();
			jsObj.put("appId", vg_PayParams.appId);
			jsObj.put("orderId", vg_PayParams.orderId);
			jsObj.put("payChannelId", vg_PayParams.paymentChannel);
			jsObj.put("sdkResult", sdkResultCode);
			jsObj.put("payMode", vg_PayParams.payMode);
			String smsBilingId = vg_PayParams.smsBilingId;
			// Null or empty values are sent as "" so the key is always present in the body.
			jsObj.put("smsBilingId",TextUtils.isEmpty(smsBilingId)?"":smsBilingId);
			String smsInstruction = vg_PayParams.smsInstruction;
			jsObj.put("smsInstruction",TextUtils.isEmpty(smsInstruction)?"":smsInstruction);
			//======UpayKey=============
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			// If the manifest has no meta-data, metaData is null and the resulting exception is
			// caught below, so nothing is posted.
			String msg = ai.metaData.getString("UpayKey");
			jsObj.put("upayKey", msg);
			//我们提供的充值结果通知
			String sdkResultUrl = "https://payment.portal.example/service/trans/sdk_result";
			if (!TextUtils.isEmpty(sdkResultUrl)) {
				// Passes this as the request callback, whose empty methods discard start, end and
				// error events.
				HttpUtil.getInstance().doPost(context, sdkResultUrl, jsObj.toString(), this, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void urlRequestStart(Object bObject) {
		
	}

	@Override
	public void urlRequestEnd(CallBackResult result) {
		
	}

	@Override
	public void urlRequestException(Object object) {
		
	}
	
}
