/*
 * A dialog that offers to download a platform app. It builds its layout in code, and tapping the
 * download button posts a request through HttpUtil with the dialog itself as the callback. While
 * the request runs, both buttons are disabled and a spinner shows. When a PlatformVo comes back,
 * the dialog either opens a local APK that checkPlatformApk reports in the package installer, or
 * opens the returned URL, and then closes. The static Install method separately copies an APK out
 * of the assets and launches the installer on it.
 */
package com.melsanor.sdk.vo;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melsanor.sdk.VG_GameCenter;
import com.melsanor.sdk.net.CallBackResult;
import com.melsanor.sdk.net.HttpUtil;
import com.melsanor.sdk.net.IUrlRequestCallBack;
import com.melsanor.sdk.net.ResponseResultVO;
import com.melsanor.sdk.parser.PlatformParser;
import com.melsanor.sdk.utils.DensityUtil;
import com.melsanor.sdk.utils.UIUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;

public class VG_DownPlatformDialog extends Dialog implements
		android.view.View.OnClickListener, IUrlRequestCallBack {
	/**
	 * 默认类型
	 */
	private int type = 0;
	public static final int TYPE_INDEX = 100;
	public static final int TYPE_SERVICE = 101;
	/**
	 * These values are stored as the button tags and matched in onClick to tell the two buttons
	 * apart.
	 */
	private final static int TAG_OK = 1000123;
	private final static int TAG_CANCEL = 1000124;
	
	private TextView title;
	
	private Button ok;
	private Button cancel;
	Context context;
	private View progress;
	private TextView vg_content;
	/**
	 * Chunk size in bytes for the copy loop in Install.
	 */
	private static final int BUFFER_SIZE = 1024;


	public VG_DownPlatformDialog(Context context) {
		// The theme id is resolved by name at runtime. If the lookup fails, 0 is passed and Dialog
		// falls back to its default theme.
		super(context, findIdByResName(context, "style", "vgSdkDialog"));
		this.context = context;
	}

	public VG_DownPlatformDialog(Context context, int type) {
		super(context, findIdByResName(context, "style", "vgSdkDialog"));
		this.context = context;
		this.type = type;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView below, or the window feature request is rejected.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout mLin_Dialog = new LinearLayout(context);
		mLin_Dialog.setOrientation(LinearLayout.VERTICAL);
		mLin_Dialog.setGravity(Gravity.CENTER_HORIZONTAL);
		mLin_Dialog.setBackgroundDrawable(UIUtil.getDrawableFromAssets(context, "vg_login_dialog_background.9.png"));
		int padding = DensityUtil.dip2px(context, 15);
		mLin_Dialog.setPadding(padding, padding, padding, padding);
		title = new TextView(context);
		title.setText("V5手游平台");
		// Sizes go through dip2px and are applied as raw pixels, so text scales with screen
		// density but not with the user's font-size setting.
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(context, 23f));
		title.setTextColor(Color.parseColor("#96552a"));
		vg_content = new TextView(context);
		vg_content.setText("下载安装V5手游平台，领取游戏礼包，发现更多好游戏");
		vg_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(context, 16));
		vg_content.setTextColor(Color.parseColor("#9d7d4f"));
		progress = new ProgressBar(context);
		progress.setVisibility(View.GONE);
		LinearLayout mLin_Button = new LinearLayout(context);
		ok = new Button(context);
		ok.setText("下载");
		cancel = new Button(context);
		cancel.setText("取消");
		// Width 0 with weight 1 on both buttons makes them split the row equally.
		LinearLayout.LayoutParams button_Params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		mLin_Button.addView(ok, button_Params);
		mLin_Button.addView(cancel, button_Params);
		mLin_Dialog.addView(title);
		mLin_Dialog.addView(vg_content);
		mLin_Dialog.addView(progress);
		mLin_Dialog.addView(mLin_Button);
		setContentView(mLin_Dialog);
		ok.setOnClickListener(this);
		ok.setTag(TAG_OK);
		cancel.setOnClickListener(this);
		cancel.setTag(TAG_CANCEL);
	}

	/**
	 * Called with false when the request starts, and with true when it ends or fails. So the
	 * spinner shows exactly while the buttons are disabled.
	 */
	private void setButtonEnable(boolean flag){
		ok.setEnabled(flag);
		cancel.setEnabled(flag);
		progress.setVisibility(flag?View.GONE:View.VISIBLE);
	}
	
	// Looks up a resource id by name through reflection on the app's R class; 0 if not found
	private static int findIdByResName(Context context, String uiType,
			String idName) {
		int id = 0;
		try {
			// The class name is built from the package, for example package "a.b" with uiType
			// "style" gives "a.b.R$style".
			Class<?> rClass = Class.forName(context.getPackageName()
					+ ".R$" + uiType);
			Field idField = rClass.getField(idName);
			// The field is static, so the argument to get is ignored. Its Integer value is turned
			// into a string and parsed back to an int. Any failure is swallowed and leaves id at
			// 0.
			id = Integer.parseInt(idField.get(idField.getName())
					.toString());
		} catch (Exception e) {

		}
		return id;
	}

	@Override
	public void onClick(View v) {
		int tag = (Integer) v.getTag();
		switch (tag) {
		case TAG_OK:
			String url = "https://m.gameplatform.example/service/platform/down";
			// Sends no request parameters. PlatformParser turns the response into the result
			// object, and progress comes back through the three urlRequest callbacks below.
			HttpUtil.getInstance().doPost(context, url, null, this, new PlatformParser());
			break;
		case TAG_CANCEL:
			dismiss();
			break;
		}
	}
	
	@Override
	public void urlRequestStart(Object obj) {
		setButtonEnable(false);
	}

	@Override
	public void urlRequestEnd(CallBackResult result) {
		setButtonEnable(true);
		ResponseResultVO rro = (ResponseResultVO) result.obj;
		// Only a response for the download URL that carries a PlatformVo is acted on. Any other
		// response just re-enables the buttons and leaves the dialog open.
		if("https://m.gameplatform.example/service/platform/down".equals(result.url) && rro.obj !=null && rro.obj instanceof PlatformVo){
			PlatformVo pv = (PlatformVo)rro.obj;
			// A non-null path means a local APK is available, so the installer is opened on that
			// file. Otherwise the platform URL itself is opened with ACTION_VIEW.
			String filepath = VG_GameCenter.getInstance().checkPlatformApk(context, pv.url);
			if(filepath!=null){
				Intent installIntent = new Intent();
				// NEW_TASK is needed because the dialog's context may not be an Activity.
				installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		        installIntent.setAction(Intent.ACTION_VIEW);
		        String t = "application/vnd.android.package-archive";
		        File file = new File(filepath);
		        Uri uri = Uri.fromFile(file);
		        installIntent.setDataAndType(uri, t);
		        context.startActivity(installIntent);
			}else{
				Intent intent= new Intent();
				intent.setAction("android.intent.action.VIEW"); 
				Uri content_url = Uri.parse(pv.url);
				intent.setData(content_url); 
				context.startActivity(intent);
			}
			// The dialog closes after either intent has been started.
			dismiss();
		}
	}

	@Override
	public void urlRequestException(Object obj) {
		setButtonEnable(true);
	}
	
	
	public static void Install(Context ctx,String apkName) {
	    String apkPath;
	    Intent intentInstall = new Intent();
	    
	    // Targets the app's private files directory and creates it if it is missing.
	    apkPath = "/data/data/"+ctx.getPackageName()+"/files/";
	    File dir = new File(apkPath);
	    if (!dir.exists()) {
	        dir.mkdirs();
	    }
	    // The target name is fixed whatever apkName is, so each call overwrites the copy made by
	    // the previous call.
	    final File file = new File(dir, "v5game.apk");

	    try {
	        InputStream is = ctx.getAssets().open(apkName);
	        // The old copy is deleted and recreated so the copy always starts from an empty file.
	        if (file.exists())
	        {
	            file.delete();
	        }
	        file.createNewFile();
	        try {
	            // Sets mode 644 so the installer process, which runs outside this app, can read
	            // the file. If the command fails, the error is only printed and the copy goes
	            // ahead.
	            final String command = "chmod 644 " + file.getAbsolutePath();
	            final Runtime runtime = Runtime.getRuntime();
	            runtime.exec(command);
	        }
	        catch (final IOException e) {
	        	e.printStackTrace();
	        }
	        FileOutputStream fos = new FileOutputStream(file);
	        BufferedInputStream bis = new BufferedInputStream(is);
	        byte[] buf = new byte[BUFFER_SIZE];
	        int len;
	        // Copies up to BUFFER_SIZE bytes per read until read returns -1 at the end of the
	        // asset.
	        while (true) {
	            len = bis.read(buf, 0, buf.length);
	            if (len == -1) {
	                break;
	            }
	            else
	                fos.write(buf, 0, len);
	        }
	        bis.close();
	        fos.flush();
	        fos.close();
	    } catch(Exception e) {
	        e.printStackTrace();
	        return; // 安装包未能复制出来，不启动安装
	    }
	    intentInstall.setAction(Intent.ACTION_VIEW);
	    // Rebuilt from the same apkPath and file name, so it points at the file that was just
	    // written.
	    String uri = "file://" + apkPath + "v5game.apk";
	    intentInstall.setDataAndType(Uri.parse(uri),
	            "application/vnd.android.package-archive");
	    intentInstall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    ctx.startActivity(intentInstall);
	}

}
