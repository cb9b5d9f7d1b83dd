/*
 * Shows a borderless dialog that tells the user the phone number could not be obtained and offers
 * two ways on: type a phone number to be sent an SMS verification code, or register in one step
 * with device details. The constructor styles the window and builds the whole view tree in code
 * through initView. onClick then routes taps on the two buttons by view id. Each button hands a
 * JSON string to its own inner callback object, which posts it through HttpUtil and shows a
 * loading dialog while the request runs. On success the callback opens the next dialog, closes
 * VG_QuickRegisterActivity.registerActivity if it is set, and dismisses this one.
 */
package com.melsanor.sdk.login;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Only mRel_VerificationCode (id 3) and mRel_OneKey (id 5) register this class as their click
 * listener, so onClick acts on just those two ids.
 */
public class VG_PhoneGetFaultActivity extends Dialog implements
		View.OnClickListener {

	/**
	 * Sizes are in dp and become pixels through DensityUtil.dip2px. A 245 dp row centred in the
	 * 300 dp panel leaves 27.5 dp on each side.
	 */
	private final int DIALOG_WIDTH = 300;
	private final int DIALOG_HEIGHT = 250;
	private final int LAYOUT_WIDTH = 245;

	private RelativeLayout mRel_Main;// 主容器
	private LinearLayout mLin_Dialog;
	private LinearLayout mLin_EnterVerificationCode;// 装填验证码输入框的容器
	private RelativeLayout mRel_VerificationCode;
	private RelativeLayout mRel_Other, mRel_OneKey;
	private LinearLayout mLin_Msg;// 提示信息的容器
	private TextView mTv_msg1,
			mTv_msg2,
			mTv_VerificationCode,
			mTv_Other,
			mTv_OneKey;
	private EditText mEt_VerificationCode;
	private Context mContext;
	private Drawable windowDrawable;
	/**
	 * Both request callbacks share this field. Each urlRequestStart replaces it with a new dialog,
	 * and urlRequestEnd or urlRequestException dismisses whichever one it holds at that moment.
	 */
	private VG_LoadingDialog vg_LoadingDialog;
	/**
	 * This is the first message line; null or "" falls back to the default text in initView.
	 */
	private String TitleMsg = "";

	public VG_PhoneGetFaultActivity(Context context, String TitleMsg) {
		super(context);
		mContext = context;
		// The title feature has to be requested before setContentView adds content, so this call
		// comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setCanceledOnTouchOutside(false);
		Window mWindow = getWindow();
		// A dim amount of 0 leaves the screen behind the dialog undarkened.
		mWindow.getAttributes().dimAmount = 0f;
		windowDrawable = UIUtil.getDrawableFromAssets(mContext,
				"vg_login_loading.png");
		mWindow.setBackgroundDrawable(windowDrawable);
		this.TitleMsg = TitleMsg;
		// initView creates mRel_Main, so it has to run before setContentView; otherwise a null
		// view would be passed.
		initView();
		setContentView(mRel_Main);

	}

	private void initView() {

		mRel_Main = new RelativeLayout(mContext);
		mLin_Dialog = new LinearLayout(mContext);
		mLin_EnterVerificationCode = new LinearLayout(mContext);
		mRel_VerificationCode = new RelativeLayout(mContext);
		mRel_Other = new RelativeLayout(mContext);
		mRel_OneKey = new RelativeLayout(mContext);
		mLin_Msg = new LinearLayout(mContext);
		mTv_msg1 = new TextView(mContext);
		mTv_msg2 = new TextView(mContext);
		mTv_VerificationCode = new TextView(mContext);
		mTv_Other = new TextView(mContext);
		mTv_OneKey = new TextView(mContext);
		mEt_VerificationCode = new EditText(mContext);

		// The switch in onClick matches ids 3 and 5, so changing either id here means changing its
		// case there too. The other ids are not read by this code.
		mRel_Main.setId(1);
		mLin_Dialog.setId(2);
		mRel_VerificationCode.setId(3);
		mRel_Other.setId(4);
		mRel_OneKey.setId(5);
		mLin_Msg.setId(6);
		mTv_msg1.setId(7);
		mTv_msg2.setId(8);
		mTv_VerificationCode.setId(9);
		mTv_Other.setId(10);
		mTv_OneKey.setId(11);
		mEt_VerificationCode.setId(12);
		mLin_EnterVerificationCode.setId(13);

		// The TextViews inside are not clickable, so taps on their text reach these containers.
		mRel_VerificationCode.setOnClickListener(this);
		mRel_OneKey.setOnClickListener(this);

		/*************************************
		 * 主容器 ↓
		 *************************************/
		RelativeLayout.LayoutParams mLin_Dialog_Params = new RelativeLayout.LayoutParams(
				DensityUtil.dip2px(mContext, DIALOG_WIDTH),
				DensityUtil.dip2px(mContext, DIALOG_HEIGHT));
		// The fixed-size panel is centred inside mRel_Main, which fills the dialog window.
		mLin_Dialog_Params.addRule(RelativeLayout.CENTER_IN_PARENT);
		Drawable mLin_Dialog_drawable = UIUtil.getDrawableFromAssets(mContext,
				"vg_login_dialog_background.9.png");

		mLin_Dialog.setBackgroundDrawable(mLin_Dialog_drawable);
		mLin_Dialog.setOrientation(LinearLayout.VERTICAL);
		mLin_Dialog.setGravity(Gravity.CENTER_HORIZONTAL);
		/*************************************
		 * 主容器 ↑
		 *************************************/

		/*************************************
		 * 提示信息容器 ↓
		 *************************************/
		LinearLayout.LayoutParams mLin_Msg_Params = new LinearLayout.LayoutParams(
				DensityUtil.dip2px(mContext, LAYOUT_WIDTH),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		mLin_Msg_Params.topMargin = DensityUtil.dip2px(mContext, 15);

		mLin_Msg.setGravity(Gravity.CENTER_HORIZONTAL);
		mLin_Msg.setOrientation(LinearLayout.VERTICAL);

		LinearLayout.LayoutParams mTv_msg1_Params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		// Any non-empty TitleMsg replaces the default first line.
		if (TitleMsg != null && !TitleMsg.equals("")) {
			mTv_msg1.setText(TitleMsg);

		} else {
			mTv_msg1.setText("当前手机获取失败!");

		}
		mTv_msg1.setSingleLine(true);
		// The size is given in pixels computed from dp, so it follows screen density but not the
		// user's font scale. The same pattern is used for every text in this dialog.
		mTv_msg1.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(mContext, 20));
		mTv_msg1.setTextColor(Color.parseColor("#96552a"));

		LinearLayout.LayoutParams mTv_msg2_Params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		mTv_msg2.setText("可使用其他手机号进行注册");
		mTv_msg2.setSingleLine(true);
		mTv_msg2.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(mContext, 20));
		mTv_msg2.setTextColor(Color.parseColor("#9d7d4f"));
		/*************************************
		 * 提示信息容器 ↑
		 *************************************/

		/*************************************
		 * 输入验证码容器 ↓
		 *************************************/
		LinearLayout.LayoutParams mLin_EnterVerificationCode_Params = new LinearLayout.LayoutParams(
				DensityUtil.dip2px(mContext, LAYOUT_WIDTH),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		mLin_EnterVerificationCode_Params.topMargin = DensityUtil.dip2px(
				mContext, 10);
		Drawable mLin_EnterVerificationCode_drawable = UIUtil
				.getDrawableFromAssets(mContext,
						"vg_login_edit_border_normal.9.png");
		mLin_EnterVerificationCode
				.setBackgroundDrawable(mLin_EnterVerificationCode_drawable);
		mLin_EnterVerificationCode.setGravity(Gravity.CENTER_VERTICAL);
		mLin_EnterVerificationCode.setOrientation(LinearLayout.HORIZONTAL);

		LinearLayout.LayoutParams mEt_VerificationCode_Params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		mEt_VerificationCode_Params.topMargin = DensityUtil
				.dip2px(mContext, 2);
		
		// Clearing the EditText's own background lets the bordered image on
		// mLin_EnterVerificationCode act as the field's frame.
		mEt_VerificationCode.setBackgroundResource(0);
		mEt_VerificationCode.setSingleLine(true);
		mEt_VerificationCode.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(mContext, 17));
		mEt_VerificationCode.setTextColor(Color.parseColor("#ad7329"));
		mEt_VerificationCode.setHintTextColor(Color.parseColor("#d9ceae"));
		mEt_VerificationCode.setHint("手机号：用于接收验证短信");
		mEt_VerificationCode.setKeyListener(VG_GameCenter.NumListener);
		// This flag stops the keyboard from switching to full-screen extract editing, for example
		// in landscape.
		mEt_VerificationCode.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		mEt_VerificationCode.setRawInputType(Configuration.KEYBOARD_12KEY);
		/*************************************
		 * 输入验证码容器 ↑
		 *************************************/

		/*************************************
		 * 验证码提交容器 ↓
		 *************************************/
		LinearLayout.LayoutParams mRel_VerificationCode_Params = new LinearLayout.LayoutParams(
				DensityUtil.dip2px(mContext, LAYOUT_WIDTH),
				DensityUtil.dip2px(mContext, 50));
		mRel_VerificationCode_Params.topMargin = DensityUtil.dip2px(mContext, 5);
		final Drawable mRel_VerificationCode_drawable = UIUtil
				.getDrawableFromAssets(mContext, "vg_login_reg_long.png");
		final Drawable mRel_VerificationCode_drawable_h = UIUtil
				.getDrawableFromAssets(mContext, "vg_login_reg_h_long.png");
		mRel_VerificationCode.setBackgroundDrawable(mRel_VerificationCode_drawable);
		// The background swaps to the pressed image on ACTION_DOWN and back on ACTION_UP.
		mRel_VerificationCode.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					mRel_VerificationCode
							.setBackgroundDrawable(mRel_VerificationCode_drawable_h);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					mRel_VerificationCode
							.setBackgroundDrawable(mRel_VerificationCode_drawable);
				}
				// Returning false leaves the event unconsumed, so the click listener still
				// receives the tap and onClick runs.
				return false;
			}
		});

		RelativeLayout.LayoutParams mTv_VerificationCode_Params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		mTv_VerificationCode_Params.addRule(RelativeLayout.CENTER_IN_PARENT);
		mTv_VerificationCode_Params.topMargin = DensityUtil.dip2px(mContext, 3);
		mTv_VerificationCode.setText("获取验证码");
		mTv_VerificationCode.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(mContext, 20));
		mTv_VerificationCode.setTextColor(Color.parseColor("#fff191"));
		/*************************************
		 * 验证码提交容器 ↑
		 *************************************/

		/*************************************
		 * 还可使用以下方式注册容器 ↓
		 *************************************/
		LinearLayout.LayoutParams mRel_Other_Params = new LinearLayout.LayoutParams(
				DensityUtil.dip2px(mContext, LAYOUT_WIDTH),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		mRel_Other_Params.topMargin = DensityUtil.dip2px(mContext, 5);
		RelativeLayout.LayoutParams mTv_Other_Params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The label sits on the left of the row and mRel_OneKey on the right, both centred
		// vertically, so they share one line.
		mTv_Other_Params.addRule(RelativeLayout.CENTER_VERTICAL);
		mTv_Other_Params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		mTv_Other_Params.topMargin = DensityUtil.dip2px(mContext, 3);
		mTv_Other.setText("你也可以选择:");
		mTv_Other.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(mContext, 20));
		mTv_Other.setTextColor(Color.parseColor("#9d7d4f"));

		// The one-key button is 115 by 50 dp and is pinned to the right edge of the 245 dp row.
		RelativeLayout.LayoutParams mRel_OneKey_Params = new RelativeLayout.LayoutParams(
				DensityUtil.dip2px(mContext, 115),
				DensityUtil.dip2px(mContext, 50));
		mRel_OneKey_Params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		mRel_OneKey_Params.addRule(RelativeLayout.CENTER_VERTICAL);
		final Drawable mRel_OneKey_drawable = UIUtil.getDrawableFromAssets(
				mContext, "vg_login_enter.png");
		final Drawable mRel_OneKey_drawable_h = UIUtil.getDrawableFromAssets(
				mContext, "vg_login_enter_h.png");
		mRel_OneKey.setBackgroundDrawable(mRel_OneKey_drawable);
		mRel_OneKey.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					mRel_OneKey.setBackgroundDrawable(mRel_OneKey_drawable_h);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					mRel_OneKey.setBackgroundDrawable(mRel_OneKey_drawable);
				}
				return false;
			}
		});

		RelativeLayout.LayoutParams mTv_OneKey_Params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		mTv_OneKey_Params.addRule(RelativeLayout.CENTER_IN_PARENT);
		mTv_OneKey_Params.topMargin = DensityUtil.dip2px(mContext, 3);
		mTv_OneKey.setText("一键注册");
		mTv_OneKey.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(mContext, 20));
		mTv_OneKey.setTextColor(Color.parseColor("#fff191"));
		/*************************************
		 * 还可使用以下方式注册容器 ↑
		 *************************************/

		mLin_Msg.addView(mTv_msg1, mTv_msg1_Params);
		mLin_Msg.addView(mTv_msg2, mTv_msg2_Params);

		mLin_EnterVerificationCode.addView(mEt_VerificationCode,
				mEt_VerificationCode_Params);
		
		mRel_VerificationCode.addView(mTv_VerificationCode,
				mTv_VerificationCode_Params);
		
		mRel_OneKey.addView(mTv_OneKey, mTv_OneKey_Params);
		mRel_Other.addView(mTv_Other, mTv_Other_Params);
		mRel_Other.addView(mRel_OneKey, mRel_OneKey_Params);

		// The order of these addView calls sets the top-to-bottom order in the vertical panel:
		// messages, number field, code button, then the alternative row.
		mLin_Dialog.addView(mLin_Msg, mLin_Msg_Params);
		mLin_Dialog.addView(mLin_EnterVerificationCode,
				mLin_EnterVerificationCode_Params);
		mLin_Dialog.addView(mRel_VerificationCode, mRel_VerificationCode_Params);
		mLin_Dialog.addView(mRel_Other, mRel_Other_Params);

		mRel_Main.addView(mLin_Dialog, mLin_Dialog_Params);

	}

	/**
	 * The keyboard is hidden before any action, so it does not cover the loading dialog or the
	 * dialog that follows.
	 */
	@Override
	public void onClick(View v) {
		try {
			InputMethodManager imm = (InputMethodManager) mContext
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// If no view has focus, getCurrentFocus gives null and the call throws. The catch
			// prints the error and the click still goes on to the switch.
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
			e.printStackTrace();
		}
		switch (v.getId()) {
		case 3:
			// 获取手机验证码

			Pattern pattern_abcABC = Pattern.compile("[0-9]+");
			Matcher matcher_abcABC = pattern_abcABC.matcher(mEt_VerificationCode
					.getText().toString());
			if (matcher_abcABC.matches()) {
				// After the digits-only check, VG_GameCenter.isPhoneNumberValid applies its own
				// test. A failure at either step shows the same toast.
				if (VG_GameCenter.isPhoneNumberValid(mEt_VerificationCode
						.getText().toString())) {
					// The request body is a single field, for example {"phoneNum":"13800000000"}.
					JSONObject object = new JSONObject();
					try {
						object.put("phoneNum",
								mEt_VerificationCode.getText().toString());

						// startWork ignores the call while an earlier send is still marked as
						// running.
						sendPhoneNum_NetWork.startWork(mContext,
								object.toString());
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					ToastHelper.show(mContext, "手机号格式错误");
				}

			} else {
				ToastHelper.show(mContext, "手机号格式错误");
			}

			break;

		case 5:
			// 一键注册
			JSONObject obj1 = new JSONObject();
			try {
				obj1.put("act", "1");
				obj1.put("imei", SimResolve.imei);
				obj1.put("mac", SimResolve.macAddress);
				obj1.put("uuid", SimResolve.uuid);
				obj1.put("sign", SimResolve.sign);
				// The pattern matches a literal '&', so every ampersand is removed from the model
				// name, for example "A&B" becomes "AB".
				obj1.put("phoneModel", Build.MODEL.replaceAll("\\&", ""));
				obj1.put("address", SimResolve.address);
				obj1.put("provinceName", SimResolve.provinceName);
				obj1.put("cityName", SimResolve.cityname);
				obj1.put("regionName", SimResolve.regionName);
				register_NetWork.startWork(mContext, obj1.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;

		default:
			break;
		}
	}

	/**
	 * 发送手机验证码
	 */
	private class SendPhoneNum_NetWork implements IUrlRequestCallBack {
		private Context mContext;
		/**
		 * This flag becomes true only in urlRequestStart and is cleared in urlRequestEnd or
		 * urlRequestException. The guard in startWork therefore takes effect only once HttpUtil
		 * has reported the start.
		 */
		public boolean isRunning = false;

		public void startWork(Context mContext, String params) {
			if (!isRunning) {
				// The context is kept so the callbacks can build the loading dialog and show
				// toasts.
				this.mContext = mContext;
				// With no parser, urlRequestEnd reads the raw reply from result.backString.
				IJsonParse accParse = null;
				String url = "https://sdk.example/service/sdk/user/getPhoneValideNum";
				HttpUtil.getInstance().doPost(mContext, url, params, this,
						accParse);
			} else {
				Mlog.e("-->>", "有另一个发送手机号工作已在进行");
			}
		}

		@Override
		public void urlRequestStart(Object result) {
			isRunning = true;
			vg_LoadingDialog = new VG_LoadingDialog(mContext, "正在发送验证码......");
			vg_LoadingDialog.show();

		}

		@Override
		public void urlRequestEnd(CallBackResult result) {
			// The flag is cleared and the loading dialog closed before parsing, so every outcome
			// leaves the dialog usable for another try.
			isRunning = false;
			vg_LoadingDialog.dismiss();
			if (result != null) {
				try {
					// An empty reply changes nothing and shows no toast.
					if (!result.backString.equals("")) {
						JSONObject object = new JSONObject(result.backString);
						// msg is read before success is checked, so a reply without a msg key goes
						// to the catch and its generic toast whatever its success value.
						String ResultMsg = object.getString("msg");
						if (object.getBoolean("success")) {
							// The number the user typed is passed on to the next dialog.
							VG_PhoneCheckActivity vg_PhoneCheckActivity = new VG_PhoneCheckActivity(
									mContext, mEt_VerificationCode.getText()
											.toString());
							vg_PhoneCheckActivity.show();
							if (VG_QuickRegisterActivity.registerActivity != null) {
								VG_QuickRegisterActivity.registerActivity
										.dismiss();
							}

							// The inner class has no dismiss of its own, so this call closes the
							// enclosing dialog.
							dismiss();

						} else {
							// A failure with an empty msg shows the generic network toast instead.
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

	private SendPhoneNum_NetWork sendPhoneNum_NetWork = new SendPhoneNum_NetWork();

	/**
	 * 一键注册
	 */
	private class oneKeyRegister_NetWork implements IUrlRequestCallBack {
		private Context mContext;
		public boolean isRunning = false;

		public void startWork(Context mContext, String params) {
			if (!isRunning) {
				this.mContext = mContext;
				// This path relies on AccountParser, because urlRequestEnd casts result.obj to
				// ResponseResultVO and its obj to AccountVo. Any other type throws, and the catch
				// turns that into the generic toast.
				IJsonParse accParse = new AccountParser();
				String url = "https://sdk.example/service/auth/oneKeyReg";
				HttpUtil.getInstance().doPost(mContext, url, params, this,
						accParse);
			} else {
				Mlog.e("-->>", "有另一个注册工作已在进行");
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
			// As in the send-number callback, the flag and the loading dialog are reset before the
			// reply is examined.
			isRunning = false;
			vg_LoadingDialog.dismiss();
			if (result != null) {
				try {
					if (result.obj != null) {
						ResponseResultVO resultVo = (ResponseResultVO) result.obj;
						if (resultVo.isSuccess && resultVo.obj != null) {
							AccountVo vo = (AccountVo) resultVo.obj;
							// The code goes on only when the account code and
							// CustomerHttpClient.sessionId are both non-empty. Otherwise it
							// returns silently and the dialog stays open with no toast.
							if (vo != null
									&& !TextUtils.isEmpty(vo.code)
									&& !TextUtils
											.isEmpty(CustomerHttpClient.sessionId)) {
								// The key is cached in Constants.lkey and saved under "lkey" only
								// when the reply carries one. An empty LKEY leaves both earlier
								// values in place.
								if (!TextUtils.isEmpty(resultVo.LKEY)) {
									Constants.lkey = resultVo.LKEY;
									SharedPreferencesUtils.setValueByKey(
											mContext, "lkey",
											resultVo.LKEY);
								}
								// The same vo object is changed in place, so the saved JSON and
								// the vo passed to VG_RegisterSuccessActivity both carry the
								// encrypted password.
								DESUtil des = new DESUtil("v5");
								vo.password = des.encrypt(vo.password);
								// state is set before serialising so the saved record includes it.
								vo.state = true;
								// The steps run in order: read the locally stored accounts, merge
								// in this account's JSON through saveUserInfoByJson, then write
								// the returned string back with saveLocalityAccount.
								String msg = VG_GameCenter.saveUserInfoByJson(
										VG_GameCenter
												.getLocalityAccount(mContext),vo
														.getJSONObject()
														.toString());
								VG_GameCenter.saveLocalityAccount(mContext, msg);
								// The "OneKey" argument marks the registration type for the
								// success dialog.
								VG_RegisterSuccessActivity vg_RegisterSuccessActivity = new VG_RegisterSuccessActivity(
										mContext, "OneKey", vo);
								vg_RegisterSuccessActivity.show();
								if (VG_QuickRegisterActivity.registerActivity != null) {
									VG_QuickRegisterActivity.registerActivity
											.dismiss();
								}
								dismiss();
							}

						} else {
							// A null msg throws here and ends in the catch's generic toast, the
							// same as an empty one.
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
			// Any transport failure clears the guard and closes the loading dialog, so the user
			// can tap again.
			isRunning = false;
			vg_LoadingDialog.dismiss();
			ToastHelper.show(mContext, "网络异常，请稍后再试");
		}

	}

	/**
	 * Like sendPhoneNum_NetWork, one instance lives for the whole dialog, so its isRunning flag
	 * covers every tap on the one-key button.
	 */
	private oneKeyRegister_NetWork register_NetWork = new oneKeyRegister_NetWork();
}
