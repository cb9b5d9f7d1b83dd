/*
 * Stand-in for the Unity host's MetaData helper: reads an integer meta-data value of the app's manifest.
 */
package com.zhuohuamg.game.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class MetaData {

	public static int getInt(Context context, String name, int defValue) {
		try {
			Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			return meta == null ? defValue : meta.getInt(name, defValue);
		} catch (Exception e) {
			return defValue;
		}
	}
}
