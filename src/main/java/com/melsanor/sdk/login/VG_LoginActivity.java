/*
 * Builds the account-login dialog in code, fills it from the accounts saved on the device, and
 * posts a login request whose outcome comes back through the IUrlRequestCallBack methods. The
 * saved list is a JSON array whose entries carry a code and a DES-encrypted password. getAccounts
 * reads that array, setView shows its codes and the first account's password, and picking or
 * removing an account in the account field rereads or rewrites it. The isRunning flag is set in
 * urlRequestStart and cleared in the end and exception callbacks, and it drops further login taps
 * while a request is in flight. On success the account is merged into the saved list and handed to
 * VG_GameCenter.onLoginWork.
 */
package com.melsanor.sdk.login;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melsanor.sdk.VG_GameCenter;
import com.melsanor.sdk.net.CallBackResult;
import com.melsanor.sdk.net.HttpUtil;
import com.melsanor.sdk.net.IUrlRequestCallBack;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 登录框：本机保存的帐号、密码、登录、一键注册、设置与帮助
 */
public class VG_LoginActivity extends Dialog implements View.OnClickListener, IUrlRequestCallBack {

	private static final String LOGIN_URL = "https://m.portal.example/service/auth/login";
	private final int DIALOG_WIDTH = 300;
	private final int LAYOUT_WIDTH = 245;

	/**
	 * Points at the most recently constructed login dialog; each constructor call replaces it.
	 */
	public static VG_LoginActivity dialog;

	private Context mContext;
	private LinearLayout mLin_Dialog;
	private TextView mTv_Title;
	private VG_AccountEditText mEt_Account;
	private LinearLayout mLin_Password;
	private ImageView mIv_Password;
	private EditText mEt_Password;
	private TextView mTv_Login;
	private LinearLayout mLin_Other;
	private TextView mTv_Register;
	private TextView mTv_Setting;

	private VG_LoadingDialog vg_LoadingDialog;
	/**
	 * The same instance encrypts the password saved after a successful login and decrypts saved
	 * passwords when they are filled back into the field.
	 */
	private DESUtil des = new DESUtil("v5");
	private boolean isRunning = false;

	public VG_LoginActivity(Context context) {
		super(context);
		mContext = context;
		dialog = this;
		// Must come before setContentView, because Android refuses window features requested after
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCanceledOnTouchOutside(false);
		Window mWindow = getWindow();
		// A zero dim amount leaves the screen behind the dialog undimmed.
		mWindow.getAttributes().dimAmount = 0f;
		mWindow.setBackgroundDrawable(UIUtil.getDrawableFromAssets(mContext, "vg_login_loading.png"));
		// initView must build mLin_Dialog before it becomes the content, and setView runs last
		// because it fills the account and password fields that initView creates.
		initView();
		setContentView(mLin_Dialog);
		setView();
	}

	private void initView() {
		mLin_Dialog = new LinearLayout(mContext);
		// Fixed ids 1 to 7 identify the views; onClick switches on 5, 6 and 7, and findViewById
		// lookups rely on the same numbers.
		mLin_Dialog.setId(1);
		mLin_Dialog.setOrientation(LinearLayout.VERTICAL);
		mLin_Dialog.setGravity(Gravity.CENTER_HORIZONTAL);
		// 300 dip is only a floor on the width; at density 2 it is 300 * 2 + 0.5 = 600 px.
		mLin_Dialog.setMinimumWidth(DensityUtil.dip2px(mContext, DIALOG_WIDTH));
		mLin_Dialog.setBackgroundDrawable(UIUtil.getDrawableFromAssets(mContext, "vg_login_dialog_background.9.png"));
		mLin_Dialog.setPadding(0, 0, 0, DensityUtil.dip2px(mContext, 15));

		// 标题
		mTv_Title = new TextView(mContext);
		mTv_Title.setId(2);
		mTv_Title.setText("帐号登录");
		mTv_Title.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(mContext, 23f));
		mTv_Title.setTextColor(Color.parseColor("#96552a"));
		LinearLayout.LayoutParams mTv_Title_Params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		mTv_Title_Params.topMargin = DensityUtil.dip2px(mContext, 15);

		// 帐号
		mEt_Account = new VG_AccountEditText(mContext);
		mEt_Account.setId(3);
		mEt_Account.setBackgroundDrawable(UIUtil.getDrawableFromAssets(mContext, "vg_login_text_background.9.png"));
		mEt_Account.setSelectedListener(new VG_AccountEditText.OnSelectedListener() {
			@Override
			public void onSelected(String text) {
				// Picking a saved account fills in that account's decrypted password, or an empty
				// string when it has none stored.
				mEt_Password.setText(getSavedPassword(text));
			}
		});
		mEt_Account.setOnRemoveListener(new VG_AccountEditText.OnRemoveListener() {
			@Override
			public void remove(String text) {
				// Removing an account rewrites the saved list and refreshes both fields through
				// removeAccount.
				removeAccount(text);
			}
		});
		LinearLayout.LayoutParams mEt_Account_Params = new LinearLayout.LayoutParams(
				DensityUtil.dip2px(mContext, LAYOUT_WIDTH), LinearLayout.LayoutParams.WRAP_CONTENT);
		mEt_Account_Params.topMargin = DensityUtil.dip2px(mContext, 10);

		// 密码
		mLin_Password = new LinearLayout(mContext);
		mLin_Password.setGravity(Gravity.CENTER_VERTICAL);
		mLin_Password.setBackgroundDrawable(UIUtil.getDrawableFromAssets(mContext, "vg_login_text_background.9.png"));
		mIv_Password = new ImageView(mContext);
		mIv_Password.setBackgroundDrawable(UIUtil.getDrawableFromAssets(mContext, "vg_login_password.png"));
		LinearLayout.LayoutParams mIv_Password_Params = new LinearLayout.LayoutParams(
				DensityUtil.dip2px(mContext, 22), DensityUtil.dip2px(mContext, 22));
		mIv_Password_Params.leftMargin = DensityUtil.dip2px(mContext, 10);
		mEt_Password = new EditText(mContext);
		mEt_Password.setId(4);
		// Clearing the field's own background lets the box of mLin_Password, which also holds the
		// icon, frame the input.
		mEt_Password.setBackgroundResource(0);
		mEt_Password.setSingleLine(true);
		mEt_Password.setHint("请输入密码");
		mEt_Password.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(mContext, 17));
		mEt_Password.setTextColor(Color.parseColor("#ad7329"));
		mEt_Password.setHintTextColor(Color.parseColor("#d9ceae"));
		mEt_Password.setKeyListener(VG_GameCenter.ABCListener);
		mEt_Password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		// Keeps the keyboard from replacing the dialog with a full-screen extract editor in
		// landscape.
		mEt_Password.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		LinearLayout.LayoutParams mEt_Password_Params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		mLin_Password.addView(mIv_Password, mIv_Password_Params);
		mLin_Password.addView(mEt_Password, mEt_Password_Params);
		LinearLayout.LayoutParams mLin_Password_Params = new LinearLayout.LayoutParams(
				DensityUtil.dip2px(mContext, LAYOUT_WIDTH), LinearLayout.LayoutParams.WRAP_CONTENT);
		mLin_Password_Params.topMargin = DensityUtil.dip2px(mContext, 10);

		// 登录按钮
		mTv_Login = newButton(5, "登录", "vg_login_orange.9.png");
		LinearLayout.LayoutParams mTv_Login_Params = new LinearLayout.LayoutParams(
				DensityUtil.dip2px(mContext, LAYOUT_WIDTH), DensityUtil.dip2px(mContext, 45));
		mTv_Login_Params.topMargin = DensityUtil.dip2px(mContext, 12);

		// 一键注册、设置与帮助
		mLin_Other = new LinearLayout(mContext);
		mTv_Register = newButton(6, "一键注册", "vg_login_green.9.png");
		mTv_Setting = newButton(7, "设置与帮助", "vg_login_green.9.png");
		// Width 0 with weight 1 splits the row equally between the two buttons; the same params
		// object serves both.
		LinearLayout.LayoutParams mTv_Other_Params = new LinearLayout.LayoutParams(0, DensityUtil.dip2px(mContext, 40), 1);
		mTv_Other_Params.leftMargin = DensityUtil.dip2px(mContext, 3);
		mTv_Other_Params.rightMargin = DensityUtil.dip2px(mContext, 3);
		mLin_Other.addView(mTv_Register, mTv_Other_Params);
		mLin_Other.addView(mTv_Setting, mTv_Other_Params);
		LinearLayout.LayoutParams mLin_Other_Params = new LinearLayout.LayoutParams(
				DensityUtil.dip2px(mContext, LAYOUT_WIDTH), LinearLayout.LayoutParams.WRAP_CONTENT);
		mLin_Other_Params.topMargin = DensityUtil.dip2px(mContext, 10);

		mLin_Dialog.addView(mTv_Title, mTv_Title_Params);
		mLin_Dialog.addView(mEt_Account, mEt_Account_Params);
		mLin_Dialog.addView(mLin_Password, mLin_Password_Params);
		mLin_Dialog.addView(mTv_Login, mTv_Login_Params);
		mLin_Dialog.addView(mLin_Other, mLin_Other_Params);
	}

	/**
	 * Builds a centred white-text button on an asset background and routes its taps to onClick,
	 * which tells the buttons apart by the id given here.
	 */
	private TextView newButton(int id, String text, String background) {
		TextView button = new TextView(mContext);
		button.setId(id);
		button.setText(text);
		button.setGravity(Gravity.CENTER);
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(mContext, 18));
		button.setTextColor(Color.WHITE);
		Drawable drawable = UIUtil.getDrawableFromAssets(mContext, background);
		button.setBackgroundDrawable(drawable);
		button.setOnClickListener(this);
		return button;
	}

	/**
	 * 填入本机保存的帐号，第一个帐号的密码
	 */
	private void setView() {
		// Codes keep their stored order; the first one decides the prefilled password, and an
		// empty list clears the field.
		List<String> codes = new ArrayList<String>();
		JSONArray accounts = getAccounts();
		for (int i = 0; i < accounts.length(); i++) {
			codes.add(accounts.optJSONObject(i).optString("code"));
		}
		mEt_Account.updateData(codes);
		mEt_Password.setText(codes.isEmpty() ? "" : getSavedPassword(codes.get(0)));
	}

	/**
	 * 注册成功界面返回时刷新帐号并显示
	 */
	public void onRestart() {
		setView();
		show();
	}

	/**
	 * Returns an empty array when nothing is stored or the text does not parse, so callers can
	 * loop without null checks.
	 */
	private JSONArray getAccounts() {
		try {
			String accounts = VG_GameCenter.getLocalityAccount(mContext);
			return TextUtils.isEmpty(accounts) ? new JSONArray() : new JSONArray(accounts);
		} catch (Exception e) {
			return new JSONArray();
		}
	}

	/**
	 * Rereads storage on each call and decrypts the password of the first entry whose code matches
	 * and whose password is not empty. For entries [{code a}, {code b, password p}], code b gives
	 * the decryption of p, and code c gives an empty string.
	 */
	private String getSavedPassword(String code) {
		JSONArray accounts = getAccounts();
		for (int i = 0; i < accounts.length(); i++) {
			JSONObject account = accounts.optJSONObject(i);
			if (account.optString("code").equals(code) && !TextUtils.isEmpty(account.optString("password"))) {
				return des.decrypt(account.optString("password"));
			}
		}
		return "";
	}

	/**
	 * Keeps every entry whose code differs, so all duplicates of the code are dropped, then saves
	 * the rest and refreshes the list and the password.
	 */
	private void removeAccount(String code) {
		JSONArray accounts = getAccounts();
		JSONArray rest = new JSONArray();
		for (int i = 0; i < accounts.length(); i++) {
			if (!accounts.optJSONObject(i).optString("code").equals(code)) {
				rest.put(accounts.optJSONObject(i));
			}
		}
		VG_GameCenter.saveLocalityAccount(mContext, rest.toString());
		setView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case 5:
			// The account is trimmed but the password is sent exactly as typed, so leading or
			// trailing spaces count as part of it.
			String account = mEt_Account.getText().trim();
			String password = mEt_Password.getText().toString();
			// An empty field on either side is refused locally, and no request is made.
			if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
				ToastHelper.show(mContext, "帐号和密码不能为空");
				break;
			}
			// A tap while a request is still in flight is ignored.
			if (isRunning) {
				break;
			}
			JSONObject obj = new JSONObject();
			try {
				obj.put("account", account);
				obj.put("password", password);
				obj.put("appId", VG_GameCenter.appid);
				obj.put("uuid", SimResolve.uuid);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The reply is parsed by AccountParser and arrives later through the callbacks;
			// urlRequestEnd expects result.obj to hold a ResponseResultVO.
			HttpUtil.getInstance().doPost(mContext, LOGIN_URL, obj.toString(), this, new AccountParser());
			break;
		case 6:
			// This method does not dismiss the login dialog when it opens the register or settings
			// dialog.
			new VG_QuickRegisterActivity(mContext).show();
			break;
		case 7:
			new VG_SettingActivity(mContext).show();
			break;
		default:
			break;
		}
	}

	@Override
	public void urlRequestStart(Object url) {
		isRunning = true;
		// A new loading dialog is created for each request, and the end and exception callbacks
		// dismiss it.
		vg_LoadingDialog = new VG_LoadingDialog(mContext, "正在登录......");
		vg_LoadingDialog.show();
	}

	@Override
	public void urlRequestEnd(CallBackResult result) {
		isRunning = false;
		vg_LoadingDialog.dismiss();
		// result.obj is cast without a check, so it must be a ResponseResultVO or null.
		ResponseResultVO resultVo = (ResponseResultVO) result.obj;
		if (resultVo != null && resultVo.isSuccess && resultVo.obj != null) {
			AccountVo vo = (AccountVo) resultVo.obj;
			// An empty LKEY leaves the previous key in Constants and in the preferences untouched.
			if (!TextUtils.isEmpty(resultVo.LKEY)) {
				Constants.lkey = resultVo.LKEY;
				SharedPreferencesUtils.setValueByKey(mContext, "lkey", resultVo.LKEY);
			}
			// The password is read from the field at response time, encrypted and stored in the
			// account with state true before the account is merged into the saved list.
			vo.password = des.encrypt(mEt_Password.getText().toString());
			vo.state = true;
			String accounts = VG_GameCenter.saveUserInfoByJson(VG_GameCenter.getLocalityAccount(mContext),
					vo.getJSONObject().toString());
			VG_GameCenter.saveLocalityAccount(mContext, accounts);
			VG_GameCenter.onLoginWork(mContext, vo);
		} else {
			// Shows the server's message when there is one, otherwise the generic network-error
			// toast.
			ToastHelper.show(mContext, resultVo == null || TextUtils.isEmpty(resultVo.msg) ? "网络异常，请稍后再试" : resultVo.msg);
		}
	}

	@Override
	public void urlRequestException(Object url) {
		// Clearing the flag here as well lets the player tap login again after a failed request.
		isRunning = false;
		vg_LoadingDialog.dismiss();
		ToastHelper.show(mContext, "网络异常，请稍后再试");
	}
}
