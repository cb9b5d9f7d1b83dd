package com.melsanor.sdk.utils;

import android.os.Environment;

import java.io.File;

/**
 * 常量
 */
public class Constants {

	// 登录密钥
	public static String lkey = "";

	// 下载目录
	public static final String CONFIG_DOWNLOADPATH = Environment.getExternalStorageDirectory().getAbsolutePath()
			+ File.separator + "v5Game" + File.separator + "download" + File.separator;

	// 用户临时文件目录
	public static final String CONFIG_USER_TEMP_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
			+ File.separator + "v5Game" + File.separator + "temp" + File.separator;
}
