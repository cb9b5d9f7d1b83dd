/*
 * Shows a dialog, built entirely in code, where the user types the SMS verification code sent to a
 * phone number and binds that number to the account. The constructor builds the view tree and
 * starts a 120-second countdown on an AsyncTask; while the countdown runs, the resend row ignores
 * clicks. The resend row posts the phone number to the send-code endpoint and restarts the
 * countdown on success. The bind row posts the typed code to the verify endpoint; on success it
 * updates and saves the online account, shows a success dialog and dismisses itself. The countdown
 * flags and the static time_count are shared by the timer, the click handler and the dismiss
 * listener.
 */
package com.melsanor.sdk.login;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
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

import org.json.JSONException;
import org.json.JSONObject;

public class VG_PhoneCheckDialog extends Dialog implements View.OnClickListener {

	//绑定手机验证界面的尺寸
	private final int DIALOG_WIDTH = 300;
	/**
	 * Sizes are in dp and converted with DensityUtil.dip2px; the 245 dp rows sit centred in the
	 * 300 dp box, leaving 27.5 dp on each side.
	 */
	private final int DIALOG_HEIGHT = 250;
	private final int LAYOUT_WIDTH = 245;

	//总布局
	private RelativeLayout mRel_Main;
	//对话框
	private LinearLayout mLin_Dialog;

	//标题栏
	private RelativeLayout mRel_Title;
	//内容区
	private RelativeLayout mRel_Msg;
	//重新获取栏
	private RelativeLayout mRel_Again;
	//绑定手机号栏
	private RelativeLayout mRel_Register;
	//验证码整栏
	private LinearLayout mLin_Enter;
	//输入框背景
	private LinearLayout mLin_VerificationCode;

	//标题
	private TextView mTv_Title;
	//内容
	private TextView mTv_Msg;
	//验证码
	private TextView mTv_VerificationCode;
	//重新获取
	private TextView mTv_Again;
	//绑定手机号
	private TextView mTv_Register;
	//分割线
	private ImageView mIv_FullLine;

	//验证码输入
	private EditText mEt_VerificationCode;
	//可用未验证过的手机号码
	private String PhoneNum = "";
	/**
	 * Countdown start in seconds: the timer publishes 120, 119 … 0, which is 121 ticks one second
	 * apart, before resend is enabled again.
	 */
	private int Again_count = 120;
	//用于处理验证码返回的计时器
	private static int time_count = 0;
	/**
	 * An AsyncTask can only be executed once, so the resend success handler replaces this instance
	 * with a new one before restarting the countdown.
	 */
	private Again_timer again_Timer = new Again_timer();
	//当前是否正在倒数
	private boolean isRunning = false;
	//倒数是否结束
	private boolean isEnd = false;
	private Context mContext;

	/**
	 * Each endpoint has its own helper with its own busy flag, so a verify request and a resend
	 * request are guarded separately.
	 */
	private SendVerification_NetWork sendVerification_NetWork = new SendVerification_NetWork();
	private SetPhoneNum_NetWork setPhoneNum_NetWork = new SetPhoneNum_NetWork();
	/**
	 * Shared by both helpers: each urlRequestStart replaces it, and the matching end or exception
	 * callback dismisses the current one.
	 */
	private VG_LoadingDialog vg_LoadingDialog;
	private Drawable windowDrawable;
	
	private VG_MsgDialog vg_SetAccountSuccessDialog;

	public VG_PhoneCheckDialog(Context context, String PhoneNum) {
		super(context);
		mContext = context;
		this.PhoneNum = PhoneNum;
		// requestWindowFeature must be called before setContentView, so it comes before the view
		// is built and attached.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCanceledOnTouchOutside(false);//外部点击不取消
		initView();
		setContentView(mRel_Main);
		Window mWindow = getWindow();
		// A dim amount of 0 leaves whatever is behind the dialog at full brightness.
		mWindow.getAttributes().dimAmount = 0f;//去掉背景变暗
		windowDrawable = UIUtil.getDrawableFromAssets(mContext, "vg_login_loading.png");
		mWindow.setBackgroundDrawable(windowDrawable);
		// The countdown starts as soon as the dialog is built, which locks out resend for the
		// first 120 seconds; the Integer argument is not read by doInBackground.
		again_Timer.execute(0);
		
		this.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				// Setting isEnd stops the background loop within one sleep period, and zeroing the
				// static time_count makes the next dialog start from 120 instead of resuming an
				// old count.
				isEnd = true;
				time_count = 0;
			}
		});
	}

	private void initView(){
		//初始化总布局(对话框背景)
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

		//设置唯一ID
		mRel_Main.setId(0x01);
		mLin_Dialog.setId(0x02);
		mRel_Title.setId(0x03);
		mRel_Msg.setId(0x04);
		mRel_Again.setId(0x05);
		mRel_Register.setId(0x06);
		mLin_Enter.setId(0x07);
		mLin_VerificationCode.setId(0x08);

		mTv_Title.setId(0x09);
		mTv_Msg.setId(0x0a);
		mTv_VerificationCode.setId(0x0b);
		mTv_Again.setId(0x0c);
		mTv_Register.setId(0x0d);
		mIv_FullLine.setId(0x0e);

		mEt_VerificationCode.setId(0x0f);

		//监听
		mRel_Again.setOnClickListener(this);
		mRel_Register.setOnClickListener(this);

		//对话框
		RelativeLayout.LayoutParams mLin_Dialog_Params = new RelativeLayout.LayoutParams(DensityUtil.dip2px(mContext, DIALOG_WIDTH), DensityUtil.dip2px(mContext, DIALOG_HEIGHT));
		mLin_Dialog_Params.addRule(RelativeLayout.CENTER_IN_PARENT);// 父布局中部位置
		Drawable mLin_Dialog_drawable = UIUtil.getDrawableFromAssets(mContext, "vg_login_dialog_background.9.png");
		mLin_Dialog.setBackgroundDrawable(mLin_Dialog_drawable);
		mLin_Dialog.setOrientation(LinearLayout.VERTICAL);
		mLin_Dialog.setGravity(Gravity.CENTER_HORIZONTAL);

		//标题
		LinearLayout.LayoutParams mRel_Title_Params = new LinearLayout.LayoutParams(DensityUtil.dip2px(mContext, LAYOUT_WIDTH), LayoutParams.WRAP_CONTENT);
		mRel_Title_Params.topMargin = DensityUtil.dip2px(mContext, 15);//与上面的距离
		RelativeLayout.LayoutParams mTv_Title_Params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
		mTv_Title_Params.addRule(RelativeLayout.CENTER_IN_PARENT);// 父布局中部位置
		mTv_Title.setText("验证手机号");
		mTv_Title.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(mContext, 23));
		mTv_Title.setTextColor(Color.parseColor("#96552a"));

		//内容
		LinearLayout.LayoutParams mRel_Msg_Params = new LinearLayout.LayoutParams(DensityUtil.dip2px(mContext, LAYOUT_WIDTH), android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
		mRel_Msg_Params.topMargin = DensityUtil.dip2px(mContext, 8);//与上面的距离
		RelativeLayout.LayoutParams mTv_Msg_Params = new RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT, android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
		mTv_Msg_Params.addRule(RelativeLayout.CENTER_IN_PARENT);// 父布局中部位置
		mTv_Msg.setText("已向您的手机发送短信验证码,收到前请不要离开此页面哦");
		mTv_Msg.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(mContext, 18));
		mTv_Msg.setTextColor(Color.parseColor("#9d7d4f"));

		//验证码(总布局)
		LinearLayout.LayoutParams mLin_Enter_Params = new LinearLayout.LayoutParams(DensityUtil.dip2px(mContext, LAYOUT_WIDTH), android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
		mLin_Enter_Params.topMargin = DensityUtil.dip2px(mContext, 15);//与上面的距离

		//输入背景
		LinearLayout.LayoutParams mLin_VerificationCode_Params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mLin_VerificationCode_Params.weight = 1;
		Drawable mLin_VerificationCode_drawable = UIUtil.getDrawableFromAssets(mContext, "vg_login_edit_border_normal.9.png");
		mLin_VerificationCode.setBackgroundDrawable(mLin_VerificationCode_drawable);
		mLin_VerificationCode.setGravity(Gravity.CENTER_VERTICAL);
		mLin_VerificationCode.setOrientation(LinearLayout.HORIZONTAL);

		//验证码
		LinearLayout.LayoutParams mTv_VerificationCode_Params = new LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
		mTv_VerificationCode_Params.leftMargin = DensityUtil.dip2px(mContext, 5);
		mTv_VerificationCode.setText("验证码:");

		mTv_VerificationCode.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(mContext, 18));
		mTv_VerificationCode.setTextColor(Color.parseColor("#9d7d4f"));

		//编辑框
		LinearLayout.LayoutParams mEt_VerificationCode_Params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mEt_VerificationCode_Params.weight = 1;
		mEt_VerificationCode_Params.topMargin = DensityUtil.dip2px(mContext, 2);
		//去掉编辑框自带背景
		mEt_VerificationCode.setBackgroundResource(0);
		mEt_VerificationCode.setSingleLine(true);
		mEt_VerificationCode.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(mContext, 17));
		mEt_VerificationCode.setTextColor(Color.parseColor("#ad7329"));
		mEt_VerificationCode.setHintTextColor(Color.parseColor("#d9ceae"));
		mEt_VerificationCode.setHint("验证码:输入验证码");
		mEt_VerificationCode.setKeyListener(VG_GameCenter.NumListener);
		// IME_FLAG_NO_EXTRACT_UI stops the keyboard from opening its full-screen extract editor in
		// landscape, which would cover the dialog.
		mEt_VerificationCode.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);

		//重新获取布局
		LinearLayout.LayoutParams mRel_Again_Params = new LinearLayout.LayoutParams(DensityUtil.dip2px(mContext, 72), DensityUtil.dip2px(mContext, 44));
		mRel_Again_Params.leftMargin = DensityUtil.dip2px(mContext, 5);
		Drawable mRel_Again_drawable = UIUtil.getDrawableFromAssets(mContext, "vg_login_green.9.png");
		mRel_Again.setBackgroundDrawable(mRel_Again_drawable);

		RelativeLayout.LayoutParams mTv_Again_Params = new RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT, android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
		mTv_Again_Params.addRule(RelativeLayout.CENTER_IN_PARENT);// 父布局中部位置
		mTv_Again.setText("重新获取");
		mTv_Again.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(mContext, 18));
		mTv_Again.setTextColor(Color.WHITE);

		//绑定手机号
		LinearLayout.LayoutParams mRel_Register_Params = new LinearLayout.LayoutParams(DensityUtil.dip2px(mContext, LAYOUT_WIDTH), DensityUtil.dip2px(mContext, 50));
		mRel_Register_Params.topMargin = DensityUtil.dip2px(mContext, 8);//与上面的距离

		Drawable mRel_Register_drawable = UIUtil.getDrawableFromAssets(mContext, "vg_login_reg_long.png");
		final Drawable mRel_Register_drawable_h = UIUtil.getDrawableFromAssets(mContext, "vg_login_reg_h_long.png");
		mRel_Register.setBackgroundDrawable(mRel_Register_drawable);
		// Swaps in the pressed image on ACTION_DOWN and back on ACTION_UP; returning false lets
		// the event go on, so onClick still fires.
		mRel_Register.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction()==MotionEvent.ACTION_DOWN) {
					mRel_Register.setBackgroundDrawable(mRel_Register_drawable_h);
				}else if (event.getAction()==MotionEvent.ACTION_UP) {
					mRel_Register.setBackgroundDrawable(mRel_Register_drawable);
				}
				return false;
			}
		});

		RelativeLayout.LayoutParams mTv_Register_Params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mTv_Register_Params.addRule(RelativeLayout.CENTER_IN_PARENT);// 父布局中部位置
		mTv_Register.setText("绑定手机号");
		mTv_Register.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(mContext, 20));
		mTv_Register.setTextColor(Color.parseColor("#fff191"));

		//分割线
		LinearLayout.LayoutParams mIv_FullLine_Params = new LinearLayout.LayoutParams(DensityUtil.dip2px(mContext, LAYOUT_WIDTH), LinearLayout.LayoutParams.WRAP_CONTENT);
		mIv_FullLine_Params.topMargin = DensityUtil.dip2px(mContext, 7);//与上面的距离
		Drawable mIv_FullLine_drawable = UIUtil.getDrawableFromAssets(mContext, "vg_login_fullline.png");
		mIv_FullLine.setBackgroundDrawable(mIv_FullLine_drawable);

		//加入标题栏
		mRel_Title.addView(mTv_Title,mTv_Title_Params);
		//加入内容
		mRel_Msg.addView(mTv_Msg,mTv_Msg_Params);
		//加入输入框
		mLin_VerificationCode.addView(mEt_VerificationCode, mEt_VerificationCode_Params);
		//加入重新获取栏
		mRel_Again.addView(mTv_Again, mTv_Again_Params);
		//加入验证码总布局
		mLin_Enter.addView(mLin_VerificationCode, mLin_VerificationCode_Params);
		mLin_Enter.addView(mRel_Again, mRel_Again_Params);
		//加入绑定手机号栏
		mRel_Register.addView(mTv_Register,mTv_Register_Params);

		//加入中部布局
		mLin_Dialog.addView(mRel_Title, mRel_Title_Params);
		mLin_Dialog.addView(mIv_FullLine, mIv_FullLine_Params);
		mLin_Dialog.addView(mRel_Msg, mRel_Msg_Params);
		mLin_Dialog.addView(mLin_Enter, mLin_Enter_Params);
		mLin_Dialog.addView(mRel_Register, mRel_Register_Params);
		//加入总布局
		mRel_Main.addView(mLin_Dialog, mLin_Dialog_Params);
	}

	@Override
	public void onClick(View v) {
		try {
			InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
			// getCurrentFocus() returns null when no view has focus; the exception is caught so
			// the click is still handled below.
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); // 隐藏键盘
		} catch (Exception e) {
			e.printStackTrace();
		}
		switch (v.getId()) {
		case 0x05://重新获取
			// While the countdown runs, a resend click does nothing; the request body is
			// {"loginPhone": <number passed to the constructor>}.
			if (!isRunning) {
				JSONObject json = new JSONObject();
				try {
					json.put("loginPhone", PhoneNum);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				setPhoneNum_NetWork.startWork(mContext,json.toString());
			}
			break;
		case 0x06://绑定手机号
			// Only emptiness is checked; any non-empty code is sent as {"securityCode": <text>}
			// and the server decides whether it is valid.
			if (mEt_VerificationCode.length() == 0) {
				ToastHelper.show(mContext, "验证码不能为空");
			}else {
				JSONObject json = new JSONObject();
				try {
					json.put("securityCode", mEt_VerificationCode.getText().toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				sendVerification_NetWork.startWork(mContext,json.toString());
			}
			break;
		default:
			break;
		}
	}

	//-----------------------用于处理验证码返回的计时器-------------------

	public class Again_timer extends AsyncTask<Integer, Integer, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the UI thread before the loop. A count still above zero is kept, so the
			// timer carries on from it; zero or below, which is -1 after a full run, restarts at
			// 120.
			if (time_count<=0) {
				time_count = Again_count;
			}
			isRunning = true;
			isEnd = false;
		}

		@Override
		protected String doInBackground(Integer... params) {
			// The post-decrement publishes the current value and then lowers it; from 120 the last
			// value shown is 0, after which time_count is -1 and the loop exits.
			while(!isEnd&&time_count>=0){
				publishProgress(time_count--);// 调用publishProgress，该方法将去执行onProgressUpdate方法
				try {
					// An interrupt ends the countdown early, and onPostExecute still runs and
					// re-enables resend.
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
			// The resend button shows the remaining seconds, for example "87s", in place of its
			// label.
			mTv_Again.setText(values[0]+"s");
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Restores the label and clears isRunning, which is what lets onClick send a resend
			// request again.
			mTv_Again.setText("重新获取");
			isEnd = true;
			isRunning = false;
		}
	}

	//---------------------验证验证码--------------------------
	private class SendVerification_NetWork implements IUrlRequestCallBack{
		private Context mContext;
		/**
		 * This flag belongs to the helper and hides the dialog's own isRunning. It is set in
		 * urlRequestStart and cleared in both the end and the exception callbacks.
		 */
		public boolean isRunning = false;
		
		public void startWork(Context mContext,String params) {
			if (!isRunning) {
				this.mContext = mContext;
				HttpUtil httpUtil = HttpUtil.getInstance();
				String uri = "https://m.service.example/service/account/provingSecurityCode";
				// Results come back through this object's urlRequestStart, urlRequestEnd and
				// urlRequestException callbacks.
				httpUtil.doPost(mContext, uri, params, this, null);
				
			}else{
				Mlog.e("-->>", "有另一个发送验证码工作已在进行");
				return;
			}
		}

		@Override
		public void urlRequestStart(Object result) {
			isRunning = true;
			vg_LoadingDialog = new VG_LoadingDialog(mContext, "正在设置绑定......");
			vg_LoadingDialog.show();
		}

		@Override
		public void urlRequestEnd(CallBackResult result) {
			isRunning = false;
			vg_LoadingDialog.dismiss();
			// A null result or an empty body only closes the loading dialog; no message is shown.
			if (result != null) {
				try {
					if (!result.backString.equals("")) {
						JSONObject object = new JSONObject(result.backString);
						// org.json's getString throws when "msg" is absent, so such a response
						// goes to the catch below and shows the generic network toast.
						String ResultMsg = object.getString("msg");
						if (object.getBoolean("success")==true) {
							String loginPhone = "";
							// loginPhone is replaced only when the response has it; otherwise the
							// success message is built with an empty number.
							if (object.has("loginPhone")) {
								loginPhone = object.getString("loginPhone");
								VG_GameCenter.onLineAccount.loginPhone = loginPhone;
							}
							// Refreshes the settings dialog, if one is open, so it shows the newly
							// bound number.
							if (VG_SelfdomSettingDialog.dialog != null) {
								VG_SelfdomSettingDialog.dialog.setView();
							}
							//保存至本地
							String Account = VG_GameCenter.saveUserInfoByJson(VG_GameCenter.getLocalityAccount(mContext), VG_GameCenter.onLineAccount.getJSONObject().toString());
							VG_GameCenter.saveLocalityAccount(mContext, Account);

							vg_SetAccountSuccessDialog = new VG_MsgDialog(mContext, "手机帐号"+loginPhone+"设置成功");
							vg_SetAccountSuccessDialog.show();
							
							// Dismissing triggers the listener set in the constructor, which stops
							// the countdown and resets time_count.
							dismiss();
						}else{
							// On failure the server's message is shown when it is non-empty;
							// otherwise the generic network message is shown.
							if (!ResultMsg.equals("")) {
								ToastHelper.show(mContext, ResultMsg);
							}else {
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
			// Any transport failure ends the same way as a bad response: loading dialog closed and
			// the generic network toast shown.
			ToastHelper.show(mContext, "网络异常，请稍后再试");
		}
	}

	//---------------------重新发送验证码--------------------------
	private class SetPhoneNum_NetWork implements IUrlRequestCallBack{
		private Context mContext;
		public boolean isRunning = false;
		
		/**
		 * Same guard pattern as the verify helper, but for the send-code endpoint used by the
		 * resend button.
		 */
		public void startWork(Context mContext,String params) {
			if (!isRunning) {
				this.mContext = mContext;
				HttpUtil httpUtil = HttpUtil.getInstance();
				String uri = "https://m.service.example/service/account/sendSecurityCode";
				httpUtil.doPost(mContext, uri, params, this, null);
				
			}else{
				Mlog.e("-->>", "有另一个获取验证码工作已在进行");
				return;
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
					if (!result.backString.equals("")) {
						JSONObject object = new JSONObject(result.backString);
						String ResultMsg = object.getString("msg");
						if (object.getBoolean("success")==true) {
							// A fresh task is needed because an AsyncTask cannot run twice; since
							// time_count is -1 after a finished run, onPreExecute resets it to
							// 120.
							again_Timer = new Again_timer();
							again_Timer.execute(0);
							ToastHelper.show(mContext, "已重新发送，请注意接收");
						}else{
							if (!ResultMsg.equals("")) {
								ToastHelper.show(mContext, ResultMsg);
							}else {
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
