/*
 * Keeps a floating ball overlaid on the host game while it is in front and removes it otherwise.
 * onCreate reads the game's package name from VG_GameCenter and stops at once if it is null or
 * empty. Otherwise it adds the ball and starts heartRunnable, which every 300 ms shows the ball
 * when the top task's package contains that name and removes it when not. isBallShow records
 * whether the view is attached, so adds and removes stay paired. Tapping the ball opens
 * VG_FloatActivity in a new task.
 */
package com.melsanor.sdk.login;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.melsanor.sdk.VG_GameCenter;
import com.melsanor.sdk.net.Mlog;

import java.util.List;

public class VG_FloatService extends Service {

	private RelativeLayout mRel_Float;
	private ImageView mIv_Float;
	private DisplayMetrics displaysMetrics;
	private VG_FloatDialog vg_FloatDialog;
	private boolean isMove = false;
	private boolean isBallShow = false;
	private boolean isRunning = true;
	private Handler mHandler = new Handler();
	private String packageName = "";

	// ================小悬浮球==========================
	private FloatView floatView = null;
	private WindowManager windowManager = null;
	/**
	 * This is the same LayoutParams object that VG_GameCenter holds, not a copy.
	 */
	private WindowManager.LayoutParams wmParams = VG_GameCenter.wmParams;

	private float mTouchX, mTouchY;
	private float x, y;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		packageName = VG_GameCenter.packagename;
		if (packageName == null || packageName.equals("")) {
			stopSelf();
		} else {
			initView();
			mHandler.post(heartRunnable);
		}
	}

	private void initView() {
		mRel_Float = new RelativeLayout(this);
		mIv_Float = new ImageView(this);

		mRel_Float.setId(100);
		mIv_Float.setId(101);
		createView();
	}

	// 游戏在前台时显示悬浮球，否则移除；游戏退出后停止轮询
	private Runnable heartRunnable = new Runnable() {

		@Override
		public void run() {
			// onDestroy clears isRunning, so a run already posted does nothing after destroy. The
			// runnable reschedules itself only while CheckStop returns false.
			if (isRunning) {
				if (isContain()) {
					if (!isBallShow) {
						createView();
					}
				} else {
					removeViewPosition();
				}
				if (CheckStop() == false) {
					mHandler.postDelayed(this, 300);
				}
			}

		}
	};

	private View.OnClickListener floatViewClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(VG_FloatService.this, VG_FloatActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
	};

	private void createView() {
		floatView = new FloatView(this);
		floatView.setOnClickListener(floatViewClick);
		windowManager = (WindowManager) getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(floatView, wmParams);
		isBallShow = true;
	}

	private void removeViewPosition() {
		try {
			if (isBallShow) {
				windowManager = (WindowManager) getApplicationContext()
						.getSystemService(Context.WINDOW_SERVICE);
				windowManager.removeView(floatView);
				isBallShow = false;
			}
		} catch (Exception e) {
			Mlog.e("-->>", e.toString());
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		displaysMetrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(displaysMetrics);
		if (!isBallShow) {
			createView();
		}
		floatView.setBallX(displaysMetrics.widthPixels);
	}

	public void showDialog() {
		vg_FloatDialog = new VG_FloatDialog(this);
		vg_FloatDialog.show();
	}

	/**
	 * Only when VG_GameCenter.isLogin is set does it scan up to 50 running tasks for one whose
	 * base activity package contains packageName. Finding none removes the ball and stops this
	 * service. When not logged in, it returns true without stopping the service, which also ends
	 * the polling.
	 */
	private boolean CheckStop() {
		boolean isStop = true;
		if (VG_GameCenter.isLogin) {
			ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningTaskInfo> mRunningTaskInfo = mActivityManager
					.getRunningTasks(50);
			for (int i = 0; i < mRunningTaskInfo.size(); i++) {
				if (mRunningTaskInfo.get(i).baseActivity.getPackageName()
						.contains(packageName)) {
					isStop = false;
				}
			}
			if (isStop) {
				Mlog.i("-->>", "程序已退出，小球服务关闭");
				removeViewPosition();
				stopService(new Intent(this, VG_FloatService.class));
			}
		}
		return isStop;
	}

	/**
	 * Looks only at the single top task. Matching is by substring, so any package whose name
	 * contains packageName counts as the game.
	 */
	private boolean isContain() {
		boolean isContain = true;
		ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> mRunningTaskInfo = mActivityManager
				.getRunningTasks(1);
		String mString = mRunningTaskInfo.get(0).topActivity.getPackageName();
		isContain = mString.contains(packageName);
		return isContain;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// mRel_Float is non-null only if initView ran, which happens only when a package name was
		// set.
		if (mRel_Float != null) {
			removeViewPosition();
			isRunning = false;
		}
	}

}
