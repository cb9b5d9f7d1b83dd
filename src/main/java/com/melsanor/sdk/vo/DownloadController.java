/*
 * Drives an APK download for a subclass that the code casts to GameVo throughout, tracking
 * progress in string states. startDownload runs a DownloadTask; its progress callbacks either
 * notify listeners or, at 100, rename the temp file and call finishDownload. finishDownload moves
 * the item to the downloaded list and launches the installer. The shared downloading list from
 * VG_ManagerCenter works as a queue: pause, finish and remove each start the first entry in
 * STATE_WAIT. The download directory is a static shared by all instances.
 */
package com.melsanor.sdk.vo;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import com.melsanor.sdk.net.CustomerHttpClient;
import com.melsanor.sdk.net.ParseBaseVo;
import com.melsanor.sdk.push.GameVo;
import com.melsanor.sdk.utils.Constants;
import com.melsanor.sdk.utils.NotifyIdUtils;
import com.melsanor.sdk.utils.VG_ManagerCenter;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 下载管理器
 * 
 */
public abstract class DownloadController extends ParseBaseVo implements
		Serializable {
	private static final long serialVersionUID = 544478407030435634L;
	private static final String TAG = DownloadController.class.getSimpleName();

	/**
	 * A partial download is written with this suffix in place of the last four characters of the
	 * file name, then renamed once progress reaches 100.
	 */
	public static final String TEMP_SUFFIX = ".download";// 未下载完成的文件后缀
	public boolean isCheckLimit = false;

	/**
	 * Stays empty until the first startDownload fills it; after that every instance reuses that
	 * directory.
	 */
	public static String mDownLoadDirectory = "";

	public static final String STATE_START = "start";
	public static final String STATE_DOWNING = "downing";
	public static final String STATE_PAUSE = "pause";
	public static final String STATE_WAIT = "wait";
	public static final String STATE_FINISH = "finish";
	public static final String STATE_UPDATE = "update";
	public static final String STATE_INSTALL = "install";
	public static final String STATE_REMOVE = "remove";

	public DownloadVo downloadVo; // 下载信息
	public String downSwitch;

	/**
	 * Because this is transient, a deserialized instance has a null task until startDownload
	 * creates one.
	 */
	private transient DownloadTask asyTask;
	private File file;
	private File tempFile;

	public ArrayList<OnChangeListenner> changeListenners;

	public boolean isMemory;
	public String _id;

	/**
	 * There are three outcomes. With no network, the whole downloading list is cleared and the
	 * method returns. If the item is already listed and downloading, a toast is shown. Otherwise,
	 * if no matching APK is on disk (a match is installed instead), a fresh DownloadVo and task
	 * are started.
	 */
	public synchronized void startDownload(Context context) {
		if (mDownLoadDirectory.equals("")) {
			mDownLoadDirectory = Constants.CONFIG_DOWNLOADPATH;
			if (!Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {//外部存储未挂载时使用应用内部存储目录
				// This fallback path ends with a separator, which the path concatenation in
				// doInBackground depends on.
				mDownLoadDirectory = File.separator + "data" + File.separator
						+ "data" + File.separator + context.getPackageName()
						+ File.separator + "files" + File.separator;
			}
		}
		List<GameVo> downlist = VG_ManagerCenter.getInstance(context).getManage_apkDowningList();
		// 先判断网络是否存在或已断开
		if (!CustomerHttpClient.checkNetWorkEnable(context)) {
			Toast.makeText(context, "网络已断开...", Toast.LENGTH_LONG)
					.show();
			downlist.clear();
			return;
		}
		// 判断是否存在本地列表中
		if (downlist.contains(this) && STATE_DOWNING.equals(downSwitch)) {
			Toast.makeText(context, (((GameVo) this).name + "正在下载..."),
					Toast.LENGTH_LONG).show();
		} else if (!checkIsDownload(context)) {
			// 添加到本地列表中
			downloadVo = new DownloadVo();
			downloadVo.notifyId = NotifyIdUtils.createNotifyId();
			if (!downlist.contains(this)) {
				downlist.add((GameVo) this);
			}
			downSwitch = STATE_DOWNING;
			asyTask = new DownloadTask(context);
			downloadVo.isRunning = true;
			asyTask.execute(this);
			notifyChange(context, "downing");
		}
	}

	/**
	 * Expects asyTask to exist from an earlier startDownload. After cancelling it, the method
	 * promotes only the first waiting entry in the shared list.
	 */
	public synchronized void pauseDownload(Context context) {
		downSwitch = STATE_PAUSE;
		// 暂停下载线程
		if (downloadVo != null) {
			downloadVo.isRunning = false;
		}
		asyTask.cancel(true);
		// 查找是否存在等待下载中的
		List<GameVo> list = VG_ManagerCenter.getInstance(context)
				.getManage_apkDowningList();
		for (DownloadController app : list) {
			if (STATE_WAIT.equals(app.downSwitch)) {
				app.startDownload(context);
				break;
			}
		}

		notifyChange(context, STATE_PAUSE);
	}

	/**
	 * Only changes the state; the item is started later, when another item pauses, finishes or is
	 * removed.
	 */
	public synchronized void waitDownload(Context context) {
		downSwitch = STATE_WAIT;
		downloadVo.isRunning = false;
		notifyChange(context, STATE_WAIT);
	}

	/**
	 * Reached from onProgressUpdate on the main thread once progress reports 100.
	 */
	public synchronized void finishDownload(Context context) {
		// 改变下载状态
		downSwitch = STATE_FINISH;
		downloadVo.isRunning = false;
		// 将本地列表移动到已下载列表位置
		List<GameVo> list = VG_ManagerCenter.getInstance(context)
				.getManage_apkDowningList();
		// The item moves to the front of the downloaded list only if it was still in the
		// downloading list. Either way, listeners are notified and installation is attempted.
		if (list.contains(this)) {
			list.remove(this);
			VG_ManagerCenter.getInstance(context)
					.getManage_apkDownloadedList()
					.add(0, (GameVo) this);
		}
		notifyChange(context, STATE_FINISH);
		// 查找是否存在等待下载中的
		for (DownloadController app : list) {
			if (STATE_WAIT.equals(app.downSwitch)) {
				app.startDownload(context);
				break;
			}
		}
		// 下载完成后自动安装
		install(context);
	}

	/**
	 * A null path means the one recorded for the current download. ACTION_VIEW with the APK MIME
	 * type opens the package installer, and FLAG_ACTIVITY_NEW_TASK lets it start from a
	 * non-Activity context.
	 */
	public void install(Context context, String fileDirectory) {
		if (fileDirectory == null) {
			fileDirectory = downloadVo.fileDirectory;
		}
		try {
			Intent i = new Intent();
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.setAction(android.content.Intent.ACTION_VIEW);
			String type = "application/vnd.android.package-archive";
			File file = new File(fileDirectory);
			Uri uri = Uri.fromFile(file);
			i.setDataAndType(uri, type);
			context.startActivity(i);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void install(Context context) {
		install(context, null);
	}

	public synchronized void removeDownload(Context context) {
		downSwitch = STATE_REMOVE;
		if (downloadVo != null) {
			// 暂停下载线程
			downloadVo.isRunning = false;
			// 重设进度
			downloadVo.percent = 0;
			downloadVo.downloadSize = 0;
			downloadVo.fileSize = 0;
		}
		// 停止下载
		if (asyTask != null) {
			asyTask.cancel(true);
		}
		// 删除本地文件
		try {

			if (downloadVo != null && downloadVo.fileDirectory != null) {
				File temp = new File(downloadVo.fileDirectory);
				if (temp.exists()) {
					temp.delete();
				}
			}
			// The key joins packageName and versionCode with a comma, for example
			// "com.example.game,12".
			String state_key = ((GameVo) this).packageName
					+ ","
					+ ((GameVo) this).versionCode;
			// 通知同应用同版本
			GameVo temp = VG_ManagerCenter.getInstance(context).appDictionary
					.get(state_key);
			VG_ManagerCenter.getInstance(context).appState.remove(state_key);
			if (temp != null) {
				if ("finish".equals(temp.downSwitch)) {
					temp.downSwitch = STATE_REMOVE;
					// The identity check avoids notifying this instance twice, since
					// notifyChange(STATE_REMOVE) runs for it below.
					if(temp != this){
						temp.notifyChange(context, STATE_REMOVE);
					}
				}
			}
			// 查找是否存在等待下载中的
			VG_ManagerCenter sources = VG_ManagerCenter.getInstance(context);
			List<GameVo> list = sources.getManage_apkDowningList();
			// The item is removed before the scan so it is not promoted again.
			list.remove(this);

			for (DownloadController app : list) {
				if (STATE_WAIT.equals(app.downSwitch)) {
					app.startDownload(context);
					break;
				}
			}
			notifyChange(context, STATE_REMOVE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Counts the shared list's entries in STATE_DOWNING; for example, states downing, wait,
	 * downing give 2.
	 */
	public int countDownThread() {
		List<GameVo> list = VG_ManagerCenter.getInstance(null)
				.getManage_apkDowningList();
		int num = 0;
		for (int i = 0; i < list.size(); i++) {
			if (STATE_DOWNING.equals(list.get(i).downSwitch)) {
				num++;
			}
		}
		return num;
	}

	/**
	 * A listener that is already registered is ignored, so each one hears a change once; the list
	 * is created lazily.
	 */
	public synchronized void addChangeListenner(OnChangeListenner listenner) {
		if (changeListenners != null && changeListenners.contains(listenner)) {
		} else {
			if (changeListenners == null) {
				changeListenners = new ArrayList<OnChangeListenner>();
			}
			changeListenners.add(listenner);
		}
	}

	public synchronized void removeChangeListenner(OnChangeListenner listenner) {
		if (changeListenners != null && changeListenners.contains(listenner)) {
			changeListenners.remove(listenner);
		}
	}

	public void notifyChange(Context context, String state) {
		if (changeListenners != null) {
			for (OnChangeListenner listenner : changeListenners) {
				listenner.onChange(context, this, state);
			}
		}
	}

	/**
	 * Scans the directory for names containing ".apk" and looks for one matching this game's
	 * packageName, versionName and versionCode (the code compared as a string). A match is
	 * installed and true is returned, so startDownload skips the network. A missing directory
	 * makes listFiles return null, which gives false.
	 */
	private boolean checkIsDownload(Context context) {
		File apkFileDirectory = new File(mDownLoadDirectory);
		File[] files = apkFileDirectory.listFiles();
		if (files != null) {
			for (File f : files) {
				String file = f.getName().toLowerCase();
				if (file.contains(".apk")) {
					PackageManager pm = context.getPackageManager();
					PackageInfo info = pm.getPackageArchiveInfo(
							f.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
					if (info != null) {
						ApplicationInfo appInfo = info.applicationInfo;
						String appName = pm.getApplicationLabel(appInfo).toString();
						String packageName = appInfo.packageName;
						String versionName = info.versionName;
						int versionCode = info.versionCode;
						if (((GameVo) this).packageName
								.equals(packageName)
								&& ((GameVo) this).versionName
										.equals(versionName)
								&& ((GameVo) this).versionCode
										.equals(versionCode + "")) {
							install(context, f.getAbsolutePath());
							return true;
						}
					}
				}
			}

		}
		return false;
	}

	/**
	 * As an inner class, it writes the outer instance's file and tempFile fields and calls that
	 * instance's finishDownload and notifyChange.
	 */
	public class DownloadTask extends AsyncTask<DownloadController, Integer, Object> implements Serializable {
		private Context context;
		private DownloadController app;

		public DownloadTask(Context context) {
			this.context = context;
		}

		@Override
		protected Object doInBackground(DownloadController... params) {
			if (params != null) {
				app = params[0];
			}
			String filename = getFileNameFromUrl(((GameVo) app).url);
			file = new File(mDownLoadDirectory, filename.toString());
			
			// For "game.apk", the temp file is "game.download".
			tempFile = new File(mDownLoadDirectory, filename.substring(0, filename.length() - 4) + TEMP_SUFFIX);
			app.downloadVo.fileDirectory = mDownLoadDirectory + filename;
			
			CustomerHttpClient.download(context, app,
					new DownLoadTaskCallBack() {

						@Override
						public void onProgressUpdate(Integer values) {
							DownloadTask.this.publishProgress(values);
						}
					}, file, tempFile);
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			if (values[0] == 100) {
				tempFile.renameTo(file);//临时文件名修订为正式文件名
				
				finishDownload(context);
			} else {
				notifyChange(context, STATE_DOWNING);
			}
		}

	}

	public static String getFileNameFromUrl(String url) {
		String filename = url
				.substring(url.lastIndexOf("/") + 1, url.length());
		if (filename == null || "".equals(filename.trim())
				|| filename.length() > 50) {
			filename = url.substring(Math.max(0, url.length() - 50), url.length());
		}
		if (!filename.contains(".apk")) {
			filename += ".apk";
		}
		return filename;
	}

	public static interface OnChangeListenner extends Serializable {
		public void onChange(Context context, DownloadController app,
				String state);
	}

	/**
	 * Lets the download routine reach the AsyncTask's protected publishProgress.
	 */
	public static interface DownLoadTaskCallBack {
		public void onProgressUpdate(Integer values);
	}

}
