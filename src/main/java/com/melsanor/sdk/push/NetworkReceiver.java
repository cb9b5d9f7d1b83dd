/*
 * On any broadcast it receives, starts PushInfoService with the boolean extra "flag" set to true,
 * but only once the SDK reports it is initialised.
 */
package com.melsanor.sdk.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melsanor.sdk.VG_GameCenter;

public class NetworkReceiver extends BroadcastReceiver {
	
	private static final String TAG = "NetworkReceiver";
	@Override
	public void onReceive(Context context, Intent intent) {
		VG_GameCenter.getInstance();
		if(VG_GameCenter.isInitSdk){
			Intent mIntent = new Intent(context,PushInfoService.class);
			mIntent.putExtra("flag", true);
			context.startService(mIntent);
		}
	}
}
