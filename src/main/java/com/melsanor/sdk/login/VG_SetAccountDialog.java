/*
 * Builds a dialog, entirely in code with no XML, that lets the user set a login name once, checks
 * the input locally, and posts it to a server. Clicking the save row hides the keyboard and checks
 * the length and character mix. Valid input is sent as a JSON body through the inner
 * SetAccount_NetWork helper, which is also the callback for the HTTP request. The helper's
 * callbacks show and hide a loading dialog shared through the outer field. On success they update
 * and save the shared account data in VG_GameCenter, refresh the settings dialog if one is open,
 * show a success message and close this dialog.
 */
package com.melsanor.sdk.login;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melsanor.sdk.VG_GameCenter;
import com.melsanor.sdk.net.CallBackResult;
import com.melsanor.sdk.net.HttpUtil;
import com.melsanor.sdk.net.IUrlRequestCallBack;
import com.melsanor.sdk.net.Mlog;
import com.melsanor.sdk.utils.DensityUtil;
import com.melsanor.sdk.utils.ToastHelper;
import com.melsanor.sdk.utils.UIUtil;
import com.melsanor.sdk.utils.VG_LoadingDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置用户名（个性帐号）对话框
 */
public class VG_SetAccountDialog extends Dialog implements android.view.View.OnClickListener {
	/**
	 * 正在进行...的进度条
	 */
	private VG_LoadingDialog vg_LoadingDialog;
	/**
	 * 设置成功提示
	 */
	private VG_MsgDialog vg_SetAccountSuccessDialog;
	/**
	 * windows 背景
	 */
	private Drawable windowDrawable;
	/**
	 * Dialog的宽高
	 */
	private final int DIALOG_WIDTH = 300;
	/**
	 * Widths and heights here are in dip and go through DensityUtil.dip2px before use; text sizes
	 * go through the same call and are then set with COMPLEX_UNIT_PX, so the converted value is
	 * applied as raw pixels.
	 */
	private final int DIALOG_HEIGHT = 250;
	/**
	 * 布局 Layout 的宽
	 */
	private final int LAYOUT_WIDTH = 245;
	/**
	 * ID为1
	 */
	private RelativeLayout mRel_Main;
	/**
	 * ID为2
	 */
	private LinearLayout mLin_Dialog;
	/**
	 * ID为3
	 */
	private RelativeLayout mRel_Title;
	/**
	 * ID为4
	 */
	private RelativeLayout mRel_Msg;
	/**
	 * ID为5
	 */
	private RelativeLayout mRel_Save;
	/**
	 * ID为6
	 */
	private LinearLayout mLin_Account;
	/**
	 * ID为7
	 */
	private TextView mTv_Title;
	/**
	 * ID为8
	 */
	private TextView mTv_Msg;
	/**
	 * ID为9
	 */
	private ImageView mIv_Account;
	/**
	 * ID为10
	 */
	private TextView mTv_Save;
	/**
	 * ID为11
	 */
	private EditText mEt_Account;
	/**
	 * ID为12
	 */
	private ImageView mIv_FullLine;
	/**
	 * 设置用户名的网络请求
	 */
	private SetAccount_NetWork account_NetWork = new SetAccount_NetWork();
	/**
	 * Kept so that initView, onClick and the network helper all use the context that was passed
	 * in.
	 */
	private Context mContext;

	/**
	 * @param context 传上下文
	 */
	public VG_SetAccountDialog(Context context) {
		// requestWindowFeature must run before setContentView, which is why the title is removed
		// before initView's tree is attached.
		super(context);
		mContext = context;
		// 去除标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 点击外部不可取消
		setCanceledOnTouchOutside(false);
		// 初始化View
		initView();
		// 加载View
		setContentView(mRel_Main);

		// dimAmount 0 stops the area behind the dialog from dimming, and the asset drawable
		// replaces the default window frame.
		Window mWindow = getWindow();
		// 设置背景透明度
		mWindow.getAttributes().dimAmount = 0.0f;
		// 设置window的背景
		windowDrawable = UIUtil.getDrawableFromAssets(mContext, "vg_login_loading.png");
		mWindow.setBackgroundDrawable(windowDrawable);
	}

	/**
	 * 初始化View
	 */
	private void initView() {

		// Each view gets a small fixed ID below; onClick dispatches on ID 5, which belongs to the
		// save row mRel_Save.
		mRel_Main = new RelativeLayout(mContext);// RelativeLayout布局
		mLin_Dialog = new LinearLayout(mContext);// LinearLayout布局
		mRel_Title = new RelativeLayout(mContext);// RelativeLayout布局，标题
		mRel_Msg = new RelativeLayout(mContext);// RelativeLayout布局
		mRel_Save = new RelativeLayout(mContext);// RelativeLayout布局
		mLin_Account = new LinearLayout(mContext);// LinearLayout布局

		mTv_Title = new TextView(mContext);// TextView,标题
		mTv_Msg = new TextView(mContext);// TextView
		mIv_Account = new ImageView(mContext);// ImageView
		mTv_Save = new TextView(mContext);// TextView
		mEt_Account = new EditText(mContext);// EditText
		mIv_FullLine = new ImageView(mContext);

		// 添加ID
		mRel_Main.setId(1);
		mLin_Dialog.setId(2);
		mRel_Title.setId(3);
		mRel_Msg.setId(4);
		mRel_Save.setId(5);
		mLin_Account.setId(6);
		mTv_Title.setId(7);
		mTv_Msg.setId(8);
		mIv_Account.setId(9);
		mTv_Save.setId(10);
		mEt_Account.setId(11);
		mIv_FullLine.setId(12);

		// Main
		// 设置点击监听
		mRel_Save.setOnClickListener(this);
		// 创建长按钮正常背景
		final Drawable mRel_Save_drawable = UIUtil.getDrawableFromAssets(mContext, "vg_login_reg_long.png");
		// 创建长按钮按下背景
		final Drawable mRel_Save_drawable_h = UIUtil.getDrawableFromAssets(mContext, "vg_login_reg_h_long.png");
		// 创建布局
		RelativeLayout.LayoutParams mLin_Dialog_Params = new RelativeLayout.LayoutParams(
				DensityUtil.dip2px(mContext, DIALOG_WIDTH), DensityUtil.dip2px(mContext, DIALOG_HEIGHT));
		// 加规则
		mLin_Dialog_Params.addRule(RelativeLayout.CENTER_IN_PARENT);
		// 创建背景UI
		Drawable mLin_Dialog_drawable = UIUtil.getDrawableFromAssets(mContext, "vg_login_dialog_background.9.png");
		// 设置UI
		mLin_Dialog.setBackgroundDrawable(mLin_Dialog_drawable);
		// 设置线性排列
		mLin_Dialog.setOrientation(LinearLayout.VERTICAL);
		// 添加居中
		mLin_Dialog.setGravity(Gravity.CENTER_HORIZONTAL);

		/*
		 * Title 标题
		 */
		LinearLayout.LayoutParams mRel_Title_Params = new LinearLayout.LayoutParams(
				DensityUtil.dip2px(mContext, LAYOUT_WIDTH), LayoutParams.WRAP_CONTENT);
		// 添加top边距
		mRel_Title_Params.topMargin = DensityUtil.dip2px(mContext, 15);
		RelativeLayout.LayoutParams mTv_Title_Params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// 居中
		mTv_Title_Params.addRule(RelativeLayout.CENTER_IN_PARENT);
		// 设置文本
		mTv_Title.setText("设置用户名");
		// 设置字体大小
		mTv_Title.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(mContext, 23));
		// 设置字体颜色
		mTv_Title.setTextColor(Color.parseColor("#96552a"));

		/*
		 * 消息栏
		 */
		LinearLayout.LayoutParams mRel_Msg_Params = new LinearLayout.LayoutParams(
				DensityUtil.dip2px(mContext, LAYOUT_WIDTH), LayoutParams.WRAP_CONTENT);
		// 设置消息栏top边距
		mRel_Msg_Params.topMargin = DensityUtil.dip2px(mContext, 8);

		RelativeLayout.LayoutParams mTv_Msg_Params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		// 设置提示信息
		mTv_Msg.setText("用户名可作为个性帐号登录,仅可设置1次哦～");
		// 设置提示信息字体大小
		mTv_Msg.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(mContext, 19));
		// 设置提示信息字体颜色
		mTv_Msg.setTextColor(Color.parseColor("#9d7d4f"));

		// 修改第（17~19）个文字的颜色
		SpannableStringBuilder builder = new SpannableStringBuilder(mTv_Msg.getText().toString());
		//ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
		ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
		// The end index is exclusive, so only characters 17 and 18 turn red; if the message text
		// changes, these indices must change too, and text shorter than 19 characters makes
		// setSpan throw.
		builder.setSpan(redSpan, 17, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mTv_Msg.setText(builder);

		/*
		 * 输入框
		 */
		LinearLayout.LayoutParams mLin_Account_Params = new LinearLayout.LayoutParams(
				DensityUtil.dip2px(mContext, LAYOUT_WIDTH), LayoutParams.WRAP_CONTENT);
		// 设置mLin_Account的top边距
		mLin_Account_Params.topMargin = DensityUtil.dip2px(mContext, 10);
		// 设置居中
		mLin_Account.setGravity(Gravity.CENTER_VERTICAL);
		// 创建背景UI
		Drawable mLin_Account_drawable = UIUtil.getDrawableFromAssets(mContext,
				"vg_login_edit_border_normal.9.png");
		// 设置背景UI
		mLin_Account.setBackgroundDrawable(mLin_Account_drawable);

		// 输入框里账号图片
		LinearLayout.LayoutParams mIv_Account_Params = new LinearLayout.LayoutParams(
				DensityUtil.dip2px(mContext, 22), DensityUtil.dip2px(mContext, 22));
		// 设置左边距
		mIv_Account_Params.leftMargin = DensityUtil.dip2px(mContext, 10);
		mIv_Account_Params.topMargin = DensityUtil.dip2px(mContext, 2);
		// 创建账号背景图片
		Drawable mIv_Account_drawable = UIUtil.getDrawableFromAssets(mContext, "vg_login_account.png");
		// 设置背景图片
		mIv_Account.setBackgroundDrawable(mIv_Account_drawable);

		// 输入框账号输入
		LinearLayout.LayoutParams mEt_Account_Params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// 设置宽度
		mEt_Account_Params.weight = 1;
		// 设置顶部边距
		mEt_Account_Params.topMargin = DensityUtil.dip2px(mContext, 2);
		// 设置背景透明
		mEt_Account.setBackgroundResource(0);
		// 单行输入
		mEt_Account.setSingleLine(true);
		// 字体大小
		mEt_Account.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(mContext, 17));
		// 字体颜色
		mEt_Account.setTextColor(Color.parseColor("#ad7329"));
		// 提示信息字体颜色
		mEt_Account.setHintTextColor(Color.parseColor("#d9ceae"));
		// 提示信息
		mEt_Account.setHint("6-12位数字和字母组合");
		// 限制可输入的字符
		mEt_Account.setKeyListener(VG_GameCenter.ABCListener);
		// 输入法不使用全屏编辑界面
		mEt_Account.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);

		/*
		 * 保存
		 */
		LinearLayout.LayoutParams mRel_Save_Params = new LinearLayout.LayoutParams(
				DensityUtil.dip2px(mContext, LAYOUT_WIDTH), DensityUtil.dip2px(mContext, 50));
		// 设置保存，顶部边距
		mRel_Save_Params.topMargin = DensityUtil.dip2px(mContext, 10);
		// 设置背景图片
		mRel_Save.setBackgroundDrawable(mRel_Save_drawable);
		// 按下时切换长按钮背景
		mRel_Save.setOnTouchListener(new OnTouchListener() {

			// Swaps the save row between its normal and pressed images on down and up events.
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 判断长按钮的动作
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// 设置背景亮的图片
					mRel_Save.setBackgroundDrawable(mRel_Save_drawable_h);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					// 设置背景正常图片
					mRel_Save.setBackgroundDrawable(mRel_Save_drawable);
				}
				// Returning false leaves the event unconsumed, so the row's click listener still
				// fires after the pressed image is shown.
				return false;
			}
		});
		RelativeLayout.LayoutParams mTv_Save_Params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// 添加居中规则
		mTv_Save_Params.addRule(RelativeLayout.CENTER_IN_PARENT);
		// 添加顶部边距
		mTv_Save_Params.topMargin = DensityUtil.dip2px(mContext, 3);
		// 设置显示文字
		mTv_Save.setText("保存");
		// 设置字体大小
		mTv_Save.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(mContext, 20));
		// 设置字体颜色
		mTv_Save.setTextColor(Color.parseColor("#fff191"));

		//加分隔线
		LinearLayout.LayoutParams mIv_FullLine_Params = new LinearLayout.LayoutParams(
				DensityUtil.dip2px(mContext, LAYOUT_WIDTH), LayoutParams.WRAP_CONTENT);
		// 添加顶部边距
		mIv_FullLine_Params.topMargin = DensityUtil.dip2px(mContext, 7);
		//创建分隔线图片
		Drawable mIv_FullLine_drawable = UIUtil.getDrawableFromAssets(mContext, "vg_login_fullline.png");
		//设置背景图片
		mIv_FullLine.setBackgroundDrawable(mIv_FullLine_drawable);

		// 添加到父布局
		mRel_Title.addView(mTv_Title, mTv_Title_Params);
		mRel_Msg.addView(mTv_Msg, mTv_Msg_Params);
		mLin_Account.addView(mIv_Account, mIv_Account_Params);
		// Weight 1 lets the edit text take all the row width left after the 22-dip account icon
		// and its margin.
		mLin_Account.addView(mEt_Account, mEt_Account_Params);
		mRel_Save.addView(mTv_Save, mTv_Save_Params);

		// Children are added in this order to stack vertically: title, divider line, message,
		// input row, save button.
		mLin_Dialog.addView(mRel_Title, mRel_Title_Params);
		mLin_Dialog.addView(mIv_FullLine, mIv_FullLine_Params);
		mLin_Dialog.addView(mRel_Msg, mRel_Msg_Params);
		mLin_Dialog.addView(mLin_Account, mLin_Account_Params);
		mLin_Dialog.addView(mRel_Save, mRel_Save_Params);

		// The 300 by 250 dip panel is centred inside the full-size root, which becomes the content
		// view.
		mRel_Main.addView(mLin_Dialog, mLin_Dialog_Params);
	}

	/**
	 * Handles clicks on the save row, the only view given this listener.
	 */
	@Override
	public void onClick(View v) {
		// 隐藏键盘
		try {
			InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
			// getCurrentFocus can return null when nothing has focus; the resulting exception is
			// caught and printed so the click still goes on to validation.
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
			e.printStackTrace();
		}
		switch (v.getId()) {
			// Rejects input outside 6 to 12 characters first, then checks the character mix before
			// any network call.
			case 5:// 保存 6-12位数字和字母组合

				//条件不对即时返回
				if (mEt_Account.length() < 6 || mEt_Account.length() > 12) {
					ToastHelper.show(mContext, "格式不对，请输入6~12位的数字和字母组合");
					return;
				}

				//正则判断：全部不是数字或全部不是字母时不合法
				Pattern pattern_num = Pattern.compile("[^0-9]+");
				// Each pattern matches the whole string only when it contains no digits or no
				// letters. For "abc123" neither matches, so it is posted. For "abcdef" the first
				// matches, and for "123456" the second does, so both are rejected with the same
				// toast.
				Pattern pattern_abcABC = Pattern.compile("[^a-zA-Z]+");

				Matcher matcher_num = pattern_num.matcher(mEt_Account.getText().toString());
				Matcher matcher_abcABC = pattern_abcABC.matcher(mEt_Account.getText().toString());

				//同时含有数字和字母才放行
				if (!matcher_num.matches() && !matcher_abcABC.matches()) {
					JSONObject json = new JSONObject();
					try {
						// The server receives a body shaped like {"loginName":"abc123"}.
						json.put("loginName", mEt_Account.getText().toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Sends the request through the helper, which ignores it while a previous one
					// is marked running.
					account_NetWork.startWork(mContext, json.toString());
				} else {
					ToastHelper.show(mContext, "格式不对，请输入6~12位的数字和字母组合");
				}
				break;
		}
	}

	/**
	 * 设置用户名的网络请求及回调
	 */
	private class SetAccount_NetWork implements IUrlRequestCallBack {
		private Context mContext;
		/**
		 * Raised in urlRequestStart and cleared in both urlRequestEnd and urlRequestException;
		 * startWork reads it to block overlapping requests.
		 */
		public boolean isRunning = false;

		/**
		 * 开始
		 * 
		 * @param mContext
		 * @param params
		 */
		public void startWork(Context mContext, String params) {
			if (!isRunning) {
				this.mContext = mContext;
				// Passes this object as the callback, so the HTTP helper reports start, end and
				// exception through the three methods below.
				HttpUtil.getInstance().doPost(mContext,
						"https://m.gamecenter.example/service/account/setLoginName", params, this, null);
			} else {
				Mlog.e("-->>", "有另一个设置个性帐号工作已在进行");
			}
		}

		@Override
		public void urlRequestStart(Object result) {
			this.isRunning = true;
			// Stored in the outer field so the end and exception callbacks can dismiss the same
			// loading dialog.
			vg_LoadingDialog = new VG_LoadingDialog(mContext, "正在设置绑定......");
			vg_LoadingDialog.show();

		}

		@Override
		public void urlRequestEnd(CallBackResult result) {
			this.isRunning = false;
			// The loader is dismissed first, so it closes even when the result is null or its body
			// is empty, cases that end with no further message.
			vg_LoadingDialog.dismiss();
			if (result != null) {
				try {
					if (!result.backString.equals("")) {
						JSONObject object = new JSONObject(result.backString);
						// msg is read before success, so a reply without msg throws JSONException
						// and ends in the generic network error toast, even if success is true.
						String ResultMsg = object.getString("msg");
						if (object.getBoolean("success")) {
							// Takes the name from the edit text as it reads now, not a copy of the
							// value that was sent.
							VG_GameCenter.onLineAccount.loginName = mEt_Account.getText().toString();

							// Refreshes the settings dialog only while a static instance of it is
							// held.
							if (VG_SelfdomSettingDialog.dialog != null) {
								VG_SelfdomSettingDialog.dialog.setView();
							}
							// 保存当前账号信息
							String msg = VG_GameCenter.saveUserInfoByJson(VG_GameCenter
									.getLocalityAccount(mContext),
									VG_GameCenter.onLineAccount.getJSONObject().toString());
							// Merges the online account's JSON into the stored account data and
							// writes the merged string back.
							VG_GameCenter.saveLocalityAccount(mContext, msg);
							// The success message is built from the edit text before this dialog
							// closes.
							vg_SetAccountSuccessDialog = new VG_MsgDialog(mContext, "用户名"
									+ mEt_Account.getText().toString() + "设置成功");
							vg_SetAccountSuccessDialog.show();
							// Dismisses the outer dialog; the success dialog created just above
							// stays on screen.
							VG_SetAccountDialog.this.dismiss();
						} else {
							// Shows the server's message when it has one, and a generic network
							// error otherwise.
							if (!ResultMsg.equals("")) {
								ToastHelper.show(mContext, ResultMsg);
							} else {
								ToastHelper.show(mContext, "网络异常，请稍后再试");
							}
						}
					}
				} catch (Exception e) {
					// Any parse or save failure on this path is logged and reported to the user as
					// a network error.
					Mlog.e("-->>", e.toString());
					ToastHelper.show(mContext, "网络异常，请稍后再试");
				}
			}
		}

		@Override
		public void urlRequestException(Object result) {
			// A failed request clears the running flag so the user can try again, closes the
			// loader and shows the generic error.
			this.isRunning = false;
			vg_LoadingDialog.dismiss();
			ToastHelper.show(mContext, "网络异常，请稍后再试");
		}

	}
}
