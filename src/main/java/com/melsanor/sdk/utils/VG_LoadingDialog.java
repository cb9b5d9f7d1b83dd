/*
 * Non-cancelable modal dialog that shows a rotating loading image beside a message. The whole
 * layout is built in code: a centred horizontal LinearLayout of fixed dip size inside a
 * RelativeLayout. The constructor builds it and sets it as the content view, so a shown dialog
 * already has its animation running.
 */
package com.melsanor.sdk.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class VG_LoadingDialog extends Dialog {
	
	private Context mContext;
	private Drawable windowDrawable;
	/**
	 * Sizes in dip, converted to pixels through DensityUtil when the layout params are built.
	 */
	private final int DIALOG_WIDTH = 260;
	private final int DIALOG_HEIGHT = 80;
	private RelativeLayout mRel_Main;
	private LinearLayout mLin_Dialog ;
	private ImageView mIv_Loading ;
	private TextView mTv_Msg;
	private String Msg = "";

    public VG_LoadingDialog(Context context,String Msg) {
        super(context);
		mContext = context;
		this.Msg = Msg;
		// Android requires window features to be requested before setContentView, which is why
		// this comes before initView and setContentView below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);//去标题
		setCanceledOnTouchOutside(false);  
		// Neither back press nor an outside touch dismisses the dialog; the caller must dismiss it
		// in code.
		setCancelable(false); 
		initView();
		setContentView(mRel_Main); //设置视图
    }
    
    private void initView(){
    	mRel_Main = new RelativeLayout(mContext);//加载框中间内容中区
		mLin_Dialog = new LinearLayout(mContext);
		mIv_Loading = new ImageView(mContext);
		mTv_Msg = new TextView(mContext);
		
		// Fixed ids give the views stable identities inside the code-built hierarchy.
		mRel_Main.setId(1);
		mLin_Dialog.setId(2);
		mIv_Loading.setId(3);
		mTv_Msg.setId(4);
		
		windowDrawable = UIUtil.getDrawableFromAssets(mContext, "vg_login_loading.png");
		Window window = getWindow();
		// The window background is set to the same loading image used for the spinner below.
		window.setBackgroundDrawable(windowDrawable);
		
		RelativeLayout.LayoutParams mLin_Dialog_Params = new RelativeLayout.LayoutParams(DensityUtil.dip2px(mContext, DIALOG_WIDTH), DensityUtil.dip2px(mContext, DIALOG_HEIGHT));
		// Keeps the fixed-size box centred however large the dialog window is.
		mLin_Dialog_Params.addRule(RelativeLayout.CENTER_IN_PARENT);//centerInParent = true;
		Drawable mLin_Dialog_drawable = UIUtil.getDrawableFromAssets(mContext, "vg_login_input_bg.9.png");
		mLin_Dialog.setBackgroundDrawable(mLin_Dialog_drawable);
		
		mLin_Dialog.setOrientation(LinearLayout.HORIZONTAL);
		mLin_Dialog.setGravity(Gravity.CENTER);
		
		//=========mIv_Loading============
		LinearLayout.LayoutParams mIv_Loading_Params = new LinearLayout.LayoutParams(DensityUtil.dip2px(mContext, 30) , DensityUtil.dip2px(mContext, 30));
		Drawable mIv_Loading_drawable = UIUtil.getDrawableFromAssets(mContext, "vg_login_loading.png");
		mIv_Loading.setBackgroundDrawable(mIv_Loading_drawable);
		//背景图动画
		RotateAnimation anim1 = new RotateAnimation(20f, 200f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		anim1.setInterpolator(new LinearInterpolator());
		anim1.setRepeatMode(Animation.RESTART);
		anim1.setRepeatCount(Animation.INFINITE);
		anim1.setDuration(1000);
		//使用ImageView的startAnimation方法执行动画
		mIv_Loading.startAnimation(anim1);
		
		//=============mTv_Msg==========
		LinearLayout.LayoutParams mTv_Msg_Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT , LinearLayout.LayoutParams.WRAP_CONTENT);
		mTv_Msg_Params.leftMargin = DensityUtil.dip2px(mContext, 3);
		mTv_Msg.setText(Msg);
		// Like the toast text, sized in pixels from a dip value, so system font scaling is not
		// applied.
		mTv_Msg.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(mContext, 18));
		mTv_Msg.setTextColor(Color.parseColor("#9d7d4f"));
		
		mLin_Dialog.addView(mIv_Loading,mIv_Loading_Params);
		mLin_Dialog.addView(mTv_Msg,mTv_Msg_Params);
		
		mRel_Main.addView(mLin_Dialog,mLin_Dialog_Params);
    }
    
}
