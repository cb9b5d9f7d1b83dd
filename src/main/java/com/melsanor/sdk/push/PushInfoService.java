/*
 * A started service that fetches pending push items once per start and posts one notification for
 * each. With a network it posts appId, uuid and imei to the push list URL and waits for the
 * callbacks; without one it stops at once. Each outcome (a list, any other reply or an exception)
 * ends in stopSelf, and START_NOT_STICKY keeps the system from restarting the service after it is
 * killed.
 */
package com.melsanor.sdk.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.melsanor.sdk.VG_GameCenter;
import com.melsanor.sdk.net.CallBackResult;
import com.melsanor.sdk.net.CustomerHttpClient;
import com.melsanor.sdk.net.HttpUtil;
import com.melsanor.sdk.net.IUrlRequestCallBack;
import com.melsanor.sdk.net.ResponseResultVO;
import com.melsanor.sdk.parser.PushParser;
import com.melsanor.sdk.utils.NotifyIdUtils;
import com.melsanor.sdk.utils.SimResolve;

import java.util.List;

import org.json.JSONObject;

/**
 * 推送服务：获取推送列表，每条推送发一条通知，点击打开推送详情
 */
public class PushInfoService extends Service implements IUrlRequestCallBack {

	private static final String PUSH_LIST_URL = "https://m.gamehub.example/service/push/push_list";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (CustomerHttpClient.checkNetWorkEnable(this)) {
			JSONObject json = new JSONObject();
			try {
				json.put("appId", VG_GameCenter.appid);
				json.put("uuid", SimResolve.uuid);
				json.put("imei", SimResolve.imei);
			} catch (Exception e) {
				e.printStackTrace();
			}
			HttpUtil.getInstance().doPost(this, PUSH_LIST_URL, json.toString(), this, new PushParser());
		} else {
			stopSelf();
		}
		return START_NOT_STICKY;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void urlRequestEnd(CallBackResult result) {
		ResponseResultVO resultVo = (ResponseResultVO) result.obj;
		// Anything other than a List in the result, including a null result, posts nothing.
		if (resultVo != null && resultVo.obj instanceof List) {
			for (PushInfoVo push : (List<PushInfoVo>) resultVo.obj) {
				showNotification(push);
			}
		}
		stopSelf();
	}

	@SuppressWarnings("deprecation")
	private void showNotification(PushInfoVo push) {
		// The fresh id serves as both the notification id and the PendingIntent request code, so
		// under FLAG_UPDATE_CURRENT each notification keeps its own extras.
		int notifyId = NotifyIdUtils.createNotifyId();
		Intent intent = new Intent(this, PushGameDetailActivity.class);
		// Needed because the activity is started from a service rather than from an activity task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("pushdata", push);
		intent.putExtra("pushtype", push.type);
		intent.putExtra("notifyid", notifyId);
		PendingIntent contentIntent = PendingIntent.getActivity(this, notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		// Type "1" with news uses the news title; otherwise the game name is used, or an empty
		// title when there is no game.
		String title = "1".equals(push.type) && push.news != null ? push.news.title
				: push.game != null ? push.game.name : "";
		String text = "1".equals(push.type) ? "点击查看资讯" : "点击查看游戏详情";
		Notification notification = new Notification(getApplicationInfo().icon, title, System.currentTimeMillis());
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.setLatestEventInfo(this, title, text, contentIntent);
		((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(notifyId, notification);
	}

	@Override
	public void urlRequestStart(Object url) {
	}

	@Override
	public void urlRequestException(Object url) {
		stopSelf();
	}
}
