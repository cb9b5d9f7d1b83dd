/*
 * Opens the URL from the "strUrl" extra in a full-screen WebView and checks each resource the page
 * loads for a result marker. A resource URL containing "Success" or "Fail" ends the activity
 * through tenpayResult, which hands the caller the URL-decoded text after the URL's last
 * underscore. Page starts and finishes show and close the shared loading dialog, and a certificate
 * error cancels the load.
 */
package com.melsanor.sdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melsanor.sdk.net.Mlog;

import java.net.URLDecoder;

public class VG_TenpayActivity extends Activity 
{
	private final static String TAG = "VG_TenpayActivity";

	public WebView mWebView;

	private String strUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{

		// Window features must be requested before content is set, so this stays ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);

		Intent intent = getIntent();

		strUrl = intent.getStringExtra("strUrl");

		mWebView = new WebView(this);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setUseWideViewPort(true); // 设定支持viewport
		mWebView.getSettings().setLoadWithOverviewMode(true); // 以概览模式加载页面
		mWebView.getSettings().setAppCacheEnabled(false);
		mWebView.setBackgroundColor(Color.TRANSPARENT);
		mWebView.setFocusable(true);
		mWebView.setFocusableInTouchMode(true);
		mWebView.requestFocus();
		mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		mWebView.setWebViewClient(new WebViewClient()
		{
			public boolean shouldOverrideUrlLoading(WebView view, String url) 
			{
				// Keeps every navigation inside this WebView instead of handing it to another app.
				view.loadUrl(url);
				return true;
			}
			
			@Override
			public void onReceivedSslError(WebView view,SslErrorHandler handler, SslError error) {
				handler.cancel(); // 证书无效时停止加载
			}
			
			public void onLoadResource(WebView view, String url)
			{
				// Success is tested first, so a URL holding both markers counts as a success with
				// result code 100; a failure returns result code 1.
				Mlog.e(TAG, "url-----222---->" +url);
				// 根据资源地址中的标记判断支付结果
				if(url.contains("Success"))
				{
					tenpayResult(100, true, url);
				}
				
				else if(url.contains("Fail"))
				{
					tenpayResult(1, false, url);
				}
			}
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				Mlog.e(TAG,"url-----444---->" + "failingUrl:" +  failingUrl);
			}
			
			 public void onPageStarted(WebView view, String url, Bitmap favicon) {
				 VG_LoadingDialog_NetWork.showDialog(VG_TenpayActivity.this);
				 Mlog.e(TAG, "url-----333---->" +url);
				 super.onPageStarted(view, url, favicon);
			 }
			 public void onPageFinished(WebView view, String url) {
				 VG_LoadingDialog_NetWork.closeLoadingDialog();
				super.onPageFinished(view, url);
			}
		});
	
		mWebView.loadUrl(strUrl);
		setContentView(mWebView);
	}

	public void tenpayResult(int resultCode, boolean flag,
			String resDesc) { 
		// Keeps the text after the last underscore, so ".../pay_Fail_no%20money" gives
		// "no%20money", which is decoded below to "no money"; with no underscore, lastIndexOf
		// gives -1 and the whole URL is kept.
		resDesc = resDesc.substring(resDesc.lastIndexOf("_")+1); // resDesc中最后一个'_'后的字符串为支付结果描述
		try 
		{
			resDesc = URLDecoder.decode(resDesc, "UTF-8");
			Intent intent = new Intent(VG_TenpayActivity.this,VG_PaymentActivity.class);
			intent.putExtra("success", flag);
			intent.putExtra("payResDesc", resDesc);
			setResult(resultCode, intent);
			VG_TenpayActivity.this.finish();

		} catch (Exception e) 
		{
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// A first back press closes without calling setResult, so the caller gets the default
		// canceled result.
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) 
		{
			VG_TenpayActivity.this.finish();
			return true;
		}

		else 
		{
			return super.onKeyDown(keyCode, event);
		}

	}

}
