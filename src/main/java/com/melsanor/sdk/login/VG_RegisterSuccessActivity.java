/*
 * Builds, entirely in code, a dialog shown after registration that displays the new account and
 * its decrypted password, lets the user edit and save a new password, and then hands the account
 * on to the game-login step. The constructor builds the view tree in initView, installs it, and
 * then fills it in setView. Clicks on the change and enter buttons go through onClick, which
 * routes by the numeric ids that initView assigns. setChangeButton toggles isChange between
 * viewing and editing, and saving a changed, valid password posts a request whose response handler
 * updates the shared accountVo, the stored account list and the login key. The back key and the
 * enter button both check isChange, so editing has to be finished or abandoned first.
 */
package com.melsanor.sdk.login;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.melsanor.sdk.net.IJsonParse;
import com.melsanor.sdk.net.IUrlRequestCallBack;
import com.melsanor.sdk.net.Mlog;
import com.melsanor.sdk.parser.AccountParser;
import com.melsanor.sdk.utils.Constants;
import com.melsanor.sdk.utils.DESUtil;
import com.melsanor.sdk.utils.DensityUtil;
import com.melsanor.sdk.utils.SharedPreferencesUtils;
import com.melsanor.sdk.utils.ToastHelper;
import com.melsanor.sdk.utils.UIUtil;
import com.melsanor.sdk.utils.VG_LoadingDialog;
import com.melsanor.sdk.vo.AccountVo;

import org.json.JSONObject;

/**
 * Extends Dialog rather than an Activity, and acts as its own click listener, so the change button
 * and the enter button share one handler.
 */
public class VG_RegisterSuccessActivity extends Dialog implements OnClickListener
{
	/**
	 * Sizes are in dp and are converted with DensityUtil.dip2px before use; LAYOUT_WIDTH is used
	 * for the title and enter rows, while the account, password and divider rows repeat the same
	 * 245 as a literal.
	 */
	private final int DIALOG_WIDTH = 300;
	private final int DIALOG_HEIGHT = 250;
	private final int LAYOUT_WIDTH = 245;
	/**
	 * setView compares Type against these two values; any other value leaves the account label
	 * empty.
	 */
	private final String TYPE_ONEKEY = "OneKey";
	private final String TYPE_PHONENUM = "PhoneNum";
	
	private Context mContext;
	
	private RelativeLayout mRel_Main;
	private LinearLayout mLin_Dialog;
	private RelativeLayout mRel_Title;
	private RelativeLayout mRel_Change;
	private RelativeLayout mRel_EnterGame;
	
	private LinearLayout mLin_Account;
	private LinearLayout mLin_Password_Edit;
	private LinearLayout mLin_Password_Layout;
	
	private TextView mTv_Title;
	private TextView mTv_Account;
	private TextView mTv_Password;
	private TextView mTv_Change;
	private TextView mTv_EnterGame;
	
	private ImageView mIv_Account;
	private ImageView mIv_Password;
	private ImageView mIv_FullLine;
	private EditText mEt_Password;
	
	private String Type = "";
	/**
	 * isChange is true while the password field is editable; isAlreadyChange becomes true after
	 * the first successful server change, and from then on requests also carry the previous
	 * password.
	 */
	private boolean isChange = false;
	private boolean isAlreadyChange = false;
	
	/**
	 * Snapshot taken when edit mode starts; it is written back to the field when back cancels
	 * editing, when the length check fails, or when the server rejects the change.
	 */
	private String oldPassword;
	
	private VG_LoadingDialog vg_LoadingDialog;
	
	private Drawable windowDrawable;
	
	/**
	 * Shared with the response handler, which rewrites its password and accountState, and with the
	 * enter button, which passes it to VG_GameCenter.onLoginWork.
	 */
	private AccountVo accountVo;
	
	public VG_RegisterSuccessActivity(Context context, String Type, AccountVo accountVo)
	{
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		mContext = context;
		
		setCanceledOnTouchOutside(false);
		Window mWindow = getWindow();
		// A dim amount of 0 leaves whatever is behind the dialog undarkened.
		mWindow.getAttributes().dimAmount = 0f;
		
		windowDrawable = UIUtil.getDrawableFromAssets(mContext, "vg_login_loading.png");
		mWindow.setBackgroundDrawable(windowDrawable);
		try
		{
			// The same cipher instance decrypts the stored password for display in setView and
			// encrypts the new one in urlRequestEnd; a construction failure is only printed.
			des = new DESUtil("v5");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		this.Type = Type;
		this.accountVo = accountVo;
		
		// initView must run first, because setContentView needs mRel_Main and setView writes into
		// mTv_Account and mEt_Password.
		initView();
		setContentView(mRel_Main);
		setView();
	}
	
	private void setView()
	{
		// One-key registrations show accountVo.code and phone registrations show
		// accountVo.loginPhone after the same label prefix.
		if(Type.equals(TYPE_ONEKEY))
		{
			mTv_Account.setText("帐号:  " + accountVo.code);
		}
		else if(Type.equals(TYPE_PHONENUM))
		{
			mTv_Account.setText("帐号:  " + accountVo.loginPhone);
		}
		try
		{
			// The stored password is DES-encrypted, so the field shows the decrypted plain text;
			// if decryption throws, the error is printed and the field stays empty.
			mEt_Password.setText(des.decrypt(accountVo.password));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	private void initView()
	{
		mRel_Main = new RelativeLayout(mContext);
		
		mLin_Dialog = new LinearLayout(mContext);
		
		mRel_Title = new RelativeLayout(mContext);
		
		mRel_Change = new RelativeLayout(mContext);
		
		mRel_EnterGame = new RelativeLayout(mContext);
		
		mLin_Account = new LinearLayout(mContext);
		
		mLin_Password_Edit = new LinearLayout(mContext);
		
		mLin_Password_Layout = new LinearLayout(mContext);
		
		mTv_Title = new TextView(mContext);
		
		mTv_Account = new TextView(mContext);
		
		mTv_Password = new TextView(mContext);
		
		mTv_Change = new TextView(mContext);
		
		mTv_EnterGame = new TextView(mContext);
		
		mIv_Account = new ImageView(mContext);
		
		mIv_Password = new ImageView(mContext);
		
		mIv_FullLine = new ImageView(mContext);
		
		mEt_Password = new EditText(mContext);
		
		// These are plain integer ids; onClick switches on 4 (change) and 5 (enter game), so
		// renumbering here has to be matched there.
		mRel_Main.setId(1);
		
		mLin_Dialog.setId(2);
		
		mRel_Title.setId(3);
		
		mRel_Change.setId(4);
		
		mRel_EnterGame.setId(5);
		
		mLin_Account.setId(6);
		
		mLin_Password_Edit.setId(7);
		
		mLin_Password_Layout.setId(8);
		
		mTv_Title.setId(9);
		
		mTv_Account.setId(10);
		
		mTv_Password.setId(11);
		
		mTv_Change.setId(12);
		
		mTv_EnterGame.setId(13);
		
		mIv_Account.setId(14);
		
		mIv_Password.setId(15);
		
		mIv_FullLine.setId(16);
		
		mEt_Password.setId(17);
		
		mRel_Change.setOnClickListener(this);
		
		mRel_EnterGame.setOnClickListener(this);
		
		// The visible box is 300 by 250 dp and is centred inside the full-window mRel_Main.
		RelativeLayout.LayoutParams mLin_Dialog_Params = new RelativeLayout.LayoutParams(DensityUtil.dip2px(mContext, DIALOG_WIDTH), DensityUtil.dip2px(mContext, DIALOG_HEIGHT));
		mLin_Dialog_Params.addRule(RelativeLayout.CENTER_IN_PARENT);
		final Drawable mLin_Dialog_drawable = UIUtil.getDrawableFromAssets(mContext, "vg_login_dialog_background.9.png");
		mLin_Dialog.setBackgroundDrawable(mLin_Dialog_drawable);
		mLin_Dialog.setOrientation(LinearLayout.VERTICAL);
		mLin_Dialog.setGravity(Gravity.CENTER_HORIZONTAL);
		
		LinearLayout.LayoutParams mRel_Title_Params = new LinearLayout.LayoutParams(DensityUtil.dip2px(mContext, LAYOUT_WIDTH), LayoutParams.WRAP_CONTENT);
		mRel_Title_Params.topMargin = DensityUtil.dip2px(mContext, 15.0f);
		RelativeLayout.LayoutParams mTv_Title_Params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mTv_Title_Params.addRule(RelativeLayout.CENTER_IN_PARENT);
		mTv_Title.setText("恭喜您,注册成功!");
		// Passing a dip2px value with COMPLEX_UNIT_PX scales the text with screen density but not
		// with the user's font-size setting.
		mTv_Title.setTextSize(TypedValue.COMPLEX_UNIT_PX , DensityUtil.dip2px(mContext, 23.0f));
		mTv_Title.setTextColor(Color.parseColor("#96552a"));
		
		LinearLayout.LayoutParams mLin_Account_Params = new LinearLayout.LayoutParams(DensityUtil.dip2px(mContext, 245), LayoutParams.WRAP_CONTENT);
		mLin_Account_Params.topMargin = DensityUtil.dip2px(mContext, 17.0f);
		mLin_Account.setGravity(Gravity.CENTER_VERTICAL);
		mLin_Account.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams mIv_Account_Params = new LinearLayout.LayoutParams(DensityUtil.dip2px(mContext, 22), DensityUtil.dip2px(mContext, 22));
		mIv_Account_Params.leftMargin = DensityUtil.dip2px(mContext, 3.0f);
		final Drawable mIv_Account_drawable = UIUtil.getDrawableFromAssets(mContext, "vg_login_account.png");
		mIv_Account.setBackgroundDrawable(mIv_Account_drawable);
		LinearLayout.LayoutParams mTv_Account_Params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mTv_Account_Params.leftMargin = DensityUtil.dip2px(mContext, 5.0f);
		mTv_Account.setSingleLine(true);
		mTv_Account.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(mContext, 18.0f));
		mTv_Account.setTextColor(Color.parseColor("#9d7d4f"));
		
		LinearLayout.LayoutParams mLin_Password_Layout_Params = new LinearLayout.LayoutParams(DensityUtil.dip2px(mContext, 245), LayoutParams.WRAP_CONTENT);
		mLin_Password_Layout_Params.topMargin = DensityUtil.dip2px(mContext, 15.0f);
		mLin_Password_Layout.setGravity(Gravity.CENTER_VERTICAL);
		mLin_Password_Layout.setOrientation(LinearLayout.HORIZONTAL);
		// MATCH_PARENT plus weight 1 lets the icon, label and field group take whatever row width
		// remains after the 42 dp change button.
		LinearLayout.LayoutParams mLin_Password_Edit_Params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mLin_Password_Edit_Params.rightMargin =  DensityUtil.dip2px(mContext, 3.0f);
		mLin_Password_Edit_Params.weight = 1.0f;
		mLin_Password_Edit.setGravity(Gravity.CENTER_VERTICAL);
		mLin_Password_Edit.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams mIv_Password_Params = new LinearLayout.LayoutParams(DensityUtil.dip2px(mContext, 22), DensityUtil.dip2px(mContext, 22));
		mIv_Password_Params.leftMargin = DensityUtil.dip2px(mContext, 3.0f);
		final Drawable mIv_Password_drawable = UIUtil.getDrawableFromAssets(mContext, "vg_login_password.png");
		mIv_Password.setBackgroundDrawable(mIv_Password_drawable);
		LinearLayout.LayoutParams mTv_Password_Params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mTv_Password_Params.leftMargin = DensityUtil.dip2px(mContext, 5.0f);
		mTv_Password.setText("密码:");
		mTv_Password.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(mContext, 18.0f));
		mTv_Password.setTextColor(Color.parseColor("#9d7d4f"));
		LinearLayout.LayoutParams mEt_Password_Params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mEt_Password_Params.topMargin = DensityUtil.dip2px(mContext, 2.0f);
		// The field starts disabled and without a background, so the password reads as plain text
		// until the change button enables it.
		mEt_Password.setEnabled(false);
		mEt_Password.setBackgroundResource(0);
		mEt_Password.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(mContext, 18.0f));
		mEt_Password.setTextColor(Color.parseColor("#9d7d4f"));
		// The filter caps input at 12 characters, matching the upper limit in setChangeButton; the
		// lower limit of 6 is only checked on save.
		InputFilter[] filters = {new InputFilter.LengthFilter(12)};
		mEt_Password.setFilters(filters);
		mEt_Password.setKeyListener(VG_GameCenter.ABCListener);
		// IME_FLAG_NO_EXTRACT_UI stops the keyboard from replacing the dialog with a full-screen
		// editor in landscape.
		mEt_Password.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		
		LinearLayout.LayoutParams mRel_Change_Params = new LinearLayout.LayoutParams(DensityUtil.dip2px(mContext, 42), DensityUtil.dip2px(mContext, 35));
		final Drawable mRel_Change_drawable = UIUtil.getDrawableFromAssets(mContext, "vg_login_green.9.png");
		final Drawable mRel_Change_drawable_h = UIUtil.getDrawableFromAssets(mContext, "vg_login_green_h.9.png");
		mRel_Change.setBackgroundDrawable(mRel_Change_drawable);
		// Swaps in the pressed drawable on ACTION_DOWN and restores the normal one on ACTION_UP;
		// returning false leaves the touch unconsumed, so the click listener still fires.
		mRel_Change.setOnTouchListener(new OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				if (event.getAction() == MotionEvent.ACTION_DOWN)
				{
					mRel_Change.setBackgroundDrawable(mRel_Change_drawable_h);
				}
				else if (event.getAction() == MotionEvent.ACTION_UP)
				{
					mRel_Change.setBackgroundDrawable(mRel_Change_drawable);
				}
				return false;
			}
		});
		RelativeLayout.LayoutParams mTv_Change_Params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mTv_Change_Params.addRule(RelativeLayout.CENTER_IN_PARENT);
		mTv_Change_Params.leftMargin = DensityUtil.dip2px(mContext, 5.0f);
		mTv_Change.setText("修改");
		mTv_Change.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(mContext, 18.0f));
		mTv_Change.setTextColor(Color.WHITE);
		
		LinearLayout.LayoutParams mRel_EnterGame_Params = new LinearLayout.LayoutParams(DensityUtil.dip2px(mContext, LAYOUT_WIDTH), DensityUtil.dip2px(mContext, 50.0f));
		mRel_EnterGame_Params.topMargin = DensityUtil.dip2px(mContext, 13.0f);
		final Drawable mRel_EnterGame_drawable = UIUtil.getDrawableFromAssets(mContext, "vg_login_enter_long.png");
		final Drawable mRel_EnterGame_drawable_h = UIUtil.getDrawableFromAssets(mContext, "vg_login_enter_h_long.png");
		mRel_EnterGame.setBackgroundDrawable(mRel_EnterGame_drawable);
		// Same pressed-state swap as the change button, using the long enter drawables.
		mRel_EnterGame.setOnTouchListener(new OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				if (event.getAction() == MotionEvent.ACTION_DOWN)
				{
					mRel_EnterGame.setBackgroundDrawable(mRel_EnterGame_drawable_h);
				}
				else if (event.getAction() == MotionEvent.ACTION_UP)
				{
					mRel_EnterGame.setBackgroundDrawable(mRel_EnterGame_drawable);
				}
				return false;
			}
		});
		RelativeLayout.LayoutParams mTv_EnterGame_Params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mTv_EnterGame_Params.addRule(RelativeLayout.CENTER_IN_PARENT);
		mTv_EnterGame_Params.leftMargin = DensityUtil.dip2px(mContext, 5.0f);
		mTv_EnterGame.setText("进入游戏");
		mTv_EnterGame.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(mContext, 20.0f));
		mTv_EnterGame.setTextColor(Color.parseColor("#fff191"));
		
		LinearLayout.LayoutParams mIv_FullLine_Params = new LinearLayout.LayoutParams(DensityUtil.dip2px(mContext, 245), LayoutParams.WRAP_CONTENT);
		mIv_FullLine_Params.topMargin = DensityUtil.dip2px(mContext, 7.0f);
		final Drawable mIv_FullLine_drawable = UIUtil.getDrawableFromAssets(mContext, "vg_login_fullline.png");
		mIv_FullLine.setBackgroundDrawable(mIv_FullLine_drawable);
		
		// The order of the addView calls on mLin_Dialog sets the top-to-bottom order: title,
		// divider line, account row, password row, enter button.
		mRel_Title.addView(mTv_Title, mTv_Title_Params);
		mLin_Account.addView(mIv_Account, mIv_Account_Params);
		mLin_Account.addView(mTv_Account, mTv_Account_Params);
		mLin_Password_Edit.addView(mIv_Password, mIv_Password_Params);
		mLin_Password_Edit.addView(mTv_Password, mTv_Password_Params);
		mLin_Password_Edit.addView(mEt_Password, mEt_Password_Params);
		mRel_Change.addView(mTv_Change, mTv_Change_Params);
		mLin_Password_Layout.addView(mLin_Password_Edit, mLin_Password_Edit_Params);
		mLin_Password_Layout.addView(mRel_Change, mRel_Change_Params);
		mRel_EnterGame.addView(mTv_EnterGame, mTv_EnterGame_Params);
		mLin_Dialog.addView(mRel_Title, mRel_Title_Params);
		mLin_Dialog.addView(mIv_FullLine, mIv_FullLine_Params);
		mLin_Dialog.addView(mLin_Account, mLin_Account_Params);
		mLin_Dialog.addView(mLin_Password_Layout, mLin_Password_Layout_Params);
		mLin_Dialog.addView(mRel_EnterGame, mRel_EnterGame_Params);
		mRel_Main.addView(mLin_Dialog, mLin_Dialog_Params);
	}
	
	/**
	 * Hides the soft keyboard before routing; if nothing has focus, getCurrentFocus returns null,
	 * and the exception is caught and printed, so routing still happens.
	 */
	@Override
	public void onClick(View v)
	{
		try
		{
			InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		switch (v.getId())
		{
		case 4:
			setChangeButton();
			break;
		// While editing, entering is refused with a prompt to finish the password change;
		// otherwise the account is handed to the login flow and the dialog closes.
		case 5:
			if(isChange)
			{
				ToastHelper.show(mContext, "请先完成密码修改操作");
			}
			else
			{
				VG_GameCenter.onLoginWork(mContext, accountVo);
				this.dismiss();
			}
			break;
		}
	}
	
	/**
	 * Each call flips between the two modes, for example: first tap enters editing and the label
	 * becomes save; second tap leaves editing and, if the text changed and is valid, sends the
	 * request.
	 */
	private void setChangeButton()
	{
		if (!isChange)
		{
			// Captured before editing so the previous value can be restored later, and sent as the
			// old password on later changes.
			oldPassword = mEt_Password.getText().toString();
			mTv_Change.setText("保存");
			mEt_Password.setEnabled(true);
			// Puts the cursor after the last character so typing appends to the existing password.
			mEt_Password.setSelection(mEt_Password.length());
			Drawable mLin_Password_drawable = UIUtil.getDrawableFromAssets(mContext, "vg_login_edit_border_normal.9.png");
			mLin_Password_Edit.setBackgroundDrawable(mLin_Password_drawable);
			mEt_Password.setFocusable(true);
			mEt_Password.setFocusableInTouchMode(true);
			mEt_Password.requestFocus();
			InputMethodManager inputManager = (InputMethodManager) mEt_Password.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.showSoftInput(mEt_Password, 0);
		}
		else
		{
			mTv_Change.setText("修改");
			mEt_Password.setEnabled(false);
			mLin_Password_Edit.setBackgroundResource(0);
			// If the text is unchanged, leaving edit mode sends nothing.
			if(!mEt_Password.getText().toString().equals(oldPassword))
			{
				// For example, a 5-character entry fails the check and is replaced by oldPassword;
				// 6 through 12 characters pass.
				if(mEt_Password.length() < 6 || mEt_Password.length() > 12)
				{
					ToastHelper.show(mContext, "密码长度为6-12位");
					mEt_Password.setText(oldPassword);
				}
				else
				{
					JSONObject obj = new JSONObject();
					try
					{
						// The first change sends only act and newPassword; after a successful
						// change, isAlreadyChange adds the previous plain-text password as well.
						if(isAlreadyChange)
						{
							obj.put("password", oldPassword);
						}
						obj.put("act", "11");
						obj.put("newPassword", mEt_Password.getText().toString());
						// The request is asynchronous; isChange flips below straight away, so the
						// field is read-only when urlRequestEnd later reads its text to encrypt.
						password_NetWork.startWork(mContext, obj.toString());
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}
		}
		// Runs on every call whichever branch was taken, so a rejected length or a sent request
		// both return to view mode.
		isChange = !isChange ? true : false;
	}
	
	/**
	 * Back while editing cancels the edit: it restores oldPassword, flips isChange back and
	 * consumes the key. Otherwise it restarts VG_LoginActivity.dialog if one exists and dismisses
	 * this dialog before passing the key to super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean bol = true;
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			if(isChange)
			{
				mTv_Change.setText("修改");
				mEt_Password.setEnabled(false);
				mLin_Password_Edit.setBackgroundResource(0);
				isChange = !isChange ? true : false;
				mEt_Password.setText(oldPassword);
				return bol;
			}
			if (null != VG_LoginActivity.dialog)
				VG_LoginActivity.dialog.onRestart();
			this.dismiss();
		}
		bol = super.onKeyDown(keyCode, event);
		return bol;
	}
	
	// Sends the new password to the server and stores it locally on success
	private class changePassword_NetWork implements IUrlRequestCallBack
	{
		/**
		 * Guards startWork against overlapping requests; it becomes true only when urlRequestStart
		 * is called and false again in urlRequestEnd.
		 */
		public boolean isRunning = false;
		/**
		 * Shadows the outer mContext; it is set in startWork and used for the loading dialog and
		 * toasts in the callbacks.
		 */
		private Context mContext;
		
		public void startWork(Context mContext, String params)
		{
			if (!isRunning)
			{
				this.mContext = mContext;
				IJsonParse accParse = new AccountParser();
				// Posts the JSON string built in setChangeButton, with AccountParser as the parser
				// and this object receiving the start and end callbacks.
				HttpUtil.getInstance().doPost(mContext, "https://m.game.example/service/account/resetPassword", params, changePassword_NetWork.this, accParse);
			}
			else
			{
				Mlog.e("-->>", "有另一个修改密码工作已在进行");
			}
		}
		
		@Override
		public void urlRequestStart(Object result)
		{
			isRunning = true;
			// Stored in the outer field so urlRequestEnd can dismiss it.
			vg_LoadingDialog = new VG_LoadingDialog(mContext, "正在修改......");
			vg_LoadingDialog.show();
		}
		
		@Override
		public void urlRequestEnd(CallBackResult result)
		{
			isRunning = false;
			vg_LoadingDialog.dismiss();
			// With a null result or an empty backString, only the loading dialog is dismissed and
			// the field keeps the newly typed text.
			if (result != null)
			{
				try
				{
					if (!result.backString.equals(""))
					{
						JSONObject object = new JSONObject(result.backString);
						String ResultMsg = object.getString("msg");
						if (object.getBoolean("success"))
						{
							String code = object.getString("code");
							String LKEY = object.getString("LKEY");
							// The reply counts as success only if its code matches this account; a
							// different code is reported like a network error and the old password
							// is restored.
							if(code.equals(accountVo.code))
							{
								// A non-empty LKEY replaces the login key both in memory in
								// Constants.lkey and in shared preferences under the key lkey.
								if(!TextUtils.isEmpty(LKEY))
								{
									Constants.lkey = LKEY;
									SharedPreferencesUtils.setValueByKey(mContext, "lkey", LKEY);
								}
								// Re-encrypts the accepted password, merges the account JSON into
								// the locally stored account list and saves the result.
								accountVo.password = des.encrypt(mEt_Password.getText().toString());
								String msg = VG_GameCenter.saveUserInfoByJson(VG_GameCenter.getLocalityAccount(mContext), accountVo.getJSONObject().toString());
								VG_GameCenter.saveLocalityAccount(mContext, msg);
								ToastHelper.show(mContext, "修改成功，请妥善保管");
								accountVo.accountState = 1;
								// From now on, setChangeButton includes the previous password in
								// change requests.
								isAlreadyChange = true;
							}
							else
							{
								ToastHelper.show(mContext, "网络异常，请稍后再试");
								mEt_Password.setText(oldPassword);
							}
						}
						else
						{
							// A rejected change shows the server's msg when it is non-empty,
							// otherwise a generic network message, and restores the old password
							// either way.
							if (!ResultMsg.equals(""))
							{
								ToastHelper.show(mContext, ResultMsg);
								mEt_Password.setText(oldPassword);
							}
							else
							{
								ToastHelper.show(mContext, "网络异常，请稍后再试");
								mEt_Password.setText(oldPassword);
							}
						}
					}
				}
				catch (Exception e)
				{
					// Malformed JSON or a missing msg, success, code or LKEY key makes the
					// org.json getters throw, which lands here and restores the old password.
					Mlog.e("-->>", e.toString());
					ToastHelper.show(mContext, "网络异常，请稍后再试");
					mEt_Password.setText(oldPassword);
				}
			}
		}
		
		@Override
		public void urlRequestException(Object result)
		{
			
		}
	}
	
	/**
	 * A single callback instance keeps isRunning across requests; field initializers run before
	 * the constructor body, so it exists before any click can reach setChangeButton.
	 */
	private changePassword_NetWork password_NetWork = new changePassword_NetWork();
	/**
	 * Assigned in the constructor and shared by setView and the response handler.
	 */
	private DESUtil des;
}
