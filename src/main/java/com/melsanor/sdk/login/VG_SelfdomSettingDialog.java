/*
 * Builds, entirely in code, a dialog that shows the online account's assigned code, its login name
 * and its bound phone number, each as one row in a fixed-size box centered on the screen. The
 * constructor takes the account object from VG_GameCenter.onLineAccount and builds the view tree
 * in initView. setView then decides for each of the name and phone rows whether to show the stored
 * value or a green button. Tapping a button opens VG_SetAccountDialog or VG_SetPhoneNumDialog,
 * matched by the numeric view ids assigned in initView. The back key refreshes VG_FloatDialog and
 * closes this dialog.
 */
package com.melsanor.sdk.login;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melsanor.sdk.VG_GameCenter;
import com.melsanor.sdk.utils.DensityUtil;
import com.melsanor.sdk.utils.UIUtil;
import com.melsanor.sdk.vo.AccountVo;

/**
 * Acts as its own click listener. initView attaches it only to the two button containers.
 */
public class VG_SelfdomSettingDialog extends Dialog implements
		View.OnClickListener {

	/**
	 * Points to the most recently constructed instance. It is assigned in the constructor and
	 * never cleared in this class, so other code can reach the open dialog, for example to call
	 * setView after a value changes.
	 */
	public static VG_SelfdomSettingDialog dialog;
	/** 对话框的宽度L高度 */
	private final int DIALOG_WIDTH = 300;
	private final int DIALOG_HEIGHT = 250;
	/** 布局整体宽度 */
	private final int LAYOUT_WIDTH = 245;

	/**
	 * Context used to create every view, load every asset drawable and look up the input method
	 * service in onClick.
	 */
	private Context mContext;
	/**主布局*/
	private RelativeLayout mRel_Main;
	/**对话框*/
	private LinearLayout mLin_Dialog;
	/**对话框标题布局*/
	private RelativeLayout mRel_Title;
	/**对话框提示信息*/
	private RelativeLayout mRel_Msg;
	/**对话框V5布局*/
	private RelativeLayout mRel_V5Account;
	/**对话框用户名布局*/
	private RelativeLayout mRel_Account;
	/**对话框手机号布局*/
	private RelativeLayout mRel_PhoneNum;
	/**设置用户名按钮布局*/
	private RelativeLayout mRel_SetAccount;
	/**设置手机按钮布局*/
	private RelativeLayout mRel_SetPhoneNum;
	/**V5标签布局*/
	private LinearLayout mLin_V5Account;
	/**用户名标签布局*/
	private LinearLayout mLin_Account;
	/**手机号标签布局*/
	private LinearLayout mLin_PhoneNum;
	/**对话框标题*/
	private TextView mTv_Title;
	/**对话框提示信息*/
	private TextView mTv_Msg;
	/**V5标签*/
	private TextView mTv_V5Account;
	/**用户名标签*/
	private TextView mTv_Account;
	/**设置用户名按钮*/
	private TextView mTv_SetAccount;
	/**手机号标签*/
	private TextView mTv_PhoneNum;
	/**设置手机号按钮*/
	private TextView mTv_SetPhoneNum;
	/**对话框V5*/
	private ImageView mIv_V5Account;
	/**对话框用户*/
	private ImageView mIv_Account;
	/**对话框手机号*/
	private ImageView mIv_PhoneNum;
	/**全线*/
	private ImageView mIv_FullLine;
	/**虚线*/
	private ImageView mIv_DottedLine;
	/**
	 * Second separator line, placed between the V5 row and the account row. mIv_DottedLine sits
	 * between the account row and the phone row.
	 */
	private ImageView mIv_DottedLine_two;
	/**显示SDK分配的账号(静态)*/
	private EditText mEt_SetV5Account;
	/**用户设置的用户名(静态或者动态布局)*/
	private EditText mEt_SetAccount;
	/**用户设置的手机号(静态或者动态布局)*/
	private EditText mEt_SetPhoneNum;
	/**设置用户名对话框*/
	private VG_SetAccountDialog vg_SetAccountDialog;
	/**设置手机号对话框*/
	private VG_SetPhoneNumDialog vg_SetPhoneNumDialog;
	/**
	 * Loaded once in the constructor and used as the window background.
	 */
	private Drawable windowDrawable;
	/**
	 * Captured once in the constructor. setView reads loginName and loginPhone from this same
	 * object on each call, so later changes to its fields show on the next setView. A different
	 * object assigned to VG_GameCenter.onLineAccount afterwards is not seen here.
	 */
	private AccountVo accountVo;

	public VG_SelfdomSettingDialog(Context context) {
		super(context);
		mContext = context;
		accountVo = VG_GameCenter.onLineAccount;
		dialog = this;
		// Must come before setContentView, because Android rejects window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Touches outside the box do not close the dialog. onKeyDown handles the back key as the
		// way out.
		setCanceledOnTouchOutside(false);
		/** 初始化VIEW */
		initView();
		setContentView(mRel_Main);
		Window mWindow = getWindow();
		// A dim amount of 0 leaves the screen behind the dialog undarkened.
		mWindow.getAttributes().dimAmount = 0.0F;
		windowDrawable = UIUtil.getDrawableFromAssets(mContext,
				"vg_login_loading.png");
		mWindow.setBackgroundDrawable(windowDrawable);
		// Runs last because it changes the visibility and text of views that initView created.
		setView();
	}

	/**
	 * Picks a display for each row: a non-null, non-empty value appears in the read-only field,
	 * while null or "" shows the tap button instead. For example, loginName "abc" with loginPhone
	 * "" shows abc in the account row and the button in the phone row. The method is public so it
	 * can be called again to refresh the rows.
	 */
	public void setView(){
		if(accountVo.loginName!=null&&!accountVo.loginName.equals("")){
			ShowSetAccount(false);
		}else{
			ShowSetAccount(true);
		}
		
		if(accountVo.loginPhone!=null&&!accountVo.loginPhone.equals("")){
			ShowSetPhoneNum(false);
		}else{
			ShowSetPhoneNum(true);
		}
	}
	
	/**
	 * Creates every view, then gives each one its id, style and layout params, then nests them.
	 * Nothing appears until the constructor passes mRel_Main to setContentView.
	 */
	private void initView() {
		mRel_Main = new RelativeLayout(mContext);
		mLin_Dialog = new LinearLayout(mContext);
		mRel_Title = new RelativeLayout(mContext);
		mRel_Msg = new RelativeLayout(mContext);
		mRel_V5Account = new RelativeLayout(mContext);
		mRel_Account = new RelativeLayout(mContext);
		mRel_SetAccount = new RelativeLayout(mContext);
		mRel_PhoneNum = new RelativeLayout(mContext);
		mRel_SetPhoneNum = new RelativeLayout(mContext);
		mLin_V5Account = new LinearLayout(mContext);
		mLin_Account = new LinearLayout(mContext);
		mLin_PhoneNum = new LinearLayout(mContext);
		mTv_Title = new TextView(mContext);
		mTv_Msg = new TextView(mContext);
		mTv_V5Account = new TextView(mContext);
		mTv_Account = new TextView(mContext);
		mTv_SetAccount = new TextView(mContext);
		mTv_PhoneNum = new TextView(mContext);
		mTv_SetPhoneNum = new TextView(mContext);
		mIv_V5Account = new ImageView(mContext);
		mIv_Account = new ImageView(mContext);
		mIv_PhoneNum = new ImageView(mContext);
		mIv_FullLine = new ImageView(mContext);
		mIv_DottedLine = new ImageView(mContext);
		mIv_DottedLine_two = new ImageView(mContext);
		mEt_SetV5Account = new EditText(mContext);
		mEt_SetAccount = new EditText(mContext);
		mEt_SetPhoneNum = new EditText(mContext);

		// Hand-assigned ids. onClick switches on 6 and 8, so mRel_SetAccount and mRel_SetPhoneNum
		// must keep those values. The V5-row views get no id.
		mRel_Main.setId(1);
		mLin_Dialog.setId(2);
		mRel_Title.setId(3);
		mRel_Msg.setId(4);
		mRel_Account.setId(5);
		mRel_SetAccount.setId(6);
		mRel_PhoneNum.setId(7);
		mRel_SetPhoneNum.setId(8);
		mLin_Account.setId(9);
		mLin_PhoneNum.setId(10);
		mTv_Title.setId(11);
		mTv_Msg.setId(12);
		mTv_Account.setId(13);
		mTv_SetAccount.setId(14);
		mTv_PhoneNum.setId(15);
		mTv_SetPhoneNum.setId(16);
		mIv_Account.setId(17);
		mIv_PhoneNum.setId(18);
		mIv_FullLine.setId(19);
		mIv_DottedLine.setId(20);
		mEt_SetAccount.setId(21);
		mEt_SetPhoneNum.setId(22);

		/** 设置监听 */
		mRel_SetAccount.setOnClickListener(this);
		// Only these two containers get this class as their click listener, so onClick receives
		// clicks from them alone.
		mRel_SetPhoneNum.setOnClickListener(this);

		// Normal and pressed backgrounds shared by both buttons. The touch listeners below swap
		// between them.
		final Drawable green_drawable = UIUtil.getDrawableFromAssets(mContext,
				"vg_login_green.9.png");
		final Drawable green_drawable_h = UIUtil.getDrawableFromAssets(mContext,
				"vg_login_green_h.9.png");

		/** 对话框参数 */
		RelativeLayout.LayoutParams mLin_Dialog_Params = new RelativeLayout.LayoutParams(
				DensityUtil.dip2px(mContext, DIALOG_WIDTH),
				DensityUtil.dip2px(mContext, DIALOG_HEIGHT));
		// Centers the 300 by 250 box inside the full-window mRel_Main.
		mLin_Dialog_Params.addRule(RelativeLayout.CENTER_IN_PARENT);

		Drawable mLin_Dialog_drawable = UIUtil.getDrawableFromAssets(mContext,
				"vg_login_dialog_background.9.png");
		mLin_Dialog.setBackgroundDrawable(mLin_Dialog_drawable);
		mLin_Dialog.setOrientation(LinearLayout.VERTICAL);
		// Stacks children vertically and centers them horizontally. Each row is LAYOUT_WIDTH (245)
		// wide, leaving a side margin inside the 300-wide box.
		mLin_Dialog.setGravity(Gravity.CENTER_HORIZONTAL);

		/** 对话框标题布局参数 */
		LinearLayout.LayoutParams mRel_Title_Params = new LinearLayout.LayoutParams(
				DensityUtil.dip2px(mContext, LAYOUT_WIDTH),
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Each stacked child carries a top margin, which sets the vertical spacing from the item
		// above it.
		mRel_Title_Params.topMargin = DensityUtil.dip2px(mContext, 15);
		/** 对话框标题参数 */
		RelativeLayout.LayoutParams mTv_Title_Params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mTv_Title_Params.addRule(RelativeLayout.CENTER_IN_PARENT);
		mTv_Title.setText("设置个性帐号");
		// Text sizes pass through DensityUtil.dip2px and are applied in pixel units
		// (COMPLEX_UNIT_PX), so TextView uses the returned value as is and does not scale it
		// again.
		mTv_Title.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				DensityUtil.dip2px(mContext, 23));
		mTv_Title.setTextColor(Color.parseColor("#96552a"));

		/** 对话框提示布局参数 */
		LinearLayout.LayoutParams mRel_Msg_Params = new LinearLayout.LayoutParams(
				DensityUtil.dip2px(mContext, LAYOUT_WIDTH),
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mRel_Msg_Params.topMargin = DensityUtil.dip2px(mContext, 8);
		/** 对话框提示参数 */
		RelativeLayout.LayoutParams mTv_Msg_Params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mTv_Msg.setText("用户名和手机号均可作为帐号登录");
		mTv_Msg.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				DensityUtil.dip2px(mContext, 16));
		mTv_Msg.setTextColor(Color.parseColor("#9d7d4f"));

		LinearLayout.LayoutParams mLin_V5Account_Params = new LinearLayout.LayoutParams(
				DensityUtil.dip2px(mContext, LAYOUT_WIDTH),
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// The V5 row is a horizontal strip: a 22 by 22 icon, a label, then a field container.
		mLin_V5Account_Params.topMargin = DensityUtil.dip2px(mContext, 10);
		mLin_V5Account.setGravity(Gravity.CENTER_VERTICAL);
		mLin_V5Account.setOrientation(LinearLayout.HORIZONTAL);

		LinearLayout.LayoutParams mIv_V5Account_Params = new LinearLayout.LayoutParams(
				DensityUtil.dip2px(mContext, 22),
				DensityUtil.dip2px(mContext, 22));
		Drawable mIv_V5Account_drawable = UIUtil.getDrawableFromAssets(
				mContext, "vg_login_v5.png");
		mIv_V5Account.setBackgroundDrawable(mIv_V5Account_drawable);
		
		LinearLayout.LayoutParams mTv_V5Account_Params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mTv_V5Account_Params.leftMargin = DensityUtil.dip2px(mContext, 5);
		mTv_V5Account.setText("V5帐号       ");
		mTv_V5Account.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				DensityUtil.dip2px(mContext, 18));
		mTv_V5Account.setTextColor(Color.parseColor("#9d7d4f"));

		LinearLayout.LayoutParams mRel_V5Account_Params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				DensityUtil.dip2px(mContext, 30));
		// Weight 1 lets the field container take the width left after the icon and the label
		// within the 245-wide row.
		mRel_V5Account_Params.weight = 1;
		mRel_V5Account_Params.leftMargin = DensityUtil.dip2px(mContext, 5);

		RelativeLayout.LayoutParams mEt_SetV5Account_Params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mEt_SetV5Account_Params.topMargin = DensityUtil.dip2px(mContext, 2);
		mEt_SetV5Account_Params.addRule(RelativeLayout.CENTER_VERTICAL);
		// Removing the EditText's own background lets the container's text background show
		// through.
		mEt_SetV5Account.setBackgroundResource(0);
		// Disabled, so the field only displays the code and cannot be edited.
		mEt_SetV5Account.setEnabled(false);
		mEt_SetV5Account.setSingleLine(true);
		mEt_SetV5Account.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				DensityUtil.dip2px(mContext, 16));
		mEt_SetV5Account.setTextColor(Color.WHITE);
		// Right-aligned text with 5 units of right padding, so the value sits against the right
		// edge of its container.
		mEt_SetV5Account.setGravity(Gravity.RIGHT);
		mEt_SetV5Account.setPadding(-1, 0, DensityUtil.dip2px(mContext, 5), 0);
		// Filled once here. setView does not refresh the V5 field.
		mEt_SetV5Account.setText(accountVo.code);

		Drawable text_background_drawable = UIUtil.getDrawableFromAssets(
				mContext, "vg_login_text_background.9.png");
		// The V5 row always keeps the text background, unlike the other two rows, whose background
		// ShowSetAccount and ShowSetPhoneNum toggle.
		mRel_V5Account.setBackgroundDrawable(text_background_drawable);

		LinearLayout.LayoutParams mLin_Account_Params = new LinearLayout.LayoutParams(
				DensityUtil.dip2px(mContext, LAYOUT_WIDTH),
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mLin_Account_Params.topMargin = DensityUtil.dip2px(mContext, 10);
		mLin_Account.setGravity(Gravity.CENTER_VERTICAL);
		mLin_Account.setOrientation(LinearLayout.HORIZONTAL);

		LinearLayout.LayoutParams mIv_Account_Params = new LinearLayout.LayoutParams(
				DensityUtil.dip2px(mContext, 22),
				DensityUtil.dip2px(mContext, 22));
		Drawable mIv_Account_drawable = UIUtil.getDrawableFromAssets(
				mContext, "vg_login_account.png");
		mIv_Account.setBackgroundDrawable(mIv_Account_drawable);
		
		LinearLayout.LayoutParams mTv_Account_Params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mTv_Account_Params.leftMargin = DensityUtil.dip2px(mContext, 5);
		mTv_Account.setText("设置用户名");
		mTv_Account.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				DensityUtil.dip2px(mContext, 18));
		mTv_Account.setTextColor(Color.parseColor("#9d7d4f"));

		LinearLayout.LayoutParams mRel_Account_Params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				DensityUtil.dip2px(mContext, 30));
		mRel_Account_Params.weight = 1;
		mRel_Account_Params.leftMargin = DensityUtil.dip2px(mContext, 5);

		RelativeLayout.LayoutParams mEt_SetAccount_Params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mEt_SetAccount_Params.topMargin = DensityUtil.dip2px(mContext, 2);
		mEt_SetAccount_Params.addRule(RelativeLayout.CENTER_VERTICAL);

		mEt_SetAccount.setBackgroundResource(0);
		// Read-only display for an existing login name. ShowSetAccount fills it.
		mEt_SetAccount.setEnabled(false);
		mEt_SetAccount.setSingleLine(true);
		mEt_SetAccount.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				DensityUtil.dip2px(mContext, 16));
		mEt_SetAccount.setTextColor(Color.WHITE);
		mEt_SetAccount.setGravity(Gravity.RIGHT);
		mEt_SetAccount.setPadding(-1, 0, DensityUtil.dip2px(mContext, 5), 0);

		RelativeLayout.LayoutParams mRel_SetAccount_Params = new RelativeLayout.LayoutParams(
				DensityUtil.dip2px(mContext, 70),
				DensityUtil.dip2px(mContext, 30));
		// A 70 by 30 button pinned to the right edge and vertically centered, in the same
		// container as the name field. ShowSetAccount keeps only one of the two visible.
		mRel_SetAccount_Params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		mRel_SetAccount_Params.addRule(RelativeLayout.CENTER_VERTICAL);

		mRel_SetAccount.setBackgroundDrawable(green_drawable);
		// Shows the pressed image on ACTION_DOWN and restores the normal one on ACTION_UP.
		// Returning false leaves the event unconsumed, so the view's normal click handling still
		// reaches onClick.
		mRel_SetAccount.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					mRel_SetAccount.setBackgroundDrawable(green_drawable_h);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					mRel_SetAccount.setBackgroundDrawable(green_drawable);
				}
				return false;
			}
		});
		RelativeLayout.LayoutParams mTv_SetAccount_Params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mTv_SetAccount_Params.addRule(RelativeLayout.CENTER_IN_PARENT);

		// Default button label, shown while no login name is set.
		mTv_SetAccount.setText("未设置");
		mTv_SetAccount.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				DensityUtil.dip2px(mContext, 18));
		mTv_SetAccount.setTextColor(Color.WHITE);
		
		LinearLayout.LayoutParams mLin_PhoneNum_Params = new LinearLayout.LayoutParams(
				DensityUtil.dip2px(mContext, LAYOUT_WIDTH),
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mLin_PhoneNum_Params.topMargin = DensityUtil.dip2px(mContext, 10);
		mLin_PhoneNum.setGravity(Gravity.CENTER_VERTICAL);
		mLin_PhoneNum.setOrientation(LinearLayout.HORIZONTAL);

		LinearLayout.LayoutParams mIv_PhoneNum_Params = new LinearLayout.LayoutParams(
				DensityUtil.dip2px(mContext, 22),
				DensityUtil.dip2px(mContext, 22));
		Drawable mIv_PhoneNum_drawable = UIUtil.getDrawableFromAssets(
				mContext, "vg_login_phone.png");
		mIv_PhoneNum.setBackgroundDrawable(mIv_PhoneNum_drawable);
		
		LinearLayout.LayoutParams mTv_PhoneNum_Params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mTv_PhoneNum_Params.leftMargin = DensityUtil.dip2px(mContext, 5);
		mTv_PhoneNum.setText("绑定手机号");
		mTv_PhoneNum.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				DensityUtil.dip2px(mContext, 18));
		mTv_PhoneNum.setTextColor(Color.parseColor("#9d7d4f"));

		LinearLayout.LayoutParams mRel_PhoneNum_Params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				DensityUtil.dip2px(mContext, 30));
		mRel_PhoneNum_Params.weight = 1;
		mRel_PhoneNum_Params.leftMargin = DensityUtil.dip2px(mContext, 5);

		RelativeLayout.LayoutParams mEt_SetPhoneNum_Params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mEt_SetPhoneNum_Params.topMargin = DensityUtil.dip2px(mContext, 2);
		mEt_SetPhoneNum_Params.addRule(RelativeLayout.CENTER_VERTICAL);
		mEt_SetPhoneNum.setBackgroundResource(0);
		mEt_SetPhoneNum.setSingleLine(true);
		// Read-only display for a bound phone number. ShowSetPhoneNum fills it.
		mEt_SetPhoneNum.setEnabled(false);
		mEt_SetPhoneNum.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				DensityUtil.dip2px(mContext, 16));
		mEt_SetPhoneNum.setTextColor(Color.WHITE);
		mEt_SetPhoneNum.setGravity(Gravity.RIGHT);
		mEt_SetPhoneNum.setPadding(-1, 0, DensityUtil.dip2px(mContext, 5), 0);

		RelativeLayout.LayoutParams mRel_SetPhoneNum_Params = new RelativeLayout.LayoutParams(
				DensityUtil.dip2px(mContext, 70),
				DensityUtil.dip2px(mContext, 30));
		// Same placement as the account button: right edge, vertically centered, sharing the
		// container with the phone field.
		mRel_SetPhoneNum_Params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		mRel_SetPhoneNum_Params.addRule(RelativeLayout.CENTER_VERTICAL);
		mRel_SetPhoneNum.setBackgroundDrawable(green_drawable);
		// Same pressed-state swap as the account button. Returning false keeps the click reaching
		// onClick.
		mRel_SetPhoneNum
				.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							mRel_SetPhoneNum
									.setBackgroundDrawable(green_drawable_h);
						} else if (event.getAction() == MotionEvent.ACTION_UP) {
							mRel_SetPhoneNum.setBackgroundDrawable(green_drawable);
						}
						return false;
					}
				});
		RelativeLayout.LayoutParams mTv_SetPhoneNum_Params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mTv_SetPhoneNum_Params.addRule(RelativeLayout.CENTER_IN_PARENT);
		// Default button label, shown while no phone number is bound.
		mTv_SetPhoneNum.setText("未绑定");
		mTv_SetPhoneNum.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				DensityUtil.dip2px(mContext, 18));
		mTv_SetPhoneNum.setTextColor(Color.WHITE);

		// 全线布局参数
		LinearLayout.LayoutParams mIv_FullLine_Params = new LinearLayout.LayoutParams(
				DensityUtil.dip2px(mContext, LAYOUT_WIDTH),
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Full-width line placed directly under the title.
		mIv_FullLine_Params.topMargin = DensityUtil.dip2px(mContext, 7);
		Drawable mIv_FullLine_drawable = UIUtil.getDrawableFromAssets(
				mContext, "vg_login_fullline.png");
		mIv_FullLine.setBackgroundDrawable(mIv_FullLine_drawable);

		LinearLayout.LayoutParams mIv_DottedLine_Params = new LinearLayout.LayoutParams(
				DensityUtil.dip2px(mContext, LAYOUT_WIDTH),
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Dotted separators use the same asset and the same 5-unit top margin as
		// mIv_DottedLine_two.
		mIv_DottedLine_Params.topMargin = DensityUtil.dip2px(mContext, 5);
		Drawable mIv_DottedLine_drawable = UIUtil.getDrawableFromAssets(
				mContext, "vg_login_dottedline.png");
		mIv_DottedLine.setBackgroundDrawable(mIv_DottedLine_drawable);

		LinearLayout.LayoutParams mIv_DottedLine_two_Params = new LinearLayout.LayoutParams(
				DensityUtil.dip2px(mContext, LAYOUT_WIDTH),
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mIv_DottedLine_two_Params.topMargin = DensityUtil.dip2px(mContext, 5);
		Drawable mIv_DottedLine_two_drawable = UIUtil.getDrawableFromAssets(
				mContext, "vg_login_dottedline.png");
		mIv_DottedLine_two.setBackgroundDrawable(mIv_DottedLine_two_drawable);

		/** 布局之间关系绑定 */
		mRel_Title.addView(mTv_Title, mTv_Title_Params);
		mRel_Msg.addView(mTv_Msg, mTv_Msg_Params);
		
		mLin_V5Account.addView(mIv_V5Account, mIv_V5Account_Params);
		mLin_V5Account.addView(mTv_V5Account, mTv_V5Account_Params);
		mLin_V5Account.addView(mRel_V5Account, mRel_V5Account_Params);
		// The V5 container holds only its read-only field and has no button.
		mRel_V5Account.addView(mEt_SetV5Account, mEt_SetV5Account_Params);
		
		mLin_Account.addView(mIv_Account, mIv_Account_Params);
		mLin_Account.addView(mTv_Account, mTv_Account_Params);
		mLin_Account.addView(mRel_Account, mRel_Account_Params);
		mRel_Account.addView(mEt_SetAccount, mEt_SetAccount_Params);
		// Added after the name field, so it would be drawn over the field if both were visible.
		// ShowSetAccount prevents that by hiding one.
		mRel_Account.addView(mRel_SetAccount, mRel_SetAccount_Params);
		mRel_SetAccount.addView(mTv_SetAccount, mTv_SetAccount_Params);

		mLin_PhoneNum.addView(mIv_PhoneNum, mIv_PhoneNum_Params);
		mLin_PhoneNum.addView(mTv_PhoneNum, mTv_PhoneNum_Params);
		mLin_PhoneNum.addView(mRel_PhoneNum, mRel_PhoneNum_Params);
		mRel_PhoneNum.addView(mEt_SetPhoneNum, mEt_SetPhoneNum_Params);
		mRel_PhoneNum.addView(mRel_SetPhoneNum, mRel_SetPhoneNum_Params);
		mRel_SetPhoneNum.addView(mTv_SetPhoneNum, mTv_SetPhoneNum_Params);
		
		// Final vertical order: title, full line, message, V5 row, dotted line, account row,
		// dotted line, phone row.
		mLin_Dialog.addView(mRel_Title, mRel_Title_Params);
		mLin_Dialog.addView(mIv_FullLine, mIv_FullLine_Params);
		mLin_Dialog.addView(mRel_Msg, mRel_Msg_Params);
		mLin_Dialog.addView(mLin_V5Account, mLin_V5Account_Params);
		mLin_Dialog.addView(mIv_DottedLine_two, mIv_DottedLine_two_Params);
		mLin_Dialog.addView(mLin_Account, mLin_Account_Params);
		mLin_Dialog.addView(mIv_DottedLine, mIv_DottedLine_Params);
		mLin_Dialog.addView(mLin_PhoneNum, mLin_PhoneNum_Params);
		
		// mRel_Main becomes the dialog content, with the box centered by its params.
		mRel_Main.addView(mLin_Dialog, mLin_Dialog_Params);
	}

	/*** 设置用户名按钮是否显示 */
	private void ShowSetAccount(boolean isShow) {

		// The text background is loaded on every call, even though only the false branch uses it.
		Drawable text_background_drawable = UIUtil.getDrawableFromAssets(
				mContext, "vg_login_text_background.9.png");
		if (isShow) {
			mRel_SetAccount.setVisibility(View.VISIBLE);
			mEt_SetAccount.setVisibility(View.GONE);

			// Clearing the container background leaves just the green button showing in the field
			// area.
			mRel_Account.setBackgroundResource(0);
		} else {
			mRel_SetAccount.setVisibility(View.GONE);
			mEt_SetAccount.setVisibility(View.VISIBLE);

			// The name is re-read from accountVo on each call, so a changed loginName appears when
			// setView runs again.
			mEt_SetAccount.setText(accountVo.loginName);
			mRel_Account.setBackgroundDrawable(text_background_drawable);
		}
	}

	/*** 设置手机号按钮是否显示 */
	private void ShowSetPhoneNum(boolean isShow) {

		// Loaded on every call, as in ShowSetAccount.
		Drawable text_background_drawable = UIUtil.getDrawableFromAssets(
				mContext, "vg_login_text_background.9.png");
		if (isShow) {
			mRel_SetPhoneNum.setVisibility(View.VISIBLE);
			mEt_SetPhoneNum.setVisibility(View.GONE);

			// With no phone bound, the container background is cleared so only the bind button
			// shows.
			mRel_PhoneNum.setBackgroundResource(0);
		} else {
			mRel_SetPhoneNum.setVisibility(View.GONE);
			mEt_SetPhoneNum.setVisibility(View.VISIBLE);

			// The phone number is re-read from accountVo on each call.
			mEt_SetPhoneNum.setText(accountVo.loginPhone);
			mRel_PhoneNum.setBackgroundDrawable(text_background_drawable);
		}
	}

	/** 监听 */
	@Override
	public void onClick(View v) {
		// Hides the soft keyboard first. If no view has focus, getCurrentFocus returns null and
		// the call throws. The catch prints the error and carries on, so the sub-dialog still
		// opens.
		try {
			InputMethodManager imm = (InputMethodManager) mContext
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Matches the ids given with setId in initView: 6 is mRel_SetAccount and 8 is
		// mRel_SetPhoneNum.
		int index = v.getId();
		switch (index) {
		case 6:
			// Each tap builds a new sub-dialog. The field keeps only the latest one.
			vg_SetAccountDialog = new VG_SetAccountDialog(mContext);
			vg_SetAccountDialog.show();
			break;
		case 8:
			// Same pattern for the phone button: a fresh VG_SetPhoneNumDialog is built and shown
			// on each tap.
			vg_SetPhoneNumDialog = new VG_SetPhoneNumDialog(mContext);
			vg_SetPhoneNumDialog.show();
			break;
		default:
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When VG_FloatDialog.dialog exists, the back key refreshes it with setView, dismisses
		// this dialog and consumes the event. For any other key, or when that dialog is null, the
		// default Dialog handling applies.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(VG_FloatDialog.dialog!=null){
				VG_FloatDialog.dialog.setView();
				dismiss();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
