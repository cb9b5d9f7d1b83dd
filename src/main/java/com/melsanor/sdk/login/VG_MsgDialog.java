/*
 * Shows a single message in a dialog built in code: the text above one orange 确定 button, on the
 * same asset backgrounds as the other login dialogs, with no dimming behind. The constructor
 * builds everything, so a caller only needs to call show. Tapping the button dismisses the dialog.
 */
package com.melsanor.sdk.login;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melsanor.sdk.utils.DensityUtil;
import com.melsanor.sdk.utils.UIUtil;

/**
 * 提示信息对话框
 */
public class VG_MsgDialog extends Dialog implements View.OnClickListener {

	private Context mContext;
	private LinearLayout mLin_Dialog;
	private TextView mTv_Msg;
	private TextView mTv_Ok;

	public VG_MsgDialog(Context context, String msg) {
		super(context);
		mContext = context;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().getAttributes().dimAmount = 0f;
		getWindow().setBackgroundDrawable(UIUtil.getDrawableFromAssets(mContext, "vg_login_loading.png"));

		mLin_Dialog = new LinearLayout(mContext);
		mLin_Dialog.setOrientation(LinearLayout.VERTICAL);
		mLin_Dialog.setGravity(Gravity.CENTER_HORIZONTAL);
		mLin_Dialog.setBackgroundDrawable(UIUtil.getDrawableFromAssets(mContext, "vg_login_dialog_background.9.png"));
		int padding = DensityUtil.dip2px(mContext, 20);
		mLin_Dialog.setPadding(padding, padding, padding, padding);

		mTv_Msg = new TextView(mContext);
		mTv_Msg.setId(1);
		mTv_Msg.setText(msg);
		// Text sizes here are dp values converted to pixels by DensityUtil.dip2px and set with
		// COMPLEX_UNIT_PX.
		mTv_Msg.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(mContext, 18));
		mTv_Msg.setTextColor(Color.parseColor("#96552a"));

		mTv_Ok = new TextView(mContext);
		mTv_Ok.setId(2);
		mTv_Ok.setText("确定");
		mTv_Ok.setGravity(Gravity.CENTER);
		mTv_Ok.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(mContext, 20));
		mTv_Ok.setTextColor(Color.WHITE);
		mTv_Ok.setBackgroundDrawable(UIUtil.getDrawableFromAssets(mContext, "vg_login_orange.9.png"));
		// Only the button has a click listener, so onClick needs no id check.
		mTv_Ok.setOnClickListener(this);
		LinearLayout.LayoutParams mTv_Ok_Params = new LinearLayout.LayoutParams(
				DensityUtil.dip2px(mContext, 200), DensityUtil.dip2px(mContext, 45));
		// The button is fixed at 200 by 45 dp, with a 15 dp gap below the message.
		mTv_Ok_Params.topMargin = DensityUtil.dip2px(mContext, 15);

		mLin_Dialog.addView(mTv_Msg);
		mLin_Dialog.addView(mTv_Ok, mTv_Ok_Params);
		setContentView(mLin_Dialog);
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}
}
