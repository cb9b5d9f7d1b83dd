/*
 * Shows short toasts through a custom view: a text view with fixed margins and colour on an asset
 * background. The view is built once and cached in static fields. Each show call sets the text and
 * wraps that same view in a new Toast.
 */
package com.melsanor.sdk.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class ToastHelper {
	
	/**
	 * Shared by every toast for the life of the process; only the text changes between calls.
	 */
	private static LinearLayout mLin_Toast;
	private static TextView mTv_Toast;
	
	private static void initView(Context context){
		mLin_Toast = new LinearLayout(context);
		mTv_Toast = new TextView(context);
		
		Drawable mLin_Toast_drawable = UIUtil.getDrawableFromAssets(context, "vg_login_input_bg.9.png");
		mLin_Toast.setBackgroundDrawable(mLin_Toast_drawable);
		
		LinearLayout.LayoutParams mTv_Toast_Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		mTv_Toast_Params.topMargin = DensityUtil.dip2px(context, 5);
		mTv_Toast_Params.bottomMargin = DensityUtil.dip2px(context, 5);
		mTv_Toast_Params.leftMargin = DensityUtil.dip2px(context, 5);
		mTv_Toast_Params.rightMargin = DensityUtil.dip2px(context, 5);
		// Size is given in pixels converted from 15 dip, so it follows screen density but not the
		// user's font scale.
		mTv_Toast.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(context, 15));
		mTv_Toast.setTextColor(Color.parseColor("#96552a"));
		mLin_Toast.addView(mTv_Toast, mTv_Toast_Params);
	}
	
	public static void show(Context context,String mesmessage){
		if(mLin_Toast == null){
			// Built with the application context, so the cached static view does not hold on to
			// the caller's activity.
			initView(context.getApplicationContext());
		}
		mTv_Toast.setText(mesmessage);
		Toast toast = new Toast(context);
		// 0 is Toast.LENGTH_SHORT.
		toast.setDuration(0);
		toast.setView(mLin_Toast);
		toast.show();
	}

}
