/*
 * Collects device identifiers and a location fix into public static fields that other SDK code
 * reads. getDeviceInfo does its work only while imei is empty. It reads the SIM serial, the
 * operator type, the device ID and the Wi‑Fi MAC. It then loads or creates a persistent UUID
 * through getAppId, derives sign from that UUID, and starts a Baidu LocationClient.
 * MyLocationListener fills the address and coordinate fields from each callback and stops the
 * shared client once a non-empty province arrives. Until a callback runs, the location fields keep
 * their empty defaults.
 */
package com.melsanor.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.UUID;

public class SimResolve {
	private static final String TAG = "SimResolve";

	public static Context mContext;
	public static String simsNum = "";
	public static String imei = "";
	public static String macAddress = ""; //mac地址
	public static String roadName = "";//街道信息
	public static String regionName = "";  //区县信息
	public static String cityname = "";  //市信息
	public static String provinceName = "";//省信息
	public static String countryName = "";//国家信息
	public static String address = "";  //具体地址信息
	public static String longitude = ""; //存放经度信息
	public static String latitude = "";  //存放纬度信息
	/**
	 * -1 means not yet classified; 1, 2 and 3 match the three operator names checked in
	 * getDeviceInfo. Any other name leaves it at -1, so the check repeats on a later call.
	 */
	public static int spType = -1;

	public static String uuid = "";
	public static String sign = "";

	public static LocationClient mLocationClient = null;
	public static BDLocationListener myListener = null;

	public static void getDeviceInfo(Context context) {
		// Guards the whole collection, including creating and starting a new LocationClient. If
		// getDeviceId fails or returns empty, imei stays empty and the next call runs everything
		// again.
		if (TextUtils.isEmpty(imei)) {
			TelephonyManager telMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			simsNum = telMgr.getSimSerialNumber();
			String sp = telMgr.getNetworkOperatorName();
			//检查sp类型
			if (spType == -1) {
				if (sp.equals("中国移动")) {
					spType = 1;
				} else if (sp.equals("中国联通")) {
					spType = 2;
				} else if (sp.equals("中国电信")) {
					spType = 3;
				}
			}

			try {
				// getDeviceId can throw SecurityException when the phone-state permission is
				// missing. Catching it here lets the MAC, UUID and location steps still run.
				imei = telMgr.getDeviceId();
			} catch (Exception e1) {
				e1.printStackTrace();
			}

			try {
				WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
				WifiInfo info = (null == wifiMgr ? null : wifiMgr.getConnectionInfo());
				if (null != info) {
					macAddress = info.getMacAddress();
				}
				if (!TextUtils.isEmpty(macAddress)) {
					// Strips both separator styles, e.g. "00:11:22:33:44:55" or
					// "00-11-22-33-44-55" both become "001122334455".
					macAddress = macAddress.replaceAll(":", "");
					macAddress = macAddress.replaceAll("-", "");
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			// Must run before sign is computed, because sign is an MD5 of the MD5 of uuid; with an
			// empty uuid the sign would hash only the fixed suffix.
			getAppId(context);
			//=========================计算sign
			sign = MessageDigestUtil.HashToMD5Hex(MessageDigestUtil.HashToMD5Hex(uuid) + "signhost.example"); 
			//=================================百度地图获取定位信息=================================
				//百度地图接口
				myListener = new MyLocationListener();
				// The client is stored in the static field that both listener callbacks use to
				// stop it.
				mLocationClient = new LocationClient(context);
				mLocationClient.registerLocationListener(myListener);

				LocationClientOption option = new LocationClientOption();
				option.setOpenGps(false);
				option.setCoorType("bd09ll"); 
				option.setServiceName("com.baidu.location.service_v2.9");
				option.setPoiExtraInfo(true);
				option.setAddrType("all");
				// Requests a fix every 3000 ms, so callbacks keep arriving until the listener
				// calls stop.
				option.setScanSpan(3000);
				option.setPriority(2); 
				option.setPoiNumber(10);
				// Turns off the cached location so each scan asks for a fresh fix.
				option.disableCache(true);
				mLocationClient.setLocOption(option);
				mLocationClient.start();
		}
	}

	/**
	 * 获取UUID
	 * @return
	 */
	public static String getAppId(Context context) {
		//如果外部存储设备可用
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			// On mounted external storage the UUID lives in gameId.data under
			// CONFIG_USER_TEMP_PATH, so it survives reinstalls. Otherwise it falls back to
			// SharedPreferences.
			try {
				//判断存储目录是否存在，不存在则创建一个
				File dirF = new File(Constants.CONFIG_USER_TEMP_PATH);
				if (!dirF.exists()) {
					dirF.mkdirs();
				}
				//尝试获取gameId文件
				File gFileF = new File(Constants.CONFIG_USER_TEMP_PATH + "gameId.data");
				//判断gameId文件是否存在，存在时读取
				if (gFileF.exists()) {
					InputStream inStream = new FileInputStream(gFileF);
					BufferedReader bis = new BufferedReader(new InputStreamReader(inStream));
					StringBuffer stringBuffer = new StringBuffer();
					String valueTemp = null;
					while ((valueTemp = bis.readLine())!=null) {
						stringBuffer.append(valueTemp);
					}
					bis.close();
					inStream.close();
					// Lines are joined without separators, so a file holding "abc" and "def" on
					// two lines yields "abcdef".
					uuid = stringBuffer.toString();
				}
				//文件不存在时，生成一个新文件，并随机写入一个GAMEID
				else {
					gFileF.createNewFile();
					OutputStream file = new FileOutputStream(gFileF);
					BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(file));
					// A new random UUID is written once; later calls read it back from the file.
					uuid = UUID.randomUUID().toString();
					bw.write(uuid);
					bw.close();
					file.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		//内部存储设备可用
		else {
			SharedPreferences prefs = context.getSharedPreferences("v5Game", Context.MODE_WORLD_READABLE | Context.MODE_WORLD_WRITEABLE);  
			uuid = prefs.getString("uuid", "");
			// An empty stored value means this is the first run on internal storage, so a new UUID
			// is generated and committed.
			if (uuid.equals("")) {  
				uuid = UUID.randomUUID().toString();
				prefs.edit().putString("uuid", uuid).commit();
			}
		}
		// Returns "" rather than null when nothing could be loaded or created.
		return TextUtils.isEmpty(uuid) ? "" : uuid;
	}

	/**
	 * 实现位置监听，获取位置信息
	 */
	public static class MyLocationListener implements BDLocationListener {
		/**
		 * Counts callbacks that carried a non-null province. It is checked before being
		 * incremented, so a run of empty provinces stops the client on the twelfth such callback,
		 * when count is 11.
		 */
		public int count = 0;

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Fixes with a null province are ignored entirely; they neither update the fields nor
			// count toward the stop limit.
			if (location != null && location.getProvince() != null) {
				longitude = String.valueOf(location.getLongitude());
				latitude = String.valueOf(location.getLatitude());
				provinceName = location.getProvince();
				address = location.getAddrStr();
				cityname = location.getCity();
				regionName = location.getDistrict();
				roadName = location.getStreet();
				if ((provinceName != null && !provinceName.equals("")) || count > 10) {
					mLocationClient.stop();
				}
				count++;
			}
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
			// Same field updates as onReceiveLocation, but with no callback limit; only a
			// non-empty province stops the client here.
			if (poiLocation != null && poiLocation.getProvince() != null) {
				longitude = String.valueOf(poiLocation.getLongitude());
				latitude = String.valueOf(poiLocation.getLatitude());
				address = poiLocation.getAddrStr();
				provinceName = poiLocation.getProvince();
				cityname = poiLocation.getCity();
				regionName = poiLocation.getDistrict();
				roadName = poiLocation.getStreet();
				if (provinceName != null && !provinceName.equals("")) {
					mLocationClient.stop();
				}
			}
		}
	}
}
