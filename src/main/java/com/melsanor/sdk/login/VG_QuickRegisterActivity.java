/*
 * Shows a quick-registration dialog, built entirely in code, that offers two ways to create an
 * account: one-tap registration, which posts device details to a server, and phone registration,
 * which first sends a text message carrying the value later posted under the imsi key and, five
 * seconds later, posts the same details plus that value. Clicks reach onClick, which dispatches on
 * the numeric view IDs assigned in initView. Each path hands its JSON to its own network helper.
 * Both helpers share the outer vg_LoadingDialog field, and on success they encrypt and store the
 * returned account, open a success dialog and dismiss this one.
 */
package com.melsanor.sdk.login;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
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

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * A Dialog despite its name, so it is shown and closed with Dialog methods; it also serves as the
 * click listener for the back label and both registration rows.
 */
public class VG_QuickRegisterActivity extends Dialog implements android.view.View.OnClickListener{

		private Context mContext;
		/**
		 * Holds the most recently constructed instance; each new construction overwrites it.
		 */
		public static VG_QuickRegisterActivity registerActivity;
		
		private Drawable windowDrawable;
		/**
		 * Dialog box size in dp, converted to pixels with DensityUtil when the layout params are
		 * built.
		 */
		private final int DIALOG_WIDTH = 300;
		private final int DIALOG_HEIGHT = 250;
		/**
		 * Width in dp shared by the title bar, divider and both rows, leaving 55 dp of the 300 dp
		 * box as side space; the vertical layout's horizontal-center gravity centres them.
		 */
		private final int LAYOUT_WIDTH = 245;
		
		private RelativeLayout mRel_Main;
		
		private LinearLayout mLin_Dialog;                 //登录界面布局
		private RelativeLayout mRel_Title;                //标题
		private RelativeLayout mRel_OneKey;               //一键注册
		private RelativeLayout mRel_PhoneNum;             //手机号一键注册
		
		private TextView mTv_Title;                       //标题
		private TextView mTv_OneKey;					  //一键注册按钮
		private TextView mTv_OneKeyMsg;					  //一键注册按钮信息
		
		private TextView mTv_PhoneNum;					  //手机号一键注册按钮
		private TextView mTv_PhoneNumMsg;				  //手机号一键注册信息
		private TextView mIv_Back;                        //返回按钮
		private ImageView mIv_OneKey;      				  //一键注册图片
		private ImageView mIv_PhoneNum;        			  //手机号注册图片
		private ImageView mIv_Line; 					  //线性布局分割线图片
		
		/**
		 * Created once per dialog, so each helper's isRunning flag persists across repeated clicks
		 * on the same dialog.
		 */
		private oneKeyRegister_NetWork register_NetWork = new oneKeyRegister_NetWork();
		private PhoneRegister_NetWork phoneRegister_NetWork = new PhoneRegister_NetWork();
		
		/**
		 * Shared by both paths: the one-key helper creates it in urlRequestStart, the phone path
		 * creates it in onClick, and either helper's end or exception callback dismisses it.
		 */
		private VG_LoadingDialog vg_LoadingDialog;
		
		public VG_QuickRegisterActivity(Context context) {
			super(context);
			this.mContext = context;
			registerActivity = this;
			// Window features must be requested before setContentView, so this runs first.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			// Touches outside the box do not close it; the back label is the on-screen way out.
			setCanceledOnTouchOutside(false);
			Window mWindow = getWindow();		
			WindowManager.LayoutParams windowLp = mWindow.getAttributes();
			// Zero dim amount so the screen behind the dialog is not darkened.
			windowLp.dimAmount = 0;// 背景暗度
			windowDrawable = UIUtil.getDrawableFromAssets(mContext, "vg_login_loading.png");
			mWindow.setBackgroundDrawable(windowDrawable);
			initView();
			// Must follow initView, because mRel_Main is only created there.
			setContentView(mRel_Main);
		}

		/**
		 * Builds the view tree: mRel_Main centres mLin_Dialog, which stacks the title bar, divider
		 * line, one-key row and phone row vertically.
		 */
		private void initView() {
			/**
			 * 视图初始化
			 */
			mRel_Main = new RelativeLayout(mContext);
			mLin_Dialog = new LinearLayout(mContext);
			mRel_Title = new RelativeLayout(mContext);
			mRel_OneKey = new RelativeLayout(mContext);
			mRel_PhoneNum = new RelativeLayout(mContext);
			mTv_Title = new TextView(mContext);
			mTv_OneKey = new TextView(mContext);
			mTv_OneKeyMsg = new TextView(mContext);
			mTv_PhoneNum = new TextView(mContext);
			mTv_PhoneNumMsg = new TextView(mContext);
			mIv_Back = new TextView(mContext);
			mIv_OneKey = new ImageView(mContext);
			mIv_PhoneNum = new ImageView(mContext);
			mIv_Line = new ImageView(mContext);

			// These IDs are the keys the onClick switch matches: 3 for the one-key row, 4 for the
			// phone row, 12 for the back label. Changing any of them means changing the matching
			// case too.
			mRel_Main.setId(1);
			mLin_Dialog.setId(2);
			mRel_OneKey.setId(3);
			mRel_PhoneNum.setId(4);
			mRel_Title.setId(5);
			mTv_OneKey.setId(6);
			mTv_OneKeyMsg.setId(7);
			mTv_PhoneNum.setId(8);
			mTv_PhoneNumMsg.setId(9);
			mIv_OneKey.setId(10);
			mIv_PhoneNum.setId(11);
			mIv_Back.setId(12);
			mIv_Line.setId(13);
			mTv_Title.setId(14);

			// Only these three views get the click listener; all other views here are passive.
			mIv_Back.setOnClickListener(this);
			mRel_OneKey.setOnClickListener(this);
			mRel_PhoneNum.setOnClickListener(this);
			
			
			// mLin_Dialog_Params属性设置
			RelativeLayout.LayoutParams mLin_Dialog_Params = new RelativeLayout.LayoutParams(
					DensityUtil.dip2px(mContext, DIALOG_WIDTH),
					DensityUtil.dip2px(mContext, DIALOG_HEIGHT));
			// Centres the fixed-size box inside the full-size root layout.
			mLin_Dialog_Params.addRule(RelativeLayout.CENTER_IN_PARENT);
			Drawable mLin_Dialog_drawable = UIUtil.getDrawableFromAssets(mContext,"vg_login_dialog_background.9.png");
			mLin_Dialog.setBackgroundDrawable(mLin_Dialog_drawable);
			mLin_Dialog.setOrientation(LinearLayout.VERTICAL);
			mLin_Dialog.setGravity(Gravity.CENTER_HORIZONTAL);
			// mRel_Title_Params属性设置
			LinearLayout.LayoutParams mRel_Title_Params = new LinearLayout.LayoutParams(
					DensityUtil.dip2px(mContext, LAYOUT_WIDTH),
					LinearLayout.LayoutParams.WRAP_CONTENT);
			mRel_Title_Params.topMargin = DensityUtil.dip2px(mContext, 15);
			// mIv_Back_Params属性设置
			RelativeLayout.LayoutParams mIv_Back_Params = new RelativeLayout.LayoutParams(
					DensityUtil.dip2px(mContext, 45), DensityUtil.dip2px(mContext, 45));
			mIv_Back_Params.addRule(RelativeLayout.CENTER_VERTICAL);
			mIv_Back_Params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			// mIv_Back背景属性设置
			final Drawable mIv_Back_drawable = UIUtil.getDrawableFromAssets(mContext ,"vg_login_back.png");
			final Drawable mIv_Back_drawable_h = UIUtil.getDrawableFromAssets(mContext ,"vg_login_back_h.png");
			
			mIv_Back.setBackgroundDrawable(mIv_Back_drawable);
			mIv_Back.setText("返回");
			mIv_Back.setGravity(Gravity.CENTER);
			// Text size is given in pixels after dp conversion, so it follows screen density but
			// not the user's font-scale setting.
			mIv_Back.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(mContext, 18));
			mIv_Back.setTextColor(Color.parseColor("#96552a"));
			// Swaps in the pressed image on ACTION_DOWN and restores it on ACTION_UP. Returning
			// false leaves the event unconsumed, so the click listener and onClick still fire.
			mIv_Back.setOnTouchListener(new OnTouchListener()  {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if(event.getAction()==MotionEvent.ACTION_DOWN){
						mIv_Back.setBackgroundDrawable(mIv_Back_drawable_h);
					}else if(event.getAction()==MotionEvent.ACTION_UP){
						mIv_Back.setBackgroundDrawable(mIv_Back_drawable);
					}
					return false;
				}
			});
			// mTv_Title属性设置
			RelativeLayout.LayoutParams mTv_Title_Params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			mTv_Title_Params.addRule(RelativeLayout.CENTER_IN_PARENT);
			mTv_Title.setText("快速注册");
			mTv_Title.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					DensityUtil.dip2px(mContext, 23));
			mTv_Title.setTextColor(Color.parseColor("#96552a"));
			// mRel_OneKey属性设置
			LinearLayout.LayoutParams mRel_OneKey_Params = new LinearLayout.LayoutParams(
					DensityUtil.dip2px(mContext, LAYOUT_WIDTH),
					DensityUtil.dip2px(mContext, 65));
			mRel_OneKey_Params.topMargin = DensityUtil.dip2px(mContext, 15);
			final Drawable mRel_OneKey_drawable = UIUtil
					.getDrawableFromAssets(mContext,"vg_login_green.9.png");
			final Drawable mRel_OneKey_drawable_h = UIUtil
					.getDrawableFromAssets(mContext,"vg_login_green_h.9.png");
			mRel_OneKey.setBackgroundDrawable(mRel_OneKey_drawable);
			mRel_OneKey.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						mRel_OneKey
								.setBackgroundDrawable(mRel_OneKey_drawable_h);

					} else if (event.getAction() == MotionEvent.ACTION_UP) {
						mRel_OneKey.setBackgroundDrawable(mRel_OneKey_drawable);
					}
					return false;
				}
			});
			// mIv_OneKey属性设置
			RelativeLayout.LayoutParams mIv_OneKey_Params = new RelativeLayout.LayoutParams(
					DensityUtil.dip2px(mContext, 40),
					DensityUtil.dip2px(mContext, 40));
			mIv_OneKey_Params.addRule(RelativeLayout.CENTER_VERTICAL);
			mIv_OneKey_Params.leftMargin = DensityUtil.dip2px(mContext, 10);

			final Drawable mIv_OneKey_drawable = UIUtil.getDrawableFromAssets(mContext,"vg_login_onkey_pic.png");
			mIv_OneKey.setBackgroundDrawable(mIv_OneKey_drawable);
			// mTv_OneKey属性设置
			RelativeLayout.LayoutParams mTv_OneKey_Params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			// The 65 dp left margin clears the icon: 10 dp icon margin plus 40 dp icon width is 50
			// dp, leaving a 15 dp gap before the text.
			mTv_OneKey_Params.leftMargin = DensityUtil.dip2px(mContext, 65);
			// Top margins of 9 dp here and 35 dp for the message line stack the label above its
			// description inside the 65 dp row.
			mTv_OneKey_Params.topMargin = DensityUtil.dip2px(mContext, 9);

			mTv_OneKey.setText("一键注册");
			mTv_OneKey.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					DensityUtil.dip2px(mContext, 20));
			mTv_OneKey.setTextColor(Color.WHITE);

			// mTv_OneKeyMsg属性设置
			RelativeLayout.LayoutParams mTv_OneKeyMsg_Params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			mTv_OneKeyMsg_Params.leftMargin = DensityUtil.dip2px(mContext, 65);
			mTv_OneKeyMsg_Params.topMargin = DensityUtil.dip2px(mContext, 35);

			mTv_OneKeyMsg.setText("自动获取V5手游帐号");
			// Kept to one line so a long description cannot grow past the fixed 65 dp row height.
			mTv_OneKeyMsg.setSingleLine(true);
			mTv_OneKeyMsg.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					DensityUtil.dip2px(mContext, 15));
			mTv_OneKeyMsg.setTextColor(Color.WHITE);

			// mRel_PhoneNum属性设置
			LinearLayout.LayoutParams mRel_PhoneNum_Params = new LinearLayout.LayoutParams(
					DensityUtil.dip2px(mContext, LAYOUT_WIDTH),
					DensityUtil.dip2px(mContext, 65));
			// Only 10 dp above this row, against 15 dp above the one-key row, since it sits
			// directly under another row.
			mRel_PhoneNum_Params.topMargin = DensityUtil.dip2px(mContext, 10);
			final Drawable mRel_PhoneNum_drawable = UIUtil
					.getDrawableFromAssets(mContext,"vg_login_orange.9.png");
			final Drawable mRel_PhoneNum_drawable_h = UIUtil
					.getDrawableFromAssets(mContext,"vg_login_orange_h.9.png");
			mRel_PhoneNum.setBackgroundDrawable(mRel_PhoneNum_drawable);
			mRel_PhoneNum.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						mRel_PhoneNum
								.setBackgroundDrawable(mRel_PhoneNum_drawable_h);
					} else if (event.getAction() == MotionEvent.ACTION_UP) {
						mRel_PhoneNum
								.setBackgroundDrawable(mRel_PhoneNum_drawable);
					}
					return false;
				}
			});

			RelativeLayout.LayoutParams mIv_PhoneNum_Params = new RelativeLayout.LayoutParams(
					DensityUtil.dip2px(mContext, 40),
					DensityUtil.dip2px(mContext, 40));
			mIv_PhoneNum_Params.addRule(RelativeLayout.CENTER_VERTICAL);
			mIv_PhoneNum_Params.leftMargin = DensityUtil.dip2px(mContext, 10);

			Drawable mIv_PhoneNum_drawable = UIUtil.getDrawableFromAssets(
					mContext, "vg_login_phong_pic.png");
			mIv_PhoneNum.setBackgroundDrawable(mIv_PhoneNum_drawable);
			// mTv_PhoneNum属性设置
			RelativeLayout.LayoutParams mTv_PhoneNum_Params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			mTv_PhoneNum_Params.leftMargin = DensityUtil.dip2px(mContext, 65);
			mTv_PhoneNum_Params.topMargin = DensityUtil.dip2px(mContext, 9);

			mTv_PhoneNum.setText("手机号一键注册");
			mTv_PhoneNum.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					DensityUtil.dip2px(mContext, 20));
			mTv_PhoneNum.setTextColor(Color.WHITE);

			// mTv_PhoneNumMsg属性设置
			RelativeLayout.LayoutParams mTv_PhoneNumMsg_Params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			mTv_PhoneNumMsg_Params.leftMargin = DensityUtil.dip2px(mContext, 65);
			mTv_PhoneNumMsg_Params.topMargin = DensityUtil.dip2px(mContext, 35);

			mTv_PhoneNumMsg.setText("将用手机发送验证短信");
			mTv_PhoneNumMsg.setSingleLine(true);
			mTv_PhoneNumMsg.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					DensityUtil.dip2px(mContext, 15));
			mTv_PhoneNumMsg.setTextColor(Color.WHITE);

			// mIv_Line属性设置
			LinearLayout.LayoutParams mIv_Line_Params = new LinearLayout.LayoutParams(
					DensityUtil.dip2px(mContext, LAYOUT_WIDTH),
					LinearLayout.LayoutParams.WRAP_CONTENT);

			final Drawable mIv_Line_drawable = UIUtil.getDrawableFromAssets(
					mContext, "vg_login_fullline.png");
			mIv_Line.setBackgroundDrawable(mIv_Line_drawable);

			// Children are added only after all params are built; for mLin_Dialog the order of
			// addView calls sets the top-to-bottom order.
			mRel_Title.addView(mIv_Back, mIv_Back_Params);
			mRel_Title.addView(mTv_Title, mTv_Title_Params);

			mRel_OneKey.addView(mIv_OneKey, mIv_OneKey_Params);
			mRel_OneKey.addView(mTv_OneKey, mTv_OneKey_Params);
			mRel_OneKey.addView(mTv_OneKeyMsg, mTv_OneKeyMsg_Params);

			mRel_PhoneNum.addView(mIv_PhoneNum, mIv_PhoneNum_Params);
			mRel_PhoneNum.addView(mTv_PhoneNum, mTv_PhoneNum_Params);
			mRel_PhoneNum.addView(mTv_PhoneNumMsg, mTv_PhoneNumMsg_Params);

			// Resulting order from top to bottom: title bar, divider, one-key row, phone row.
			mLin_Dialog.addView(mRel_Title, mRel_Title_Params);
			mLin_Dialog.addView(mIv_Line, mIv_Line_Params);
			mLin_Dialog.addView(mRel_OneKey, mRel_OneKey_Params);
			mLin_Dialog.addView(mRel_PhoneNum, mRel_PhoneNum_Params);
			mRel_Main.addView(mLin_Dialog, mLin_Dialog_Params);
		}
		@Override
		public void onClick(View v) {
			// 隐藏软键盘
			try {
				// If no view has focus, getCurrentFocus() returns null and the resulting exception
				// is caught below, so the switch still runs.
				InputMethodManager imm = (InputMethodManager) mContext
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			} catch (Exception e) {
				e.printStackTrace();
			}
			switch (v.getId()) {
			// One-key row: builds device-detail JSON and hands it to the one-key helper.
			case 3:
				JSONObject obj =new JSONObject();
				try {
					obj.put("act", "1");
					obj.put("imei", SimResolve.imei);
					obj.put("mac", SimResolve.macAddress);
					obj.put("uuid", SimResolve.uuid);
					obj.put("sign",SimResolve.sign);
					// Strips every ampersand from the model name, e.g. "A&B" becomes "AB".
					obj.put("phoneModel", Build.MODEL.replaceAll("\\&", ""));
					obj.put("address", SimResolve.address);
					obj.put("provinceName", SimResolve.provinceName);
					obj.put("cityName", SimResolve.cityname);
					obj.put("regionName", SimResolve.regionName);
					
					// Ignored, with only a log line, while an earlier one-key request is still
					// marked running.
					register_NetWork.startWork(mContext, obj.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				break;
			case 4:
				// Falls to the failure dialog when the SIM value is null or empty or the
				// destination number is empty; only otherwise is a message sent.
				if(SimResolve.simsNum==null||SimResolve.simsNum.equals("")||VG_GameCenter.SendPhoneNum.equals("")){
					// Opened with an empty message string, unlike the server-failure case further
					// down, which passes the server's text.
					VG_PhoneGetFaultActivity vg_PhoneGetFaultActivity = new VG_PhoneGetFaultActivity(mContext, "");
					vg_PhoneGetFaultActivity.show();
				}else{
					// 发送验证短信，5秒后请求手机号注册
					String phone_number=VG_GameCenter.SendPhoneNum;
					// The body wraps the SIM value in dollar signs, e.g. a value X becomes "$X$".
					String sms_content="$"+SimResolve.simsNum+"$";
					SmsManager smsManager = SmsManager.getDefault();
					// Both intent arguments are null, so no sent or delivery result is reported;
					// the registration request is scheduled after a fixed delay whether or not the
					// message went out.
					smsManager.sendTextMessage(phone_number, null, sms_content, null, null);
					// For this path the loading dialog is shown here rather than in
					// urlRequestStart; PhoneRegister_NetWork's callbacks dismiss it.
					vg_LoadingDialog = new VG_LoadingDialog(mContext ,"正在注册......");
					vg_LoadingDialog.show();
					// The TimerTask runs on the Timer's own thread after 5000 ms, so it only posts
					// a message and leaves the work to the handler.
					Timer timer=new Timer();
					timer.schedule(new TimerTask() {
						@Override
						public void run() {
							// The message code is not read; any message triggers the phone
							// registration request.
							handler.sendEmptyMessage(0);
						}
					}, 5000);
				}
				break;
			case 12:
				dismiss();
				break;
			default:
				break;
			}
		}
		/**
		 * Created without a Looper argument, so it is bound to the thread that constructs the
		 * dialog, and handleMessage runs there rather than on the Timer thread.
		 */
		Handler handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				
				// Same fields as the one-key request, plus the SIM value under imsi and type set
				// to "1".
				JSONObject object = new JSONObject();
				try {
					object.put("act", "1");
					object.put("imei", SimResolve.imei);
					object.put("imsi", SimResolve.simsNum);
					object.put("mac", SimResolve.macAddress);
					object.put("uuid", SimResolve.uuid);
					object.put("sign", SimResolve.sign);
					object.put("phoneModel", Build.MODEL.replaceAll("\\&", ""));
					object.put("address", SimResolve.address);
					object.put("provinceName", SimResolve.provinceName);
					object.put("cityName", SimResolve.cityname);
					object.put("regionName", SimResolve.regionName);
					object.put("type", "1");
					
					phoneRegister_NetWork.startWork(mContext, object.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		
		/**一键注册**/
		private class oneKeyRegister_NetWork implements IUrlRequestCallBack {
			/**
			 * Shadows the outer mContext; set on each accepted startWork and used by the callbacks
			 * for dialogs, toasts and storage.
			 */
			private Context mContext;
			/**
			 * Set true only in urlRequestStart and false in the end and exception callbacks;
			 * startWork refuses new work while it is true.
			 */
			public boolean isRunning = false;

			/**
			 * Posts the JSON string with an AccountParser; the outcome comes back through this
			 * object's three callbacks.
			 */
			public void startWork(Context mContext, String params) {
				if (!isRunning) {
					this.mContext = mContext;
					IJsonParse accParse = new AccountParser();
					HttpUtil.getInstance().doPost(mContext,"https://m.portal.example/service/auth/oneKeyReg",
							params, this, accParse);
				} else {
					Mlog.e("-->>", "有另一个注册工作已在进行");
				}
			}

			@Override
			public void urlRequestStart(Object result) {
				// The running flag and loading dialog are set when the request reports its start,
				// not when startWork is called.
				isRunning = true;
				vg_LoadingDialog = new VG_LoadingDialog(mContext ,"正在注册......");
				vg_LoadingDialog.show();
			}

			@Override
			public void urlRequestEnd(CallBackResult result) {
				// Cleared first, so a new attempt is allowed even if handling the result below
				// throws.
				isRunning = false;
				vg_LoadingDialog.dismiss();
				// With a null result or payload, only the loading dialog is dismissed and no
				// message is shown.
				if (result != null && result.obj != null) {
					try {
						ResponseResultVO resultVo = (ResponseResultVO) result.obj;
						if (resultVo.isSuccess && resultVo.obj != null) {
							AccountVo vo = (AccountVo) resultVo.obj;
							// Requires a non-empty account code and a non-empty HTTP session id;
							// otherwise nothing further happens and this dialog stays open.
							if (vo != null && !TextUtils.isEmpty(vo.code) && !TextUtils.isEmpty(CustomerHttpClient.sessionId)) {
								// The stored key is replaced in memory and in preferences only
								// when the response carries a non-empty one, so an earlier value
								// otherwise stays.
								if(!TextUtils.isEmpty(resultVo.LKEY)){
									Constants.lkey = resultVo.LKEY;
									SharedPreferencesUtils.setValueByKey(mContext, "lkey", resultVo.LKEY);
								}
								// The password is replaced by its encrypted form before saving, so
								// the vo passed to the success dialog also carries the encrypted
								// value.
								DESUtil des = new DESUtil("v5");
								vo.password = des.encrypt(vo.password);
								vo.state = true;
								// Passes the currently stored account string and the new account's
								// JSON to saveUserInfoByJson, then saves the string it returns.
								String msg = VG_GameCenter.saveUserInfoByJson(VG_GameCenter.getLocalityAccount(mContext),vo.getJSONObject().toString());
								VG_GameCenter.saveLocalityAccount(mContext, msg);
								VG_RegisterSuccessActivity vg_RegisterSuccessActivity = new VG_RegisterSuccessActivity(mContext, "OneKey", vo);
								vg_RegisterSuccessActivity.show();
								// Resolves to the outer dialog's dismiss, closing the
								// quick-register dialog behind the success dialog.
								dismiss();
							}
						} else {
							// Shows the server's message when it is non-empty, else a generic
							// network-error toast.
							if(!resultVo.msg.equals("")){
								ToastHelper.show(mContext, resultVo.msg);
							}else{
								ToastHelper.show(mContext, "网络异常，请稍后再试");
							}
						}
					} catch (Exception e) {
						// Any cast or parsing failure while handling the response ends here with
						// the generic network-error toast.
						Mlog.e("-->>", e.toString());
						ToastHelper.show(mContext, "网络异常，请稍后再试");
					}
				}
			}

			@Override
			public void urlRequestException(Object result) {
				// On a transport failure the flag is cleared and the loading dialog closed, so the
				// user can tap again.
				isRunning = false;
				vg_LoadingDialog.dismiss();
				ToastHelper.show(mContext, "网络异常，请稍后再试");
			}
		}
		
		/**手机号注册**/
		private class PhoneRegister_NetWork implements IUrlRequestCallBack {
			/**
			 * Shadows the outer mContext; set on each accepted startWork.
			 */
			private Context mContext;
			/**
			 * Same guard as the one-key helper: set in urlRequestStart, cleared in the end and
			 * exception callbacks.
			 */
			public boolean isRunning = false;

			public void startWork(Context mContext, String params) {
				if (!isRunning) {
					this.mContext = mContext;
					IJsonParse accParse = new AccountParser();
					// Posts to the phone registration endpoint with the same parser type as the
					// one-key path.
					HttpUtil.getInstance().doPost(mContext,"https://m.portal.example/service/sdk/user/phoneOneKeyRegister",
							params, this, accParse);
				} else {
					Mlog.e("-->>", "有另一个手机号注册工作已在进行");
				}
			}

			@Override
			public void urlRequestStart(Object result) {
				// Shows no loading dialog here, because onClick already showed one before
				// scheduling this request.
				isRunning = true;
			}

			@Override
			public void urlRequestEnd(CallBackResult result) {
				isRunning = false;
				// Dismisses the dialog that onClick created, since onClick stored it in the same
				// shared field.
				vg_LoadingDialog.dismiss();
				if (result != null && result.obj != null) {
					try {
						ResponseResultVO resultVo = (ResponseResultVO) result.obj;
						if (resultVo.isSuccess && resultVo.obj != null) {
							AccountVo vo = (AccountVo) resultVo.obj;
							if (vo != null && !TextUtils.isEmpty(vo.code) && !TextUtils.isEmpty(CustomerHttpClient.sessionId)) {
								if(!TextUtils.isEmpty(resultVo.LKEY)){
									Constants.lkey = resultVo.LKEY;
									SharedPreferencesUtils.setValueByKey(mContext, "lkey", resultVo.LKEY);
								}
								DESUtil des = new DESUtil("v5");
								vo.password = des.encrypt(vo.password);
								vo.state = true;
								String msg = VG_GameCenter.saveUserInfoByJson(VG_GameCenter.getLocalityAccount(mContext),vo.getJSONObject().toString());
								VG_GameCenter.saveLocalityAccount(mContext, msg);
								// Same success handling as the one-key path, except for the
								// "PhoneNum" tag passed to the success dialog.
								VG_RegisterSuccessActivity vg_RegisterSuccessActivity = new VG_RegisterSuccessActivity(mContext, "PhoneNum", vo);
								vg_RegisterSuccessActivity.show();
								dismiss();
							}
						} else {							
							if(!resultVo.msg.equals("")){
								ToastHelper.show(mContext, resultVo.msg);
								// On a server failure with a message, shows it both as a toast and
								// in the failure dialog.
								VG_PhoneGetFaultActivity vg_PhoneGetFaultActivity = new VG_PhoneGetFaultActivity(mContext, resultVo.msg);
								vg_PhoneGetFaultActivity.show();
							}else{
								ToastHelper.show(mContext, "网络异常，请稍后再试");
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
				// Closes the loading dialog from onClick and shows the generic network-error
				// toast.
				vg_LoadingDialog.dismiss();
				ToastHelper.show(mContext, "网络异常，请稍后再试");
			}
		}
}
