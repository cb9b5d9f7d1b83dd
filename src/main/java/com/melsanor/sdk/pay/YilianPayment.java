/*
 * Runs a card payment through the Payeco plugin. The constructor registers a receiver for the
 * plugin's pay-end broadcast, accepting only senders that hold the given permission.
 * urlRequestHandler either starts the plugin with the server's XML order or reports failure. When
 * the plugin ends, the receiver unregisters itself and parses the XML reply. It then maps the
 * reply code to SUCCESS, CANCEL or FAIL, finishes _context, shows the description and passes a
 * PaymentResult to _callback.
 */
package com.melsanor.sdk.pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.Toast;

import com.payeco.android.plugin.PayecoPluginLoadingActivity;
import com.melsanor.sdk.net.CallBackResult;
import com.melsanor.sdk.net.Mlog;
import com.melsanor.sdk.net.ResponseResultVO;
import com.melsanor.sdk.pay.yilian.UpPay;
import com.melsanor.sdk.pay.yilian.XmlTool;
import com.melsanor.sdk.vo.UnionInfoVo;

public class YilianPayment extends PaymentHttp{
	private static final String TAG = "YilianPayment";
	// 广播用于接收的过程的结果参数
    public final static String PAYECO_PLUGIN_PAYEND_ACTION = "com.melsanor.sdk.yilianbroadcast";
    // 只接收持有此签名权限的发送者（本应用内的易联插件）的广播
    public final static String PAYECO_PLUGIN_PAYEND_PERMISSION = "com.melsanor.sdk.permission.yilianbroadcast";
    
    Context mContext;
    /**
     * The receiver unregisters on its first delivery, so each payment needs a new instance; the
     * null scheduler runs onReceive on the main thread.
     */
    public YilianPayment(Context context){
    	this.mContext = context;
    	// 注册广播
        PayecoBroadcastReceiver mPayecoPayEndReceiver = new PayecoBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(PAYECO_PLUGIN_PAYEND_ACTION);                                   
        mContext.registerReceiver(mPayecoPayEndReceiver, filter, PAYECO_PLUGIN_PAYEND_PERMISSION, null); 
    }

	
	private void yilianPayHandler( Context context, UnionInfoVo unionInfo)
	{
		Intent intent = new Intent(_context,PayecoPluginLoadingActivity.class);
		intent.putExtra("upPay.Req", unionInfo.tclXmlData);
		Mlog.i(TAG, "tclXmlData" + unionInfo.tclXmlData);
		_context.startActivity(intent);
		
	}

	@Override
	protected void urlRequestHandler(CallBackResult rs) 
	{
		PaymentResult payResult = new PaymentResult();
		ResponseResultVO res = (ResponseResultVO)rs.obj;
		UnionInfoVo unionInfo = (UnionInfoVo)res.obj;
		
		// Unlike Unionpayment, success here needs only the "0000" code, not non-null tclXmlData.
		if(unionInfo != null && "0000".equals(unionInfo.resultCode))
		{
			yilianPayHandler(_context, unionInfo);
		}
		else
		{
			payResult.payResCode = SdkResult.FAIL;
			payResult.payResDesc = "支付失败";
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
	public class PayecoBroadcastReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			try{
				// Unregistered before anything else, so even if parsing below throws, a later
				// broadcast is not handled again.
				mContext.unregisterReceiver(this);
		    	String action = intent.getAction(); 
		        Bundle bundle = intent.getExtras(); 
		        String resp = bundle.getString("upPay.Rsp"); 
		
		        // 解析返回的应答xml报文
		        UpPay upPayRespObj = (UpPay)XmlTool.xmlToObject(resp, UpPay.class, 1);
		    	// 判断是否是易联支付插件发出的广播
		    	if(PAYECO_PLUGIN_PAYEND_ACTION.equals(action))
		    	{
		    		_context.finish();

		            // "0000" gives SUCCESS, "0002" CANCEL and any other code FAIL; payResult below
		            // repeats the same mapping.
		            if("0000".equals(upPayRespObj.respCode))
		            {
		            	sdkResult(SdkResult.SUCCESS,upPayRespObj.getRespCode());
		            }
		            else if("0002".equals(upPayRespObj.respCode))
		            {
		            	sdkResult(SdkResult.CANCEL,upPayRespObj.getRespCode());
		            }
		            else
		            {
		            	sdkResult(SdkResult.FAIL,upPayRespObj.getRespCode());
		            }
		            Toast.makeText(_context,upPayRespObj.getRespDesc(), Toast.LENGTH_LONG).show();
		            PaymentResult payResult = new PaymentResult();
		            payResult.payResCode = "0000".equals(upPayRespObj.respCode) ? SdkResult.SUCCESS : "0002".equals(upPayRespObj.respCode) ? SdkResult.CANCEL : SdkResult.FAIL;
		            payResult.respCode = upPayRespObj.getRespCode();
		            payResult.respDesc = upPayRespObj.getRespDesc();
		            _callback.payCallback(payResult);
		    	}
		    	else
		    	{
		    		// Reached only for an action other than the filtered one; _callback is not
		    		// called here.
		    		Toast.makeText(_context,"返回结果出错", Toast.LENGTH_LONG).show();
		    		sdkResult(SdkResult.FAIL,upPayRespObj.getRespCode());
		    	}
			}catch(Exception exp){
				// Missing extras or an unparsable reply land here and are only printed, so
				// _callback is never called for them.
				exp.printStackTrace();
			}
		}
	}
}
