/*
 * Shows a modal dialog where the player enters an email address and requests verification for it.
 * The constructor builds the whole view tree in code through initView, with autocomplete
 * suggestions built from VG_GameCenter.MailArray. A click on the save row checks the address with
 * VG_GameCenter.isEmail, then posts a JSON body through the inner SetMail_NetWork. Its callbacks
 * show and dismiss a shared loading dialog and report the server's message by toast. On success,
 * or when back is pressed, the dialog refreshes VG_FloatDialog.dialog and closes itself.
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
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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
import com.melsanor.sdk.net.IUrlRequestCallBack;
import com.melsanor.sdk.net.Mlog;
import com.melsanor.sdk.utils.DensityUtil;
import com.melsanor.sdk.utils.ToastHelper;
import com.melsanor.sdk.utils.UIUtil;
import com.melsanor.sdk.utils.VG_LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class VG_SetMailDialog extends Dialog implements View.OnClickListener{
	private Context mContext;
	/**
	 * Sizes are in dip and go through DensityUtil.dip2px before use, so the 300 by 250 box scales
	 * with screen density.
	 */
	private final int DIALOG_WIDTH = 300;
	private final int DIALOG_HEIGHT = 250;
	private final int LAYOUT_WIDTH = 245;
	private Drawable windowDrawable;//背景蒙版图标
	/**
	 * A single instance serves the dialog, so its isRunning flag is what blocks a second request
	 * while one is in flight.
	 */
	private SetMail_NetWork mail_NetWork = new SetMail_NetWork();
	//父视图
	private RelativeLayout mRel_Main;
	//提示对话框布局
	private LinearLayout mLin_Dialog;
	//标题布局
	private RelativeLayout mRel_Title;
	//提示文字布局
	private RelativeLayout mRel_Msg;
	//申请验证按钮
	private RelativeLayout mRel_Save;
	//邮箱输入框布局
	private LinearLayout mLin_Mail;
	//密保邮箱
	private TextView mTv_Title;
	//密保邮箱提示
	private TextView mTv_Msg;
	//邮箱图标
	private ImageView mIv_Mail;
	//申请验证文字
	private TextView mTv_Save;
	//邮箱输入框
	private AutoCompleteTextView mEt_Mail;
	//横线
	private ImageView mIv_FullLine;

	/**
	 * Created anew in each urlRequestStart and dismissed in the end and exception callbacks, so
	 * those callbacks rely on start having run first.
	 */
	private VG_LoadingDialog vg_LoadingDialog;//提示对 话框
	
	private AutoTextViewAdapter adapter;
	
	/**
	 * initView must run before setContentView because it creates mRel_Main, which is still null
	 * until then.
	 */
	public VG_SetMailDialog(Context context) {
		super(context);
		mContext = context;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);    
		initView();
		setContentView(mRel_Main);
        Window mWindow = getWindow();
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        lp.dimAmount = 0.f;
	    windowDrawable = UIUtil.getDrawableFromAssets(mContext, "vg_login_loading.png");
		mWindow.setBackgroundDrawable(windowDrawable);
	}
	//初始化界面UI
	private void initView(){
		mRel_Main= new RelativeLayout(mContext);
		mLin_Dialog = new LinearLayout(mContext); 
		mRel_Title = new RelativeLayout(mContext);
		mRel_Msg = new RelativeLayout(mContext);
		mRel_Save = new RelativeLayout(mContext);
		mLin_Mail = new LinearLayout(mContext);
		mTv_Title= new TextView(mContext); 
		mTv_Msg= new TextView(mContext);
		mIv_Mail = new ImageView(mContext);
		mTv_Save= new TextView(mContext); 
		mEt_Mail = new AutoCompleteTextView(mContext); 
		mIv_FullLine = new ImageView(mContext);
		
		
		// The IDs matter to onClick, which dispatches on getId(); 5 marks mRel_Save, the only view
		// this dialog registers as a click listener.
		mRel_Main.setId(1);
		mLin_Dialog.setId(2);
		mRel_Title.setId(3);
		mRel_Msg.setId(4);
		mRel_Save.setId(5);
		mLin_Mail.setId(6);
		mTv_Title.setId(7);
		mTv_Msg.setId(8);
		mIv_Mail.setId(9);
		mTv_Save.setId(10);
		mEt_Mail.setId(11);
		mIv_FullLine.setId(12);
		
		
		mRel_Save.setOnClickListener(this);
		
		// Both images are loaded once here and swapped by the touch listener below, giving the
		// normal and pressed looks of the button.
		final Drawable mRel_Save_drawable = UIUtil.getDrawableFromAssets(mContext, "vg_login_reg_long.png");
		final Drawable mRel_Save_drawable_h = UIUtil.getDrawableFromAssets(mContext, "vg_login_reg_h_long.png");
		
		RelativeLayout.LayoutParams mLin_Dialog_Params = new RelativeLayout.LayoutParams(
				DensityUtil.dip2px(mContext, DIALOG_WIDTH),
				DensityUtil.dip2px(mContext, DIALOG_HEIGHT));
		mLin_Dialog_Params.addRule(RelativeLayout.CENTER_IN_PARENT);
		
		Drawable mLin_Dialog_drawable = UIUtil.getDrawableFromAssets(mContext, "vg_login_dialog_background.9.png");
		mLin_Dialog.setBackgroundDrawable(mLin_Dialog_drawable);
		mLin_Dialog.setOrientation(LinearLayout.VERTICAL);
		mLin_Dialog.setGravity(Gravity.CENTER_HORIZONTAL);
		
		LinearLayout.LayoutParams mRel_Title_Params = new LinearLayout.LayoutParams(
				DensityUtil.dip2px(mContext, LAYOUT_WIDTH),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		mRel_Title_Params.topMargin = DensityUtil.dip2px(mContext, 15);

		
		RelativeLayout.LayoutParams mTv_Title_Params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		mTv_Title_Params.addRule(RelativeLayout.CENTER_IN_PARENT);
		
		mTv_Title.setText("密保邮箱");
        mTv_Title.setTextSize(TypedValue.COMPLEX_UNIT_PX,
        		DensityUtil.dip2px(mContext, 23));
        mTv_Title.setTextColor(Color.parseColor("#96552a"));
        
        LinearLayout.LayoutParams mRel_Msg_Params = new LinearLayout.LayoutParams(
				DensityUtil.dip2px(mContext, LAYOUT_WIDTH),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		mRel_Msg_Params.topMargin = DensityUtil.dip2px(mContext, 8);

		
		RelativeLayout.LayoutParams mTv_Msg_Params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		
		mTv_Msg.setText("设置密保邮箱后请登陆邮箱验证～");
        mTv_Msg.setTextSize(TypedValue.COMPLEX_UNIT_PX,
        		DensityUtil.dip2px(mContext, 18));
        mTv_Msg.setTextColor(Color.parseColor("#9d7d4f"));
        
		LinearLayout.LayoutParams mLin_Mail_Params = new LinearLayout.LayoutParams(
				DensityUtil.dip2px(mContext, LAYOUT_WIDTH),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		mLin_Mail_Params.topMargin = DensityUtil.dip2px(mContext, 10);
		
		Drawable mLin_Mail_drawable = UIUtil.getDrawableFromAssets(mContext, "vg_login_edit_border_normal.9.png");
		mLin_Mail.setBackgroundDrawable(mLin_Mail_drawable);
		mLin_Mail.setGravity(Gravity.CENTER_VERTICAL);
        
		LinearLayout.LayoutParams mIv_Mail_Params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		mIv_Mail_Params.leftMargin = DensityUtil.dip2px(mContext, 10);
		mIv_Mail_Params.topMargin = DensityUtil.dip2px(mContext, 2);
	    
	    Drawable mIv_Mail_drawable = UIUtil.getDrawableFromAssets(mContext, "vg_login_mail.png");
	    mIv_Mail.setBackgroundDrawable(mIv_Mail_drawable);  
		
	    LinearLayout.LayoutParams mEt_Mail_Params = new LinearLayout.LayoutParams(
	    		LinearLayout.LayoutParams.FILL_PARENT, 
	    		LinearLayout.LayoutParams.WRAP_CONTENT);
		mEt_Mail_Params.weight = 1;
		mEt_Mail_Params.topMargin = DensityUtil.dip2px(mContext, 2);
        // Removing the edit text's own background lets the bordered mLin_Mail background show
        // around both the icon and the input.
        mEt_Mail.setBackgroundResource(0); 
        mEt_Mail.setSingleLine(true);  
        mEt_Mail.setTextSize(TypedValue.COMPLEX_UNIT_PX,
        		DensityUtil.dip2px(mContext, 17));
        mEt_Mail.setTextColor(Color.parseColor("#ad7329"));
        mEt_Mail.setHintTextColor(Color.parseColor("#d9ceae"));
        mEt_Mail.setHint("请输入邮箱地址");
        // The shared key listener from VG_GameCenter decides which characters can be typed into
        // the address field.
        mEt_Mail.setKeyListener(VG_GameCenter.ABCListener);
        mEt_Mail.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        
        adapter = new AutoTextViewAdapter(mContext);
		mEt_Mail.setAdapter(adapter);
		// A threshold of 3 applies only to the widget's own filtering; afterTextChanged below
		// calls showDropDown on every edit regardless of length.
		mEt_Mail.setThreshold(3);
		
		Drawable mList_drawable = UIUtil.getDrawableFromAssets(mContext, "vg_login_input_bg.9.png");
		mEt_Mail.setDropDownBackgroundDrawable(mList_drawable);
		mEt_Mail.setDropDownHeight(DensityUtil.dip2px(mContext, 200));
		mEt_Mail.addTextChangedListener(new TextWatcher(){

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String input = s.toString();
				// Suggestions are rebuilt from scratch on every change, so stale entries from
				// earlier input never stay in the list.
				adapter.mList.clear();
				autoAddEmails(input);
				adapter.notifyDataSetChanged();
				mEt_Mail.showDropDown();
			}
			
			
			private void autoAddEmails(String input) {
				System.out.println("input-->" + input);
				// Empty input adds nothing, so clearing the field leaves an empty dropdown.
				if (input.length() > 0) {
					for (int i = 0; i < VG_GameCenter.MailArray.length; i++) {
						if (input.contains("@")) {
							// Input ending in "@" gives an empty filter, and every entry contains
							// the empty string, so all entries are suggested.
							String filter = input.substring(input.indexOf("@") + 1, input.length());
							System.out.println("filter-->" + filter);
							if (VG_GameCenter.MailArray[i].contains(filter)) {
								// Only the first "@" splits the input, so any later "@" falls into
								// the filter rather than the prefix.
								String autoEmail = input.substring(0, input.indexOf("@")) + VG_GameCenter.MailArray[i];
								adapter.mList.add(autoEmail);
							}
						} else {
							String autoEmail = input + VG_GameCenter.MailArray[i];
							adapter.mList.add(autoEmail);
						}
					}
				}
				
			}});
		
		
		LinearLayout.LayoutParams mRel_Save_Params = new LinearLayout.LayoutParams(
				DensityUtil.dip2px(mContext, LAYOUT_WIDTH),
				DensityUtil.dip2px(mContext, 50));
		mRel_Save_Params.topMargin = DensityUtil.dip2px(mContext, 10);
		mRel_Save.setBackgroundDrawable(mRel_Save_drawable);
		// Returning false leaves the event unconsumed, so the click still reaches onClick after
		// the pressed image is swapped in.
		mRel_Save.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					mRel_Save.setBackgroundDrawable(mRel_Save_drawable_h);
				}else if(event.getAction() == MotionEvent.ACTION_UP){
					mRel_Save.setBackgroundDrawable(mRel_Save_drawable);
				}
				return false;
			}
		});
        
		RelativeLayout.LayoutParams mTv_Save_Params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		mTv_Save_Params.addRule(RelativeLayout.CENTER_IN_PARENT);
		mTv_Save_Params.topMargin = DensityUtil.dip2px(mContext, 3);
		
		mTv_Save.setText("申请验证");
        mTv_Save.setTextSize(TypedValue.COMPLEX_UNIT_PX,
        		DensityUtil.dip2px(mContext, 20));
        mTv_Save.setTextColor(Color.parseColor("#fff191"));
        
        LinearLayout.LayoutParams mIv_FullLine_Params = new LinearLayout.LayoutParams(
				DensityUtil.dip2px(mContext, LAYOUT_WIDTH),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		mIv_FullLine_Params.topMargin = DensityUtil.dip2px(mContext, 7);
		Drawable mIv_FullLine_drawable = UIUtil.getDrawableFromAssets(mContext, "vg_login_fullline.png");
		mIv_FullLine.setBackgroundDrawable(mIv_FullLine_drawable);

		mRel_Title.addView(mTv_Title,mTv_Title_Params);
        
        mRel_Msg.addView(mTv_Msg,mTv_Msg_Params);
        
        mLin_Mail.addView(mIv_Mail,mIv_Mail_Params);
        mLin_Mail.addView(mEt_Mail,mEt_Mail_Params);

        mRel_Save.addView(mTv_Save,mTv_Save_Params);

        // The children are added in this order to stack vertically: title, divider line, hint,
        // mail input, then the button.
        mLin_Dialog.addView(mRel_Title,mRel_Title_Params);
        mLin_Dialog.addView(mIv_FullLine,mIv_FullLine_Params);
        mLin_Dialog.addView(mRel_Msg,mRel_Msg_Params);
        mLin_Dialog.addView(mLin_Mail,mLin_Mail_Params);
        mLin_Dialog.addView(mRel_Save,mRel_Save_Params);
        
        mRel_Main.addView(mLin_Dialog, mLin_Dialog_Params);	
	}

	/**
	 * The keyboard is hidden before any check. If no view has focus, getCurrentFocus returns null,
	 * the call throws, and the catch lets the click go on.
	 */
	@Override
	public void onClick(View v) {
		// 关闭输入法
        try {
	        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
	        imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),2);
        } catch (Exception e) {
	    	e.printStackTrace();
        }
     	switch (v.getId()) {
		case 5://申请验证
			// An address that fails isEmail only raises a toast and returns, so no request is
			// sent.
			if(!VG_GameCenter.isEmail(mEt_Mail.getText().toString())){
    			ToastHelper.show(mContext, "邮箱格式不正确，请重新输入");
    			return;
    		}
     		// The body is the JSON text of an object holding "act" 131 and the entered email. A
     		// JSONException is only printed, and the request is still sent with whatever was put.
     		JSONObject json5 = new JSONObject();
			try {
				json5.put("act", 131);
				json5.put("email", mEt_Mail.getText().toString());
        	} catch (JSONException e) {
				e.printStackTrace();
        	}
			// startWork drops this call with a log line if an earlier request has not yet
			// finished.
			mail_NetWork.startWork(mContext, json5.toString());
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back only closes the dialog when VG_FloatDialog.dialog exists, refreshing it with
		// setView first. Otherwise the default handling runs, and since touches outside do not
		// cancel, that is the remaining exit.
		if (keyCode == KeyEvent.KEYCODE_BACK && VG_FloatDialog.dialog!=null) {	
			VG_FloatDialog.dialog.setView();
			VG_SetMailDialog.this.dismiss();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
    /**发送申请验证邮箱数据*/
	private class SetMail_NetWork implements IUrlRequestCallBack{
		/**
		 * Holds the context passed to startWork; the callbacks use it for the loading dialog and
		 * toasts.
		 */
		private Context mContext;
		/**
		 * Set true only in urlRequestStart, not in startWork, so the guard takes effect once
		 * HttpUtil reports the start. It is cleared by either the end or the exception callback.
		 */
		public boolean isRunning = false;
		public void startWork(Context context,String params){
			if(!isRunning){
				mContext = context;
    			String urlStr = "https://m.sdk-portal.example/service/account/resetPassword";
				// The last argument is passed as null; the callbacks on this object receive the
				// request's progress.
				HttpUtil.getInstance().doPost(mContext, urlStr, params, this, null);
			}else{
				Mlog.e("-->>", "有另一个设置邮箱工作已在进行");
			}
		}
		@Override
		public void urlRequestStart(Object msg) {
			isRunning = true;
			vg_LoadingDialog = new VG_LoadingDialog(mContext, "正在申请验证......");
			vg_LoadingDialog.show();
		}
		@Override
		public void urlRequestEnd(CallBackResult result) {
			// The flag is cleared and the loading dialog closed before parsing, so a parse failure
			// below cannot leave either stuck.
			isRunning = false;
			vg_LoadingDialog.dismiss();
			// A null result or an empty backString ends silently, with no toast.
			if (result != null) {
				try {
					if (!result.backString.equals("")) {
	    				JSONObject object = new JSONObject(result.backString);
	    				/** 返回的信息*/
	        			String ResultMsg = object.getString("msg");
	        			/** 状态判断*/
	        			if (object.getBoolean("success")) {
	        				ToastHelper.show(mContext, ResultMsg);
	        				// After a successful request the dialog closes only when
	        				// VG_FloatDialog.dialog is set; otherwise it stays open after the
	        				// success toast.
	        				if(VG_FloatDialog.dialog!=null){
	        					VG_FloatDialog.dialog.setView();
	        					VG_SetMailDialog.this.dismiss();
							}
	        			} else {
	    					// An empty failure message is replaced by the generic network-error
	    					// text, so the user always sees a toast on failure.
	    					if(!ResultMsg.equals("")){
	    						ToastHelper.show(mContext, ResultMsg);
	    					}else{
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
		public void urlRequestException(Object msg) {
			// Transport errors reset the same state as a normal end, so the next click can start a
			// new request.
			isRunning = false;
			vg_LoadingDialog.dismiss();
			ToastHelper.show(mContext, "网络异常，请稍后再试");
		}
	}
	
}
