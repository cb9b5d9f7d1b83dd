/*
 * Shows a phone-verification dialog, built entirely in code, where the user types the SMS code
 * sent to PhoneNum and registers with it. Construction builds the view tree and starts a
 * one-second countdown task. The resend button posts a new code request only after that countdown
 * has ended. The register button posts device details, the phone number and the typed code; on
 * success the returned account is saved locally and a success dialog replaces this one. Countdown
 * state is shared between the dialog fields and the timer task, and dismissing the dialog stops
 * the countdown.
 */
package com.melsanor.sdk.login;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.melsanor.sdk.VG_GameCenter;
import com.melsanor.sdk.net.CallBackResult;
import com.melsanor.sdk.net.CustomerHttpClient;
import com.melsanor.sdk.net.HttpUtil;
import com.melsanor.sdk.net.IJsonParse;
import com.melsanor.sdk.net.IUrlRequestCallBack;
import com.melsanor.sdk.net.Mlog;
import com.melsanor.sdk.net.ResponseResultVO;
import com.melsanor.sdk.parser.AccountParser;
import com.melsanor.sdk.utils.Constants;
import com.melsanor.sdk.utils.DESUtil;
import com.melsanor.sdk.utils.DensityUtil;
import com.melsanor.sdk.utils.SharedPreferencesUtils;
import com.melsanor.sdk.utils.SimResolve;
import com.melsanor.sdk.utils.ToastHelper;
import com.melsanor.sdk.utils.UIUtil;
import com.melsanor.sdk.utils.VG_LoadingDialog;
import com.melsanor.sdk.vo.AccountVo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Dialog that handles its own clicks; onClick tells the resend and register areas apart by the
 * numeric view ids assigned in initView.
 */
public class VG_PhoneCheckActivity extends Dialog implements android.view.View.OnClickListener {
	private RelativeLayout mRel_Main = null;
	private LinearLayout mLin_Dialog = null;
	private RelativeLayout mRel_Title = null;
	private RelativeLayout mRel_Msg = null;
	private RelativeLayout mRel_Again = null;
	private RelativeLayout mRel_Register = null;
	private LinearLayout mLin_Enter = null;
	private LinearLayout mLin_VerificationCode = null;
	private TextView mTv_Title = null;
	private TextView mTv_Msg = null;
	private TextView mTv_VerificationCode = null;
	private TextView mTv_Again = null;
	private TextView mTv_Register = null;
	private ImageView mIv_FullLine = null;
	private EditText mEt_VerificationCode = null;

	/**
	 * Sizes in dp, converted to pixels with DensityUtil.dip2px; the 300x250 box holds rows that
	 * are each 245 wide.
	 */
	private final int DIALOG_WIDTH = 300;
	private final int DIALOG_HEIGHT = 250;

	private final int LAYOUT_WIDTH = 245;

	/**
	 * Countdown length in seconds, loaded into time_count when a countdown starts from zero or
	 * below.
	 */
	private int Again_count = 120;

	/**
	 * Static, so the remaining countdown is shared by every instance of this dialog; the dismiss
	 * listener resets it to 0.
	 */
	private static int time_count = 0;

	private Again_timer again_Timer = new Again_timer();

	private Context mContext = null;
	/**
	 * isRunning is true while a countdown runs and blocks resend clicks; isEnd is polled by the
	 * timer's background thread to stop early.
	 */
	private boolean isRunning = false;
	private boolean isEnd = false;
	private Drawable windowDrawable = null;
	private String PhoneNum = "";

	private VG_MsgDialog vg_SetAccountSuccessDialog = null;

	/**
	 * Replaced with a new loading dialog each time a request starts, and dismissed by whichever
	 * callback ends that request.
	 */
	private VG_LoadingDialog vg_LoadingDialog = null;

	/**
	 * One instance kept for the dialog's lifetime, so its own isRunning flag can reject a second
	 * register request while one is pending.
	 */
	private SendVerification_NetWork sendVerification_NetWork = new SendVerification_NetWork();

	public VG_PhoneCheckActivity(Context context, String PhoneNum) {
		super(context);

		mContext = context;

		// Window features must be requested before setContentView, so this has to stay ahead of
		// it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setCanceledOnTouchOutside(false);

		Window mWindow = getWindow();
		WindowManager.LayoutParams mWLP = mWindow.getAttributes();
		// A dim amount of 0 leaves the screen behind the dialog undimmed.
		mWLP.dimAmount = 0;

		windowDrawable = UIUtil.getDrawableFromAssets(mContext,
				"vg_login_loading.png");
		mWindow.setBackgroundDrawable(windowDrawable);

		this.PhoneNum = PhoneNum;

		// initView creates mRel_Main, so it must run before setContentView uses it.
		initView();

		setContentView(mRel_Main);

		// The countdown starts as soon as the dialog is built, on the assumption that a code was
		// just sent to PhoneNum.
		again_Timer.execute(0);

		setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				// Setting isEnd ends the background loop at its next check, and zeroing time_count
				// lets the next dialog start a full countdown.
				isEnd = true;

				time_count = 0;
			}
		});
	}

	private void initView() {
		mRel_Main = new RelativeLayout(mContext);
		mLin_Dialog = new LinearLayout(mContext);
		mRel_Title = new RelativeLayout(mContext);
		mRel_Msg = new RelativeLayout(mContext);
		mRel_Again = new RelativeLayout(mContext);
		mRel_Register = new RelativeLayout(mContext);
		mLin_Enter = new LinearLayout(mContext);
		mLin_VerificationCode = new LinearLayout(mContext);
		mTv_Title = new TextView(mContext);
		mTv_Msg = new TextView(mContext);
		mTv_VerificationCode = new TextView(mContext);
		mTv_Again = new TextView(mContext);
		mTv_Register = new TextView(mContext);
		mIv_FullLine = new ImageView(mContext);
		mEt_VerificationCode = new EditText(mContext);

		// Ids 5 (resend) and 6 (register) are the values onClick switches on; changing them breaks
		// the click handling.
		mRel_Main.setId(1);
		mLin_Dialog.setId(2);
		mRel_Title.setId(3);
		mRel_Msg.setId(4);
		mRel_Again.setId(5);
		mRel_Register.setId(6);
		mLin_Enter.setId(7);
		mLin_VerificationCode.setId(8);
		mTv_Title.setId(9);
		mTv_Msg.setId(10);
		mTv_VerificationCode.setId(11);
		mTv_Again.setId(12);
		mTv_Register.setId(13);
		mIv_FullLine.setId(14);
		mEt_VerificationCode.setId(15);

		mRel_Again.setOnClickListener(this);
		mRel_Register.setOnClickListener(this);

		// Centres the fixed-size content box inside the full-window root layout.
		LayoutParams mLin_Dialog_Params = new LayoutParams(
				DensityUtil.dip2px(mContext, DIALOG_WIDTH),
				DensityUtil.dip2px(mContext, DIALOG_HEIGHT));
		mLin_Dialog_Params.addRule(RelativeLayout.CENTER_IN_PARENT);
		Drawable mLin_Dialog_drawable = UIUtil.getDrawableFromAssets(mContext,
				"vg_login_dialog_background.9.png");
		mLin_Dialog.setBackgroundDrawable(mLin_Dialog_drawable);
		mLin_Dialog.setOrientation(LinearLayout.VERTICAL);
		mLin_Dialog.setGravity(Gravity.CENTER_HORIZONTAL);

		LinearLayout.LayoutParams mRel_Title_Params = new LinearLayout.LayoutParams(
				DensityUtil.dip2px(mContext, LAYOUT_WIDTH),
				LayoutParams.WRAP_CONTENT);
		mRel_Title_Params.topMargin = DensityUtil.dip2px(mContext, 15);
		RelativeLayout.LayoutParams mTv_Title_Params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mTv_Title_Params.addRule(RelativeLayout.CENTER_IN_PARENT);
		mTv_Title.setText("验证手机号");
		mTv_Title.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				DensityUtil.dip2px(mContext, 23));
		mTv_Title.setTextColor(Color.parseColor("#96552a"));

		LinearLayout.LayoutParams mRel_Msg_Params = new LinearLayout.LayoutParams(
				DensityUtil.dip2px(mContext, LAYOUT_WIDTH),
				LayoutParams.WRAP_CONTENT);
		mRel_Msg_Params.topMargin = DensityUtil.dip2px(mContext, 8);
		RelativeLayout.LayoutParams mTv_Msg_Params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mTv_Msg_Params.addRule(RelativeLayout.CENTER_IN_PARENT);
		mTv_Msg.setText("已向您的手机发送短信验证码,收到前请不要离开此页面哦");
		mTv_Msg.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				DensityUtil.dip2px(mContext, 18));
		mTv_Msg.setTextColor(Color.parseColor("#9d7d4f"));

		LinearLayout.LayoutParams mLin_Enter_Params = new LinearLayout.LayoutParams(
				DensityUtil.dip2px(mContext, LAYOUT_WIDTH),
				LayoutParams.WRAP_CONTENT);
		mLin_Enter_Params.topMargin = DensityUtil.dip2px(mContext, 15);

		LinearLayout.LayoutParams mLin_VerificationCode_Params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mLin_VerificationCode_Params.weight = 1;
		Drawable mLin_VerificationCode_drawable = UIUtil.getDrawableFromAssets(
				mContext, "vg_login_edit_border_normal.9.png");
		mLin_VerificationCode
				.setBackgroundDrawable(mLin_VerificationCode_drawable);
		mLin_VerificationCode.setGravity(Gravity.CENTER_VERTICAL);
		mLin_VerificationCode.setOrientation(LinearLayout.HORIZONTAL);

		LinearLayout.LayoutParams mTv_VerificationCode_Params = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mTv_VerificationCode_Params.leftMargin = DensityUtil.dip2px(mContext, 5);
		mTv_VerificationCode.setText("验证码:");
		mTv_VerificationCode.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				DensityUtil.dip2px(mContext, 18));
		mTv_VerificationCode.setTextColor(Color.parseColor("#9d7d4f"));

		LinearLayout.LayoutParams mEt_VerificationCode_Params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mEt_VerificationCode_Params.weight = 1;
		mEt_VerificationCode_Params.topMargin = DensityUtil.dip2px(mContext, 2);
		mEt_VerificationCode.setBackgroundResource(0);
		mEt_VerificationCode.setSingleLine(true);
		mEt_VerificationCode.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				DensityUtil.dip2px(mContext, 17));
		mEt_VerificationCode.setTextColor(Color.parseColor("#ad7329"));
		mEt_VerificationCode.setHintTextColor(Color.parseColor("#d9ceae"));
		mEt_VerificationCode.setHint("验证码:输入验证码");
		// Input is filtered through the shared key listener from VG_GameCenter.
		mEt_VerificationCode.setKeyListener(VG_GameCenter.NumListener);
		// Stops the keyboard from opening its full-screen extract editor, for example in
		// landscape.
		mEt_VerificationCode.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);

		LinearLayout.LayoutParams mRel_Again_Params = new LinearLayout.LayoutParams(
				DensityUtil.dip2px(mContext, 72), DensityUtil.dip2px(mContext,
						44));
		mRel_Again_Params.leftMargin = DensityUtil.dip2px(mContext, 5);
		Drawable mRel_Again_drawable = UIUtil.getDrawableFromAssets(mContext,
				"vg_login_green.9.png");
		mRel_Again.setBackgroundDrawable(mRel_Again_drawable);

		RelativeLayout.LayoutParams mTv_Again_Params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mTv_Again_Params.addRule(RelativeLayout.CENTER_IN_PARENT);
		mTv_Again.setText("重新获取");
		mTv_Again.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				DensityUtil.dip2px(mContext, 18));
		mTv_Again.setTextColor(Color.WHITE);

		LinearLayout.LayoutParams mRel_Register_Params = new LinearLayout.LayoutParams(
				DensityUtil.dip2px(mContext, LAYOUT_WIDTH),
				DensityUtil.dip2px(mContext, 50));
		mRel_Register_Params.topMargin = DensityUtil.dip2px(mContext, 8);
		final Drawable mRel_Register_drawable = UIUtil.getDrawableFromAssets(
				mContext, "vg_login_reg_long.png");
		final Drawable mRel_Register_drawable_h = UIUtil.getDrawableFromAssets(
				mContext, "vg_login_reg_h_long.png");
		mRel_Register.setBackgroundDrawable(mRel_Register_drawable);
		// Swaps in the pressed background on touch-down and restores it on touch-up; returning
		// false lets the click still reach onClick.
		mRel_Register.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					mRel_Register
							.setBackgroundDrawable(mRel_Register_drawable_h);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					mRel_Register.setBackgroundDrawable(mRel_Register_drawable);
				}

				return false;
			}
		});

		RelativeLayout.LayoutParams mTv_Register_Params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mTv_Register_Params.addRule(RelativeLayout.CENTER_IN_PARENT);
		mTv_Register.setText("立即注册");
		mTv_Register.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				DensityUtil.dip2px(mContext, 20));
		mTv_Register.setTextColor(Color.parseColor("#fff191"));

		LinearLayout.LayoutParams mIv_FullLine_Params = new LinearLayout.LayoutParams(
				DensityUtil.dip2px(mContext, LAYOUT_WIDTH),
				LayoutParams.WRAP_CONTENT);
		mIv_FullLine_Params.topMargin = DensityUtil.dip2px(mContext, 7);
		Drawable mIv_FullLine_drawable = UIUtil.getDrawableFromAssets(mContext,
				"vg_login_fullline.png");
		mIv_FullLine.setBackgroundDrawable(mIv_FullLine_drawable);

		// Builds the tree from the inside out: title, divider line, message, the code-plus-resend
		// row, then the register button, all in the centred box.
		mRel_Title.addView(mTv_Title, mTv_Title_Params);
		mRel_Msg.addView(mTv_Msg, mTv_Msg_Params);
		mLin_VerificationCode.addView(mEt_VerificationCode,
				mEt_VerificationCode_Params);
		mRel_Again.addView(mTv_Again, mTv_Again_Params);
		mLin_Enter.addView(mLin_VerificationCode, mLin_VerificationCode_Params);
		mLin_Enter.addView(mRel_Again, mRel_Again_Params);
		mRel_Register.addView(mTv_Register, mTv_Register_Params);
		mLin_Dialog.addView(mRel_Title, mRel_Title_Params);
		mLin_Dialog.addView(mIv_FullLine, mIv_FullLine_Params);
		mLin_Dialog.addView(mRel_Msg, mRel_Msg_Params);
		mLin_Dialog.addView(mLin_Enter, mLin_Enter_Params);
		mLin_Dialog.addView(mRel_Register, mRel_Register_Params);
		mRel_Main.addView(mLin_Dialog, mLin_Dialog_Params);
	}

	@Override
	public void onClick(View v) {
		// Hides the soft keyboard before handling the click; if nothing has focus, getCurrentFocus
		// returns null and the resulting exception is caught and only logged.
		try {
			((InputMethodManager) mContext
					.getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(this.getCurrentFocus()
							.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
			e.printStackTrace();
		}

		int id = v.getId();

		switch (id) {
		case 5:
			// A resend is allowed only while no countdown is running; the timer restarts only
			// after the server reports success.
			if (!isRunning) {
				JSONObject json = new JSONObject();
				try {
					json.put("phoneNum", PhoneNum);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				SetPhoneNum_NetWork setPhoneNum_NetWork = new SetPhoneNum_NetWork();
				setPhoneNum_NetWork.startWork(mContext, json.toString());
			}
			break;
		case 6:
			// An empty code is rejected locally with a toast and no request is sent.
			if (mEt_VerificationCode.length() == 0) {
				ToastHelper.show(mContext, "验证码不能为空");
				return;
			}

			JSONObject object = new JSONObject();

			try {
				// The request combines device and location details from SimResolve with the phone
				// number, the typed code and fixed act/type values.
				object.put("act", "1");
				object.put("imei", SimResolve.imei);
				object.put("imsi", SimResolve.simsNum);
				object.put("mac", SimResolve.macAddress);
				object.put("uuid", SimResolve.uuid);
				object.put("sign", SimResolve.sign);
				// Ampersands are removed from the device model name before it is sent.
				object.put("phoneModel", Build.MODEL.replaceAll("\\&", ""));
				object.put("address", SimResolve.address);
				object.put("provinceName", SimResolve.provinceName);
				object.put("cityName", SimResolve.cityname);
				object.put("regionName", SimResolve.regionName);
				object.put("phoneNum", PhoneNum);
				object.put("validateCode", mEt_VerificationCode.getText()
						.toString());
				object.put("type", "2");

				sendVerification_NetWork.startWork(mContext, object.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Counts down once per second on a background thread and shows the remaining seconds on the
	 * resend button. Example: from 120 it publishes 120, 119 … 0, then time_count becomes -1, the
	 * loop ends and the label reverts.
	 */
	public class Again_timer extends AsyncTask<Integer, Integer, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// A leftover positive count is resumed rather than reset; only zero or below starts a
			// fresh countdown of Again_count seconds.
			if (time_count <= 0) {
				time_count = Again_count;
			}
			isRunning = true;
			isEnd = false;
		}

		@Override
		protected String doInBackground(Integer... params) {
			// Ends when the dialog is dismissed (isEnd), when the count passes below zero, or when
			// the sleep is interrupted.
			while (!isEnd && time_count >= 0) {
				publishProgress(time_count--);
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
					break;
				}
			}

			return "";
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);

			// Runs on the UI thread, so the TextView can be updated here.
			mTv_Again.setText(values[0] + "s");
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// Restores the resend label and clears isRunning so that onClick accepts a resend
			// again.
			mTv_Again.setText("重新获取");
			isEnd = true;
			isRunning = false;
		}

	}

	/**
	 * Sends the typed code to register the phone number and handles the account the server
	 * returns.
	 */
	private class SendVerification_NetWork implements IUrlRequestCallBack {
		private Context mContext = null;
		public boolean isRunning = false;

		/**
		 * The busy flag is set only in urlRequestStart, so duplicates are blocked once the HTTP
		 * layer has reported that the request started.
		 */
		public void startWork(Context mContext, String params) {
			if (!isRunning) {
				this.mContext = mContext;
				IJsonParse accParse = new AccountParser();
				HttpUtil.getInstance().doPost(mContext, "https://m.gamesdk.example/service/sdk/user/phoneOneKeyRegister", params, this,
						accParse);
			} else {
				Mlog.e("-->>", "有另一个发送验证码注册工作已在进行");
			}
		}

		@Override
		public void urlRequestStart(Object result) {
			isRunning = true;
			vg_LoadingDialog = new VG_LoadingDialog(mContext, "正在注册......");
			vg_LoadingDialog.show();
		}

		@Override
		public void urlRequestEnd(CallBackResult result) {
			isRunning = false;
			// The loading dialog is closed on every end, including an empty result.
			vg_LoadingDialog.dismiss();
			if (result != null) {
				try {
					if (result.obj != null) {
						ResponseResultVO resultVo = (ResponseResultVO) result.obj;
						if (resultVo.isSuccess && resultVo.obj != null) {
							AccountVo vo = (AccountVo) resultVo.obj;
							// Success needs a non-empty account code and a non-empty session id
							// from CustomerHttpClient; otherwise nothing visible happens.
							if (vo != null
									&& !TextUtils.isEmpty(vo.code)
									&& !TextUtils
											.isEmpty(CustomerHttpClient.sessionId)) {
								// The returned LKEY, if present, is kept both in memory and in
								// shared preferences.
								if (!TextUtils.isEmpty(resultVo.LKEY)) {
									Constants.lkey = resultVo.LKEY;
									SharedPreferencesUtils.setValueByKey(
											mContext, "lkey",
											resultVo.LKEY);
								}
								// The password is encrypted with DESUtil and the account marked
								// active before it is merged into the locally stored account list.
								DESUtil des = new DESUtil("v5");
								vo.password = des.encrypt(vo.password);
								vo.state = true;
								String msg = VG_GameCenter
										.saveUserInfoByJson(VG_GameCenter
												.getLocalityAccount(mContext),
												vo.getJSONObject().toString());
								VG_GameCenter.saveLocalityAccount(mContext, msg);
								VG_RegisterSuccessActivity vg_RegisterSuccessActivity = new VG_RegisterSuccessActivity(
										mContext, "PhoneNum", vo);
								vg_RegisterSuccessActivity.show();
								// Dismissing this dialog also runs the dismiss listener, which
								// stops the countdown.
								dismiss();
							}
						} else {
							// A server message is shown when it is non-empty; otherwise a generic
							// network-error toast is shown.
							if (!resultVo.msg.equals("")) {
								ToastHelper.show(mContext, resultVo.msg);
							} else {
								ToastHelper.show(mContext, "网络异常，请稍后再试");
							}
						}
					}
				} catch (Exception e) {
					Mlog.e("-->>", e.toString());
					ToastHelper.show(mContext, "网络异常，请稍后再试");
				}
			}
		}

		@Override
		public void urlRequestException(Object result) {
			// Network failures clear the busy flag, close the loading dialog and show the generic
			// error toast.
			isRunning = false;
			vg_LoadingDialog.dismiss();
			ToastHelper.show(mContext, "网络异常，请稍后再试");
		}
	}

	/**
	 * Requests a new SMS code for the phone number and restarts the countdown when the server
	 * accepts it.
	 */
	private class SetPhoneNum_NetWork implements IUrlRequestCallBack {

		private Context mContext = null;
		public boolean isRunning = false;

		public void startWork(Context mContext, String params) {
			if (!isRunning) {
				this.mContext = mContext;
				// No parser is passed, so the reply is read from the raw backString in
				// urlRequestEnd.
				HttpUtil.getInstance().doPost(mContext, "https://m.gamesdk.example/service/sdk/user/getPhoneValideNum", params,
						this, null);
			} else {
				Mlog.e("-->>", "有另一个获取验证码工作已在进行");
			}
		}

		@Override
		public void urlRequestStart(Object result) {
			isRunning = true;
			vg_LoadingDialog = new VG_LoadingDialog(mContext, "正在重新发送......");
			vg_LoadingDialog.show();
		}

		@Override
		public void urlRequestEnd(CallBackResult result) {
			isRunning = false;
			vg_LoadingDialog.dismiss();
			if (result != null) {
				try {
					// The reply must be JSON with both "msg" and "success"; if either is missing,
					// getString or getBoolean throws, and the catch shows the network-error toast.
					if (!result.backString.equals("")) {
						JSONObject object = new JSONObject(result.backString);
						String ResultMsg = object.getString("msg");
						if (object.getBoolean("success")) {
							// A new AsyncTask is needed because a task can only be executed once;
							// time_count is 0 or below here, so the countdown restarts at 120.
							again_Timer = new Again_timer();
							again_Timer.execute(0);
							ToastHelper.show(mContext, "已重新发送，请注意接收");
						} else {
							if (!ResultMsg.equals("")) {
								ToastHelper.show(mContext, ResultMsg);
							} else {
								ToastHelper.show(mContext, "网络异常，请稍后再试");
							}
						}
					}
				} catch (Exception e) {
					Mlog.e("-->>", e.toString());
					ToastHelper.show(mContext, "网络异常，请稍后再试");
				}
			}
		}

		@Override
		public void urlRequestException(Object result) {
			isRunning = false;
			vg_LoadingDialog.dismiss();
			ToastHelper.show(mContext, "网络异常，请稍后再试");
		}

	}

}
