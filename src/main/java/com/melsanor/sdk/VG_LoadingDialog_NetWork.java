/*
 * Keeps one loading dialog shared by the whole process. showDialog creates and shows it only while
 * isShowDialog is false. closeLoadingDialog, when the dialog is showing, dismisses it and clears
 * the flag so the next showDialog builds a fresh one.
 */
package com.melsanor.sdk;

import android.content.Context;

import com.melsanor.sdk.utils.VG_LoadingDialog;

public class VG_LoadingDialog_NetWork {

	private static VG_LoadingDialog loadingDialog;
	
	/*标识加载框是否已初始化*/
	private static boolean isShowDialog = false;

	/**
	 * 关闭加载提示框
	 */
	public static void closeLoadingDialog() {
		try {
			/*当加载提示框没有被销毁之前*/
			if (null != loadingDialog && loadingDialog.isShowing()) {
				/*关闭加载提示框*/
				loadingDialog.dismiss();
				/*标识加载框没有初始化*/
				isShowDialog = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 弹出加载框提示
	 */
	public static void showDialog(Context context) {		
		/*当加载框没有初始化的时候*/
		if (!isShowDialog) {
			/*创建加载框提示*/
			loadingDialog = new VG_LoadingDialog(context,"正在加载，请耐心等待");
			/*显示*/
			loadingDialog.show();
			/*标识加载框已初始化*/
			isShowDialog = true;
		}
	}
}
