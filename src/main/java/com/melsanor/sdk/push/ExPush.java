/*
 * Drives the status-bar notification for a pushed game download. DownloadController calls onChange
 * with each state. On "finish", downLoadNotice shows an install notification and the push and game
 * ids are posted to the server. For any other state it shows a progress notification that opens
 * the game detail screen. The progress icon is placed by searching the inflated notification
 * layout for its first ImageView. nm and notification are transient, so a deserialized instance
 * has them null.
 */
package com.melsanor.sdk.push;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melsanor.sdk.VG_GameCenter;
import com.melsanor.sdk.net.CallBackResult;
import com.melsanor.sdk.net.HttpUtil;
import com.melsanor.sdk.net.IJsonParse;
import com.melsanor.sdk.net.IUrlRequestCallBack;
import com.melsanor.sdk.net.Mlog;
import com.melsanor.sdk.parser.PushParser;
import com.melsanor.sdk.utils.AsyncBitmapLoader;
import com.melsanor.sdk.utils.UIUtil;
import com.melsanor.sdk.vo.DownloadController;

import java.io.File;
import java.io.Serializable;

import org.json.JSONObject;

/**
 * 推送 下载 通知栏
 * 
 */
public class ExPush implements DownloadController.OnChangeListenner, IUrlRequestCallBack ,Serializable
{

	private static final long serialVersionUID = 451107013999928842L;

	private static final String TAG = "ExPush";

	private PushInfoVo push;

	private int percent;
	private long downNum;

	private int pagenum;
	private GameVo gameVo;
	@SuppressWarnings("unused")
	private TextView proNumber, gameName;
	@SuppressWarnings("unused")
	private ProgressBar pb;
	@SuppressWarnings("unused")
	private ImageView gameicon;

	private Context context;
	
	/**
	 * Shared by all instances; only the first constructor call that finds it null creates it.
	 */
	private transient static AsyncBitmapLoader imgLoader;
	private transient NotificationManager nm;
	private transient Notification notification;
	
	public ExPush()
	{
		
	}

	public ExPush(Context context, PushInfoVo pushinfo, GameVo gameVo,
			int pagenum)
	{
		push = pushinfo;
		this.gameVo = gameVo;
		this.pagenum = pagenum;
		if(imgLoader == null){
			imgLoader = new AsyncBitmapLoader(context);
		}
		
		nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// A new object always has notification null, so this branch always runs; the ticker is
		// "<name> 开始下载", or empty when name is null.
		if (notification == null)
		{
			notification = new Notification(
					context.getApplicationInfo().icon, gameVo.name != null ? gameVo.name
							+ " 开始下载" : "",
					System.currentTimeMillis());
		}
	}

	public void setPush(PushInfoVo push)
	{
		this.push = push;
	}

	public PushInfoVo getPush()
	{
		return push;
	}

	@Override
	public void onChange(Context context, DownloadController app, String state)
	{
		PushInfoVo push = getPush();
		downLoadNotice(context, push, state);
		Mlog.i(TAG, "..........................ExPush");
		// Only "finish" reports the download, identified by push.id and gameVo.id; the server
		// reply goes to this object's urlRequest methods, which do nothing.
		if (state.equals("finish"))
		{
			try
			{
				JSONObject json = new JSONObject();
				json.put("appId", VG_GameCenter.appid);
				json.put("id", push.id);
				json.put("refId", gameVo.id);
				json.put("popularGameId", gameVo.popularGameId);
				IJsonParse parse = new PushParser();
				System.out.println("+++++++++++++++++下载完成");
				HttpUtil.getInstance().doPost(context,
						"https://m.sdk.example/service/push/push_download",
						json.toString(), this, parse);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	@SuppressLint("NewApi")
	private void downLoadNotice(final Context context,
			final PushInfoVo pushinfo, String state)
	{
		if (state.equals("finish"))
		{
			// Clearing contentView drops the progress layout, so the standard layout from
			// setLatestEventInfo shows the finished text.
			notification.contentView = null;
			Intent installIntent = new Intent();
			installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			installIntent.setAction(Intent.ACTION_VIEW);
			String type = "application/vnd.android.package-archive";
			// fileDirectory is used as the APK path, opened with the package-archive MIME type.
			File file = new File(gameVo.downloadVo.fileDirectory);
			installIntent.setDataAndType(Uri.fromFile(file), type);
			PendingIntent contentFinishIntent = PendingIntent.getActivity(
					context, 0, installIntent, 0);
			notification.setLatestEventInfo(context, gameVo.name != null ? gameVo.name: "", "下载完毕", contentFinishIntent);
			notification.tickerText = gameVo.name + " 下载完毕";
			notification.contentIntent = contentFinishIntent;
			nm.notify(gameVo.downloadVo.notifyId, notification);
		}
		else
		{
			final Intent mIntent = new Intent();
			mIntent.setComponent(new ComponentName(context,
					"com.melsanor.sdk.push.PushGameDetailActivity"));
			mIntent.putExtra("pushdata", pushinfo);
			mIntent.putExtra("pushtype", "2");
			if (pagenum != -1)
			{
				mIntent.putExtra("pagenum", new StringBuilder(pagenum + "")
						.toString());
			}
			percent = 0;
			if (gameVo.downloadVo.fileSize != 0)
			{
				// Whole percent of bytes done: 2,500,000 of 10,000,000 gives 250,000,000 /
				// 10,000,000 = 25. The step is skipped when fileSize is 0 to avoid dividing by
				// zero.
				percent = (int) (gameVo.downloadVo.downloadSize * 100 / gameVo.downloadVo.fileSize);
			}
			downNum = 0;
			if (gameVo.downloadVo.fileSize != 0)
			{
				downNum = (gameVo.downloadVo.downloadSize * 100 / gameVo.downloadVo.fileSize);
			}

			// If the loader calls back, the notification is built there with the loaded icon; a
			// non-null return value is used by the block below.
			Bitmap bitmap = imgLoader.loadBitmap(gameVo.logo, new AsyncBitmapLoader.ImageCallback() {
				
				@Override
				public void imageLoaded(Bitmap bitmap, String icon) {
					Mlog.i(TAG,"imageLoaded...");
					
					Matrix matrix = new Matrix();
					// A 1.0 scale leaves the icon's width and height unchanged.
					matrix.postScale(1.0f, 1.0f);
					Bitmap mIcon = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
					
					PendingIntent contentIntent = PendingIntent.getActivity(
							context, 0,
							mIntent, PendingIntent.FLAG_UPDATE_CURRENT);
					notification.setLatestEventInfo(context, gameVo.name != null ? gameVo.name: "",
							"下载进度：" + percent + "%", contentIntent);
					notification.contentIntent = contentIntent;
					
					
					// contentView is inflated into a throwaway LinearLayout only to find the
					// ImageView id; the icon is then set on the RemoteViews itself.
					LinearLayout group = new LinearLayout(context);
					ViewGroup gp = (ViewGroup) notification.contentView
							.apply(context, group);
					recurseGroup(notification,nm,gp,gameVo.downloadVo.notifyId,mIcon);
				}
			});
			// With pagenum -1, the bundled asset icon replaces whatever the loader returned; -1
			// also means no pagenum extra was added.
			if(pagenum == -1){
				bitmap = UIUtil.drawableToBitmap(UIUtil.getDrawableFromAssets(context, "vg_icon_no.png"));
			}
			
			if(bitmap != null){
				Mlog.i(TAG,"imageLoaded... bitmap != null");
				PendingIntent contentIntent = PendingIntent.getActivity(
						context, 0,
						mIntent,  PendingIntent.FLAG_UPDATE_CURRENT);
				notification.setLatestEventInfo(context, gameVo.name != null ? gameVo.name: "",
						"下载进度：" + percent + "%", contentIntent);
				notification.contentIntent = contentIntent;
				
				
				LinearLayout group = new LinearLayout(context);
				ViewGroup gp = (ViewGroup) notification.contentView
						.apply(context, group);
				recurseGroup(notification,nm,gp,gameVo.downloadVo.notifyId,bitmap);
				
			}
		}
	}

	// 在通知视图中查找图片控件并设置图标后刷新通知
	private boolean recurseGroup(Notification notification,NotificationManager nm,ViewGroup gp,int requestCode,Bitmap mIcon)
	{
		// Depth-first search: the first ImageView in child order wins, and a true from a nested
		// group ends the search. With no ImageView, nothing is notified and false is returned.
		int count = gp.getChildCount();
		for (int i = 0; i < count; i++)
		{
			if (gp.getChildAt(i) instanceof ImageView)
			{
				notification.contentView.setImageViewBitmap(((ImageView)gp.getChildAt(i)).getId(), mIcon);
				nm.notify(requestCode, notification);
				return true;
			}
			else if (gp.getChildAt(i) instanceof ViewGroup)
			{
				if (recurseGroup(notification,nm,(ViewGroup) gp.getChildAt(i),requestCode,mIcon)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Replies to the finish report are ignored.
	 */
	@Override
	public void urlRequestStart(Object result)
	{

	}

	@Override
	public void urlRequestEnd(CallBackResult result)
	{
	}

	@Override
	public void urlRequestException(Object result)
	{

	}

}
