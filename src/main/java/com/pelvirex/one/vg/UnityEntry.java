/*
 * Bridges Unity calls to the SDK. The init, login and pay entry points post their SDK calls to the
 * Android main thread. Login and pay results are sent back to the Unity object "Main Camera" as
 * JSON strings through UnitySendMessage.
 */
package com.pelvirex.one.vg;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;
import com.melsanor.sdk.VG_GameCenter;
import com.melsanor.sdk.login.VG_LoginCallBackExtend;
import com.melsanor.sdk.pay.VG_PayBean;
import com.melsanor.sdk.pay.VG_PayCallback;
import com.zhuohuamg.game.util.MetaData;
import com.zhuohuamg.game.util.UnitySDKActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityEntry extends UnitySDKActivity {

	public static final String TAG = "UnityEntry";

	/**
	 * Set in onCreate and used by Init, StartPay, Exit and Logout, so those must not run before
	 * onCreate.
	 */
	Context mContext=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext=this;
	}
	
	@Override
	public void Init(String listener) {
		// Calls from Unity can arrive on a non-UI thread, so the SDK call is posted to the main
		// looper.
		Handler mainThreadHandler = new Handler(Looper.getMainLooper());
		mainThreadHandler.post(new Runnable() {
			@Override
			public void run() {
				VG_GameCenter.initSDK(mContext, null, false);
			}
		});
	}
	
	@Override
	public void StartLogin(){
		Handler mainThreadHandler = new Handler(Looper.getMainLooper());
		mainThreadHandler.post(new Runnable(){
			@Override
			public void run() {
				VG_GameCenter.login(UnityEntry.this, new VG_LoginCallBackExtend() {
					@Override
					public void onUserLogin(String sid, String name, String token) {
						// put with a non-null key does not throw here, so the JSON always holds
						// sid, name and token.
						JSONObject jsonObj = new JSONObject();
						try {
							jsonObj.put("sid", sid);
							jsonObj.put("name", name);
							jsonObj.put("token", token);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						UnityPlayer.UnitySendMessage("Main Camera", "OnLogin", jsonObj.toString());
					}
				});
			}
		});
	}

	@Override
	public void StartPay(int money,final String exOrder,String strPayData){
		Handler mainThreadHandler = new Handler(Looper.getMainLooper());
		mainThreadHandler.post(new Runnable(){
			@Override
			public void run() {
				// Reads APP_ID from the app's metadata, with 10054 as the fallback argument. It is
				// turned into a string for startPay.
				int appId = MetaData.getInt(UnityEntry.this,"APP_ID",10054);
				VG_GameCenter.getInstance().startPay(""+appId, exOrder, mContext, new VG_PayCallback() {
					@Override
					public void onPayCallback(int code, VG_PayBean paybean) {
						JSONObject jsonObj = new JSONObject();
						try {
							// Only the result code is forwarded to Unity. The pay bean is not
							// sent.
							jsonObj.put("code", code);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						UnityPlayer.UnitySendMessage("Main Camera", "OnPay", jsonObj.toString());
					}
				});
			}
		});
	}
	
	@Override
	public void Exit() {
		// Unlike the methods above, Exit and Logout call the SDK directly on whatever thread Unity
		// used to call them.
		VG_GameCenter.logout(mContext);
	}

	@Override
	public void Logout() {
		VG_GameCenter.stopSDK(mContext);
	}




}
