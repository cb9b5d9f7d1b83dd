/*
 * Builds, entirely in code, a borderless dialog where the user types an email address and asks the
 * server to send account recovery details to it. initView assembles the view tree: a title row
 * with a back button, a divider, a prompt, an email field with suffix suggestions, and a push
 * button. The constructor installs that tree. A push wraps the typed address in JSON and hands it
 * to the inner request handler. The handler shows a loading dialog while the POST runs, reports
 * the outcome by toast, and closes this dialog on success.
 */
package com.melsanor.sdk.login;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melsanor.sdk.VG_GameCenter;
import com.melsanor.sdk.net.CallBackResult;
import com.melsanor.sdk.net.HttpUtil;
import com.melsanor.sdk.net.IJsonParse;
import com.melsanor.sdk.net.IUrlRequestCallBack;
import com.melsanor.sdk.net.Mlog;
import com.melsanor.sdk.parser.AccountParser;
import com.melsanor.sdk.utils.DensityUtil;
import com.melsanor.sdk.utils.ToastHelper;
import com.melsanor.sdk.utils.UIUtil;
import com.melsanor.sdk.utils.VG_LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is a Dialog, not an Activity. It listens to its own push and back views and tells them
 * apart by the numeric ids set in initView.
 */
public class VG_FindMsgByMailActivity extends Dialog implements View.OnClickListener{

	private RelativeLayout mRel_Main,mRel_Title,mRel_Msg,mRel_Push;
	private TextView mTv_Title,mTv_Msg,mTv_Push;
	private LinearLayout mLin_Dialog,mLin_Mail;
	private Context mContext;
	private TextView mIv_Back;
	private ImageView mIv_Mail,mIv_FullLine;
	private AutoCompleteTextView mEt_Mail;
	/**
	 * These sizes are in dp and are converted to pixels with DensityUtil.dip2px where they are
	 * used; the 245 dp content width sits inside the 300 dp dialog box.
	 */
	private final int DIALOG_WIDTH = 300;
	private final int DIALOG_HEIGHT = 250;
	private final int LAYOUT_WIDTH = 245;
	private VG_LoadingDialog vg_LoadingDialog;

	private AutoTextViewAdapter adapter;
	/**
	 * Order matters here: the no-title feature must be requested before setContentView, and
	 * initView must run first because it creates mRel_Main, the content root. Zero dim leaves the
	 * screen behind undarkened, and outside touches do not cancel the dialog.
	 */
	public VG_FindMsgByMailActivity(Context context) {
		super(context);
		mContext = context;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCanceledOnTouchOutside(false);
		Window mWindow = getWindow();
		mWindow.getAttributes().dimAmount=0.0f;
		windowDrawable = UIUtil.getDrawableFromAssets(mContext,
				"vg_login_loading.png");
		mWindow.setBackgroundDrawable(windowDrawable);
		initView();
		setContentView(mRel_Main);
	}
	/**
	 * This is the window background; the constructor loads it from assets, even though the field
	 * is declared after the constructor.
	 */
	private Drawable windowDrawable;
	/**
	 * Creates every view, gives each a fixed id, and sets its params and styling. It then nests
	 * them so that the title, divider, prompt, mail row and push button stack vertically in
	 * mLin_Dialog, which sits centred at 300×250 dp inside mRel_Main.
	 */
	private void initView(){
		mRel_Main = new RelativeLayout(mContext);
		mLin_Dialog = new LinearLayout(mContext);
		mRel_Title = new RelativeLayout(mContext);
		mRel_Msg = new RelativeLayout(mContext);
		mRel_Push = new RelativeLayout(mContext);
		mLin_Mail = new LinearLayout(mContext);
		
		mTv_Title = new TextView(mContext);
		mTv_Msg = new TextView(mContext);
		mTv_Push = new TextView(mContext);
		mIv_Back = new TextView(mContext);
		mIv_Mail=new ImageView(mContext);
		mIv_FullLine = new ImageView(mContext);
		mEt_Mail = new AutoCompleteTextView(mContext);

		// onClick switches on these ids: 5 is the push button and 10 the back button. Renumbering
		// them without updating onClick breaks both actions.
		mRel_Main.setId(1);
		mLin_Dialog.setId(2);
		mRel_Title.setId(3);
		mRel_Msg.setId(4);
		mRel_Push.setId(5);
		mLin_Mail.setId(6);
		mTv_Title.setId(7);
		mTv_Msg.setId(8);
		mTv_Push.setId(9);
		mIv_Back.setId(10);
		mIv_Mail.setId(11);
		mIv_FullLine.setId(12);
		mEt_Mail.setId(13);
		
		mRel_Push.setOnClickListener(this);
		
		mIv_Back.setOnClickListener(this);
		
		final Drawable mRel_Save_drawable= UIUtil.getDrawableFromAssets(mContext,
				"vg_login_enter_long.png");
		final Drawable mRel_Save_drawable_h= UIUtil.getDrawableFromAssets(mContext,
				"vg_login_enter_h_long.png");
		
		RelativeLayout.LayoutParams mRel_Main_Params = new RelativeLayout.LayoutParams(DensityUtil.dip2px(mContext, DIALOG_WIDTH),
				DensityUtil.dip2px(mContext, DIALOG_HEIGHT));
		mRel_Main_Params.addRule(RelativeLayout.CENTER_IN_PARENT);
		
		//设置整体布局参数
		Drawable mLin_Dialog_drawable = UIUtil.getDrawableFromAssets(mContext,
				"vg_login_dialog_background.9.png");
		mLin_Dialog.setBackgroundDrawable(mLin_Dialog_drawable);
		mLin_Dialog.setOrientation(LinearLayout.VERTICAL);
		mLin_Dialog.setGravity(Gravity.CENTER_HORIZONTAL);
		//设置标题布局参数
		LinearLayout.LayoutParams mRel_Title_Params = new LinearLayout.LayoutParams(
				DensityUtil.dip2px(mContext, LAYOUT_WIDTH), LinearLayout.LayoutParams.WRAP_CONTENT);
		mRel_Title_Params.topMargin = DensityUtil.dip2px(mContext, 10);
		
		RelativeLayout.LayoutParams mTv_Title_Params = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		mTv_Title_Params.leftMargin = DensityUtil.dip2px(mContext, 50);
		mTv_Title_Params.addRule(RelativeLayout.CENTER_VERTICAL);
		mTv_Title.setText("找回帐号或密码");
		mTv_Title.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(mContext, 23));
		mTv_Title.setTextColor(Color.parseColor("#96552a"));
		
		RelativeLayout.LayoutParams mIv_Back_Params = new RelativeLayout.LayoutParams(
				DensityUtil.dip2px(mContext, 45), 
				DensityUtil.dip2px(mContext, 45));
		mIv_Back_Params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		mIv_Back_Params.addRule(RelativeLayout.CENTER_VERTICAL);
		final Drawable mIv_Back_drawable = UIUtil.getDrawableFromAssets(mContext,
				"vg_login_back.png");
		final Drawable mIv_Back_drawable_h = UIUtil.getDrawableFromAssets(mContext,
				"vg_login_back_h.png");
		mIv_Back.setBackgroundDrawable(mIv_Back_drawable);
		mIv_Back.setText("返回");
		mIv_Back.setGravity(Gravity.CENTER);
		mIv_Back.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(mContext, 18));
		mIv_Back.setTextColor(Color.parseColor("#96552a"));
		// Returns false so the event is not consumed and the click listener still fires; only DOWN
		// and UP swap the background.
		mIv_Back.setOnTouchListener(new View.OnTouchListener() {
			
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
		
		//设置提示信息布局参数
		LinearLayout.LayoutParams mRel_Msg_Params = new LinearLayout.LayoutParams(
				DensityUtil.dip2px(mContext, LAYOUT_WIDTH), LinearLayout.LayoutParams.WRAP_CONTENT);
		mRel_Msg_Params.topMargin = DensityUtil.dip2px(mContext, 8);
		
		RelativeLayout.LayoutParams mTv_Msg_Params = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		mTv_Msg.setText("使用密保邮箱推送找回帐号和密码");
		mTv_Msg.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(mContext, 20));
		mTv_Msg.setTextColor(Color.parseColor("#9d7d4f"));
		
		//设置邮箱布局参数
		LinearLayout.LayoutParams mLin_Mail_Params = new LinearLayout.LayoutParams(
				DensityUtil.dip2px(mContext, LAYOUT_WIDTH), LinearLayout.LayoutParams.WRAP_CONTENT);
		mLin_Mail_Params.topMargin = DensityUtil.dip2px(mContext, 10);
		final Drawable mLin_Mail_drawable = UIUtil.getDrawableFromAssets(mContext,
				"vg_login_edit_border_normal.9.png");
		mLin_Mail.setBackgroundDrawable(mLin_Mail_drawable);
		mLin_Mail.setGravity(Gravity.CENTER_VERTICAL);
		
		LinearLayout.LayoutParams mIv_Mail_Params=new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		mIv_Mail_Params.leftMargin=DensityUtil.dip2px(mContext, 10);
		mIv_Mail_Params.topMargin=DensityUtil.dip2px(mContext, 2);
		Drawable mIv_Mail_drawable=UIUtil.getDrawableFromAssets(mContext, "vg_login_mail.png");
		mIv_Mail.setBackgroundDrawable(mIv_Mail_drawable);
		
		LinearLayout.LayoutParams mEt_Mail_Params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		mEt_Mail_Params.weight=1;
		mEt_Mail_Params.topMargin = DensityUtil.dip2px(mContext, 2);
		// Resource 0 removes the field's own background, so only the mail row's border drawable
		// shows.
		mEt_Mail.setBackgroundResource(0);
		mEt_Mail.setSingleLine(true);
		mEt_Mail.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(mContext,17));
		mEt_Mail.setTextColor(Color.parseColor("#ad7329"));
		mEt_Mail.setHintTextColor(Color.parseColor("#d9ceae"));
		mEt_Mail.setHint("请输入邮箱地址");
		// Keys are filtered by the shared listener from VG_GameCenter, and the no-extract flag
		// keeps the keyboard from taking over the screen in landscape.
		mEt_Mail.setKeyListener(VG_GameCenter.ABCListener);
		mEt_Mail.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		adapter=new AutoTextViewAdapter(mContext);
		mEt_Mail.setAdapter(adapter);
		// Three characters is the built-in filtering threshold, but afterTextChanged below forces
		// the drop-down open on every edit anyway.
		mEt_Mail.setThreshold(3);
		Drawable mList_drawable = UIUtil.getDrawableFromAssets(mContext,
				"vg_login_input_bg.9.png");
		mEt_Mail.setDropDownBackgroundDrawable(mList_drawable);
		mEt_Mail.setDropDownHeight(DensityUtil.dip2px(mContext,200));
		mEt_Mail.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			// Each edit rebuilds the suggestions from scratch: clear the list, regenerate it,
			// notify the adapter, then show the drop-down.
			@Override
			public void afterTextChanged(Editable s) {
				String input=s.toString();
				adapter.mList.clear();
				autoAddEmails(input);
				adapter.notifyDataSetChanged();
				mEt_Mail.showDropDown();
			}
			
			//根据输入内容补全常用邮箱后缀
			private void autoAddEmails(String input){
				
				System.out.println("input-->"+input);
				if(input.length()>0){
					for(int i=0;i<VG_GameCenter.MailArray.length;i++){
						String autoEmail="";
						if(input.contains("@")){
							String filter=input.substring(input.indexOf("@")+1, input.length());
							System.out.println("filter-->"+filter);
							if(VG_GameCenter.MailArray[i].contains(filter)){
								autoEmail=input.substring(0, input.indexOf("@"))+VG_GameCenter.MailArray[i];
								adapter.mList.add(autoEmail);
							}
						}else{
							autoEmail=input+VG_GameCenter.MailArray[i];
							adapter.mList.add(autoEmail);
						}								
					}
					
				}
			}
		});
		
		//设置推送按钮布局参数
		LinearLayout.LayoutParams mRel_Push_Params = new LinearLayout.LayoutParams(
				DensityUtil.dip2px(mContext, LAYOUT_WIDTH), DensityUtil.dip2px(mContext, 50));
		mRel_Push_Params.topMargin = DensityUtil.dip2px(mContext, 10);
		mRel_Push.setBackgroundDrawable(mRel_Save_drawable);
		
		//推送按钮触摸背景效果
		mRel_Push.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					mRel_Push.setBackgroundDrawable(mRel_Save_drawable_h);
				}else if(event.getAction()==MotionEvent.ACTION_UP){
					mRel_Push.setBackgroundDrawable(mRel_Save_drawable);
				}
				return false;
			}
		});
		
		RelativeLayout.LayoutParams mTv_Push_Params = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		mTv_Push_Params.addRule(RelativeLayout.CENTER_IN_PARENT);
		mTv_Push_Params.topMargin = DensityUtil.dip2px(mContext, 3);
		mTv_Push.setText("推送");
		mTv_Push.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(mContext, 20));
		mTv_Push.setTextColor(Color.parseColor("#fff191"));
		
		LinearLayout.LayoutParams mIv_FullLine_Params=new LinearLayout.LayoutParams(
				DensityUtil.dip2px(mContext, LAYOUT_WIDTH),LinearLayout.LayoutParams.WRAP_CONTENT);
		Drawable mIv_FullLine_drawable=UIUtil.getDrawableFromAssets(mContext, "vg_login_fullline.png");
		mIv_FullLine.setBackgroundDrawable(mIv_FullLine_drawable);
		
		mRel_Title.addView(mTv_Title,mTv_Title_Params);
		mRel_Title.addView(mIv_Back,mIv_Back_Params);
		mRel_Msg.addView(mTv_Msg,mTv_Msg_Params);
		mLin_Mail.addView(mIv_Mail,mIv_Mail_Params);
		mLin_Mail.addView(mEt_Mail,mEt_Mail_Params);
		mRel_Push.addView(mTv_Push, mTv_Push_Params);


		// The order of these calls is the top-to-bottom order on screen.
		mLin_Dialog.addView(mRel_Title, mRel_Title_Params);
		mLin_Dialog.addView(mIv_FullLine,mIv_FullLine_Params);
		mLin_Dialog.addView(mRel_Msg, mRel_Msg_Params);
		mLin_Dialog.addView(mLin_Mail, mLin_Mail_Params);
		mLin_Dialog.addView(mRel_Push, mRel_Push_Params);
		
		mRel_Main.addView(mLin_Dialog, mRel_Main_Params);
	}
	/**
	 * The keyboard is hidden first. If nothing has focus, getCurrentFocus returns null and the
	 * resulting exception is caught, so the click is still handled.
	 */
	@Override
	public void onClick(View v) {
		try {
			InputMethodManager imm = (InputMethodManager) mContext
			        .getSystemService(Context.INPUT_METHOD_SERVICE);
			    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
			            InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
			e.printStackTrace();
		}
		int index=v.getId();
		switch (index) {
		case 5:
			// The address is sent as typed, even when empty, in a JSON object with a single email
			// key. If a request is already running, startWork logs and drops this one.
			JSONObject params=new JSONObject();
			try {
				params.put("email", mEt_Mail.getText().toString());
				findUserMsg_NetWork.startWork(mContext, params.toString());
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 10:
			
			dismiss();
			break;

		default:
			break;
		}
	}
	/**
	 * One handler per dialog, so its isRunning flag only blocks repeated pushes from this same
	 * dialog.
	 */
	private FindUserMsg_NetWork findUserMsg_NetWork=new FindUserMsg_NetWork();
	/**
	 * This is the callback target for HttpUtil.doPost. Its start, end and exception methods share
	 * the outer vg_LoadingDialog, which start creates and the other two dismiss.
	 */
	private class FindUserMsg_NetWork implements IUrlRequestCallBack{

		/**
		 * Shadows the outer mContext; it is set on each accepted startWork and used for the
		 * loading dialog and the toasts.
		 */
		private Context mContext;	
		/**
		 * Set true in urlRequestStart and cleared in urlRequestEnd and urlRequestException.
		 */
		public boolean isRunning=false;
		public void startWork(Context mContext,String params){
			if(!isRunning){
				this.mContext=mContext;
				IJsonParse parse=new AccountParser();
				HttpUtil.getInstance().doPost(mContext, 
						"https://m.sdkservice.example/service/account/getBackCode", params, this, parse);
			}else{
				Mlog.e("-->>", "有另一个邮箱找回用户信息工作已在进行");
			}
		}
		@Override
		public void urlRequestStart(Object result) {
			isRunning=true;
			vg_LoadingDialog = new VG_LoadingDialog(mContext,
					"正在申请......");
			vg_LoadingDialog.show();
		}

		@Override
		public void urlRequestEnd(CallBackResult result) {
			// A null result or an empty backString only closes the loading dialog. Otherwise the
			// body must be JSON with msg and success keys; bad JSON or a missing key throws and
			// falls to the generic network-error toast. On success a toast confirms and this
			// dialog is dismissed. On failure the server's msg is shown, or the generic error when
			// msg is empty.
			isRunning=false;
			vg_LoadingDialog.dismiss();
			if (result!=null) {
				try {
					if (!result.backString.equals("")) {
						JSONObject object=new JSONObject(result.backString);
						final String ResultMsg=object.getString("msg");
						
						if(object.getBoolean("success")){
							ToastHelper.show(mContext, "找回成功，已发送至邮件！");
							dismiss();	
						}else{
							if(!ResultMsg.equals("")){
								ToastHelper.show(mContext, ResultMsg);
							}else{
								ToastHelper.show(mContext, "网络异常，请稍后再试");
							}
						}
					}
				} catch (Exception e) {
					Mlog.e("-->>",e.toString());
					ToastHelper.show(mContext, "网络异常，请稍后再试");
				}
			}
		}

		@Override
		public void urlRequestException(Object result) {
			// A transport failure clears the guard so the user can push again, and shows the
			// generic network-error toast.
			isRunning=false;
			vg_LoadingDialog.dismiss();
			ToastHelper.show(mContext, "网络异常，请稍后再试");
		}
		
	}
}
