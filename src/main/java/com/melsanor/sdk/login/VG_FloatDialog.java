/*
 * Builds the floating-ball personal-centre dialog in code: a vertical panel with a title, a text
 * block for the logged-in account and four clickable entries. The static dialog field points at
 * the most recently built instance and is cleared when that instance is dismissed. Every dismissal
 * also reports to the optional OnOutListener. Clicks are dispatched by the view ids set in
 * initView, opening the account, mail or platform dialogs or closing this one. The account text is
 * read from VG_GameCenter.onLineAccount only when setView runs.
 */
package com.melsanor.sdk.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melsanor.sdk.VG_GameCenter;
import com.melsanor.sdk.utils.DensityUtil;
import com.melsanor.sdk.utils.UIUtil;
import com.melsanor.sdk.vo.AccountVo;
import com.melsanor.sdk.vo.VG_DownPlatformDialog;

/**
 * 悬浮球菜单：当前帐号信息，个人帐号、密保邮箱、V5手游平台
 */
public class VG_FloatDialog extends Dialog implements View.OnClickListener {

	/**
	 * Width in dp of the account text and of every entry button, converted to pixels with
	 * DensityUtil.dip2px wherever it is used.
	 */
	private final int LAYOUT_WIDTH = 245;

	public static VG_FloatDialog dialog;

	private Context mContext;
	private LinearLayout mLin_Dialog;
	private TextView mTv_Title;
	private TextView mTv_Account;

	private OnOutListener onOutListener;

	public VG_FloatDialog(Context context) {
		super(context);
		mContext = context;
		dialog = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window mWindow = getWindow();
		// A Dialog opened from a non-Activity context has no activity window to attach to, so it
		// is given a system window type instead.
		if (!(context instanceof Activity)) {
			// 由悬浮球服务打开时显示在游戏之上
			mWindow.setType(WindowManager.LayoutParams.TYPE_PHONE);
		}
		// A dim amount of zero leaves the game behind the dialog undarkened.
		mWindow.getAttributes().dimAmount = 0f;
		mWindow.setBackgroundDrawable(UIUtil.getDrawableFromAssets(mContext, "vg_login_loading.png"));
		// Order matters: initView creates mTv_Account and the panel, and setView then fills that
		// text.
		initView();
		setContentView(mLin_Dialog);
		setView();
		setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				// The static is cleared only if it still refers to this dialog, because a newer
				// instance may already have replaced it.
				if (dialog == VG_FloatDialog.this) {
					dialog = null;
				}
				if (onOutListener != null) {
					onOutListener.OnCancel();
				}
			}
		});
	}

	private void initView() {
		mLin_Dialog = new LinearLayout(mContext);
		mLin_Dialog.setId(1);
		mLin_Dialog.setOrientation(LinearLayout.VERTICAL);
		mLin_Dialog.setGravity(Gravity.CENTER_HORIZONTAL);
		mLin_Dialog.setBackgroundDrawable(UIUtil.getDrawableFromAssets(mContext, "vg_login_dialog_background.9.png"));
		int padding = DensityUtil.dip2px(mContext, 15);
		mLin_Dialog.setPadding(padding, padding, padding, padding);

		mTv_Title = new TextView(mContext);
		mTv_Title.setId(2);
		mTv_Title.setText("个人中心");
		mTv_Title.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(mContext, 23f));
		mTv_Title.setTextColor(Color.parseColor("#96552a"));

		mTv_Account = new TextView(mContext);
		mTv_Account.setId(3);
		mTv_Account.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(mContext, 16));
		mTv_Account.setTextColor(Color.parseColor("#9d7d4f"));
		LinearLayout.LayoutParams mTv_Account_Params = new LinearLayout.LayoutParams(
				DensityUtil.dip2px(mContext, LAYOUT_WIDTH), LinearLayout.LayoutParams.WRAP_CONTENT);
		mTv_Account_Params.topMargin = DensityUtil.dip2px(mContext, 10);

		mLin_Dialog.addView(mTv_Title);
		mLin_Dialog.addView(mTv_Account, mTv_Account_Params);
		// Ids 4 to 7 are the cases matched in onClick. Entries appear in call order, so 返回游戏 (id
		// 6) sits below V5手游平台 (id 7).
		addEntry(4, "个人帐号", "vg_login_green.9.png");
		addEntry(5, "密保邮箱", "vg_login_green.9.png");
		addEntry(7, "V5手游平台", "vg_login_green.9.png");
		addEntry(6, "返回游戏", "vg_login_orange.9.png");
	}

	private void addEntry(int id, String text, String background) {
		TextView entry = new TextView(mContext);
		entry.setId(id);
		entry.setText(text);
		entry.setGravity(Gravity.CENTER);
		entry.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(mContext, 18));
		entry.setTextColor(Color.WHITE);
		entry.setBackgroundDrawable(UIUtil.getDrawableFromAssets(mContext, background));
		entry.setOnClickListener(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				DensityUtil.dip2px(mContext, LAYOUT_WIDTH), DensityUtil.dip2px(mContext, 42));
		params.topMargin = DensityUtil.dip2px(mContext, 10);
		mLin_Dialog.addView(entry, params);
	}

	/**
	 * 刷新当前帐号信息
	 */
	public void setView() {
		AccountVo account = VG_GameCenter.onLineAccount;
		if (account == null) {
			mTv_Account.setText("未登录");
			return;
		}
		// An empty loginName shows as 用户名：未设置 and an empty loginPhone as 手机号：未绑定, while
		// account.code is printed as is.
		mTv_Account.setText("帐号：" + account.code
				+ "\n用户名：" + (TextUtils.isEmpty(account.loginName) ? "未设置" : account.loginName)
				+ "\n手机号：" + (TextUtils.isEmpty(account.loginPhone) ? "未绑定" : account.loginPhone));
	}

	public void setOnOutListener(OnOutListener onOutListener) {
		this.onOutListener = onOutListener;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case 4:
			// The account and mail dialogs open only while an account is logged in; otherwise the
			// click does nothing.
			if (VG_GameCenter.onLineAccount != null) {
				new VG_SelfdomSettingDialog(mContext).show();
			}
			break;
		case 5:
			if (VG_GameCenter.onLineAccount != null) {
				new VG_SetMailDialog(mContext).show();
			}
			break;
		case 6:
			// dismiss also fires the dismiss listener, so OnOutListener.OnCancel runs on this path
			// too.
			dismiss();
			break;
		case 7:
			new VG_DownPlatformDialog(mContext).show();
			break;
		default:
			break;
		}
	}

	public interface OnOutListener {
		void OnCancel();
	}
}
