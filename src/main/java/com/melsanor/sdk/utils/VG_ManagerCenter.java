/*
 * Process-wide singleton holding game download state and an online-status heartbeat. Three lazily
 * created lists track games downloading, downloaded and installed. Two public maps key GameVo
 * objects and state strings by app id. startOnlineLogThread schedules a TimerTask that POSTs the
 * app id and channel to a fixed URL 10 s after start and then every 5 minutes. stopOnlineLogThread
 * cancels the timer and the task, and the task calls it itself when building or sending the report
 * throws.
 */
package com.melsanor.sdk.utils;

import android.content.Context;

import com.melsanor.sdk.VG_GameCenter;
import com.melsanor.sdk.net.HttpUtil;
import com.melsanor.sdk.net.Mlog;
import com.melsanor.sdk.push.GameVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 游戏管理
 */
public class VG_ManagerCenter {

	protected static final String TAG = "ManagerCenter";
	private static VG_ManagerCenter instance;

	private Context mContext;

	
	public String lkey = "";//密钥
	
	//APPID 与 GameVo 的映射
	public Map<String, GameVo> appDictionary = new HashMap<String, GameVo>();// 缓存
	
	// 下载中的队列
	private List<GameVo> manage_apkDowningList;
	// 已下载的队列
	private List<GameVo> manage_apkDownloadedList;

	//已安装的队列
	private List<GameVo> manage_apkInstallList;
	
	//appid与appState的对应
	public Map<String,String> appState = new HashMap<String, String>();
	
	//在线状态上报的task
	private OnLineLogThread onLineLog;
	//在线状态上报的定时器
	private Timer timer;
	public static final int  MAX_DOWN = 3;
	
	//每次在线log启动的时间--10s后启动
	private static final int ONLINE_LOG_WAIT = 10*1000;
	//在线log的发送时间--5min
	private static final int ONLINE_LOG_RESTART = 5*60*1000;

	private VG_ManagerCenter() {

	}

	/**
	 * Not synchronized; every call replaces the stored context, so the last caller's context wins.
	 */
	public static VG_ManagerCenter getInstance(Context context) {
		if (instance == null) {
			instance = new VG_ManagerCenter();
		}
		instance.mContext = context;
		return instance;
	}

	/**
	 * Never returns null: a missing list, including one cleared through the setter, is recreated
	 * empty on the next get.
	 */
	public List<GameVo> getManage_apkDownloadedList() {
		if (manage_apkDownloadedList == null) {
			manage_apkDownloadedList = new ArrayList<GameVo>();
		}
		return manage_apkDownloadedList;
	}

	public void setManage_apkDownloadedList(
			List<GameVo> manage_apkDownloadedList) {
		this.manage_apkDownloadedList = manage_apkDownloadedList;
	}


	public List<GameVo> getManage_apkInstallList() {
		if (manage_apkInstallList == null) {
			manage_apkInstallList = new ArrayList<GameVo>();
		}
		return manage_apkInstallList;
	}

	public void setManage_apkInstallList(List<GameVo> manage_apkInstallList) {
		this.manage_apkInstallList = manage_apkInstallList;
	}

	public List<GameVo> getManage_apkDowningList() {
		if (this.manage_apkDowningList == null) {
			manage_apkDowningList = new ArrayList<GameVo>();
		}
		return manage_apkDowningList;
	}

	public void setManage_apkDowningList(List<GameVo> manage_apkDowningList) {
		this.manage_apkDowningList = manage_apkDowningList;
	}
	
	
	/**
	 * 开始定时上报在线的信息
	 */
	public void startOnlineLogThread(Context context){
		// Overwrites the previous timer and task fields, so call stopOnlineLogThread first or an
		// earlier timer keeps running with no reference left to cancel it.
		onLineLog = new OnLineLogThread(context);
		timer = new Timer();
		// Fixed-delay schedule: first run after 10000 ms, then 300000 ms after each previous run.
		timer.schedule(onLineLog, ONLINE_LOG_WAIT,ONLINE_LOG_RESTART);
	}
	
	/**
	 * 关闭在线上报信息
	 */
	public void stopOnlineLogThread(){
		if(timer != null){
			// Cancelling the Timer ends its thread; a new Timer is needed to start reporting
			// again.
			timer.cancel();
			timer = null;
		}
		if(onLineLog != null){
			onLineLog.cancel();
			onLineLog = null;
		}
	}
		
	
	/**
	 * 上报在线信息定时器
	 */
	private class OnLineLogThread extends TimerTask {

		private Context context;
		/**
		 * Leaves context null, and that null is what run would pass to doPost.
		 */
		public OnLineLogThread(){};
		public OnLineLogThread(Context context){
			this.context = context;
		}
		
		@Override
		public void run() {
			Mlog.i(TAG, "开始上报在线状态！！");
			JSONObject json = new JSONObject();
			try{
				//组装appId
				json.put("appId", VG_GameCenter.appid);
				//组装渠道号
				String appCode = VG_GameCenter.getInstance().channelId;
				json.put("appCode", appCode);
				
				String url = "https://m.portal.example/service/account/online_log";
				// A null callback means the response is not examined; only a thrown exception
				// stops the reports.
				HttpUtil.getInstance().doPost(context, url,
						json.toString(), null, null);
				
			}catch(Exception e){
				e.printStackTrace();
				//出现异常关闭定时器
				stopOnlineLogThread();
			}
		}
		
	}

}
