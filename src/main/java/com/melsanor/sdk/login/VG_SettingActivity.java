/*
 * Shows a settings-and-help dialog whose whole view tree is built in code, with no XML layout. The
 * constructor sets up the window, then calls initView to create, size and nest the views, attaches
 * the root, and finally calls setView to bind the floating-icon switch. The switch reads and flips
 * the static flag VG_GameCenter.isShowFloatBall and saves it under "isShow". Clicks on the
 * find-account row and the back label go through onClick, which picks an action by the view ids
 * set in initView.
 */
package com.melsanor.sdk.login;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melsanor.sdk.VG_GameCenter;
import com.melsanor.sdk.utils.DensityUtil;
import com.melsanor.sdk.utils.SharedPreferencesUtils;
import com.melsanor.sdk.utils.UIUtil;

/**
 * Acts as its own View.OnClickListener, so the click handlers at the end of the class serve views
 * created inside initView.
 */
public class VG_SettingActivity extends Dialog implements View.OnClickListener {
	
	/**
	 * Dialog size in dp, turned into pixels by DensityUtil.dip2px when the card's layout params
	 * are built.
	 */
	private final int DIALOG_WIDTH = 300;
	private final int DIALOG_HEIGHT = 200;
	
	private Drawable windowDrawable;
	private Context mContext;

	private RelativeLayout mRel_Main;
	private LinearLayout mLin_Dialog;
	
	private RelativeLayout mRel_Title;
	private RelativeLayout mRel_Suspension;
	private RelativeLayout mRel_FindMsg;
	private RelativeLayout mRel_Official;
	
	private TextView mTv_Title;
	private TextView mTv_Suspension;
	private TextView mTv_FindMsg;
	private TextView mTv_Official;
	
	private TextView mIv_back;
	private ImageView mIv_Suspension;
	private ImageView mIv_FullLine;
	private ImageView mIv_DottedLine_2;
	private ImageView mIv_DottedLine_3;
	/**
	 * Width in dp of every row and divider. Inside the 300 dp card this leaves 55 dp, split evenly
	 * by the card's CENTER_HORIZONTAL gravity, so each side gets 27.5 dp.
	 */
	private final int LAYOUT_WIDTH = 245;

	
	public VG_SettingActivity(Context context) {
		super(context);
		mContext = context;
		// Must come before setContentView, because the framework rejects window feature requests
		// once content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Touches outside the card do not close it, so the back label is the in-dialog way out.
		setCanceledOnTouchOutside(false);
		Window mWindow = getWindow();
		// A dim amount of 0 leaves the screen behind the dialog undimmed.
		mWindow.getAttributes().dimAmount = 0f;
		windowDrawable = UIUtil.getDrawableFromAssets(mContext, "vg_login_loading.png");
		mWindow.setBackgroundDrawable(windowDrawable);
		// Must run before setContentView, because mRel_Main is null until initView creates it.
		initView();
		setContentView(mRel_Main);
		// Runs after initView because it sets the background and listener of mIv_Suspension, which
		// initView creates.
		setView();
	}
	private void initView(){
		
		//初始化控件
		mRel_Main = new RelativeLayout(mContext);
		mLin_Dialog = new LinearLayout(mContext);
		mRel_Title = new RelativeLayout(mContext);
		
		mRel_Suspension = new RelativeLayout(mContext);
		mRel_FindMsg = new RelativeLayout(mContext);
		mRel_Official = new RelativeLayout(mContext);
		
		mTv_Title = new TextView(mContext);
		mTv_Suspension = new TextView(mContext);
		mTv_FindMsg = new TextView(mContext);
		mTv_Official = new TextView(mContext);
		
		mIv_back = new TextView(mContext);
		mIv_Suspension = new ImageView(mContext);
		mIv_FullLine = new ImageView(mContext);
		mIv_DottedLine_2 = new ImageView(mContext);
		mIv_DottedLine_3 = new ImageView(mContext);
		
		//设置控件ID
		mRel_Main.setId(0x01);
		mLin_Dialog.setId(0x02);
		mRel_Title.setId(0x03);
		
		mRel_Suspension.setId(0x05);
		mRel_FindMsg.setId(0x06);
		mRel_Official.setId(0x07);
		
		mTv_Title.setId(0x08);
		mTv_Suspension.setId(0x0A);
		mTv_FindMsg.setId(0x0B);
		mTv_Official.setId(0x0C);
		
		mIv_back.setId(0x0D);
		mIv_Suspension.setId(0x0F);
		mIv_FullLine.setId(0x10);
		mIv_DottedLine_2.setId(0x12);
		mIv_DottedLine_3.setId(0x13);
		
		//设置侦听器
		mTv_FindMsg.setOnClickListener(this);
		mIv_back.setOnClickListener(this);
		// A view holds only one OnClickListener, and setView later gives mIv_Suspension its own.
		// Clicks on the switch therefore run that listener, not this class's onClick.
		mIv_Suspension.setOnClickListener(this);
		
		/******** 设置控件布局 ********/
		//设置mRel_Main（根视图）布局
		RelativeLayout.LayoutParams mLin_Dialog_Params = new RelativeLayout.LayoutParams(
				DensityUtil.dip2px(mContext, DIALOG_WIDTH), DensityUtil.dip2px(mContext, DIALOG_HEIGHT));
		// Centres the fixed-size card inside the root layout, which fills the dialog window.
		mLin_Dialog_Params.addRule(RelativeLayout.CENTER_IN_PARENT);
		//设置mLin_Dialog（除遮罩层）布局
		Drawable mLin_Dialog_drawable = UIUtil.getDrawableFromAssets(mContext, "vg_login_dialog_background.9.png");
		mLin_Dialog.setBackgroundDrawable(mLin_Dialog_drawable);
		mLin_Dialog.setOrientation(LinearLayout.VERTICAL);
		mLin_Dialog.setGravity(Gravity.CENTER_HORIZONTAL);
		//设置mRel_Title（标题）布局
		LinearLayout.LayoutParams mRel_Title_Params = new LinearLayout.LayoutParams(
				DensityUtil.dip2px(mContext, LAYOUT_WIDTH),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		mRel_Title_Params.topMargin = DensityUtil.dip2px(mContext, 15);
		
		
		
		
		//设置mTv_Title（标题文字）布局
		RelativeLayout.LayoutParams mTv_Title_Params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		mTv_Title_Params.addRule(RelativeLayout.CENTER_IN_PARENT);
		mTv_Title.setText("设置与帮助");
		// Sets the size in raw pixels from a density-scaled value. The text follows screen density
		// but not the user's font-scale setting, unlike sp units.
		mTv_Title.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(mContext, 23f));
		mTv_Title.setTextColor(Color.parseColor("#96552a"));
		
		//设置mIv_back（退出按钮）布局
		RelativeLayout.LayoutParams mIv_back_Params = new RelativeLayout.LayoutParams(
				DensityUtil.dip2px(mContext, 45), DensityUtil.dip2px(mContext, 45));
		mIv_back_Params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		mIv_back_Params.addRule(RelativeLayout.CENTER_VERTICAL);
		// Declared final so the anonymous touch listener below can capture both images.
		final Drawable mIv_back_drawable = UIUtil.getDrawableFromAssets(mContext, "vg_login_back.png");
		final Drawable mIv_back_drawable_h = UIUtil.getDrawableFromAssets(mContext, "vg_login_back_h.png");
		mIv_back.setBackgroundDrawable(mIv_back_drawable);
		mIv_back.setText("返回");
		mIv_back.setGravity(Gravity.CENTER);
		mIv_back.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(mContext, 18));
		mIv_back.setTextColor(Color.parseColor("#96552a"));
		mIv_back.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Switches to the pressed image on ACTION_DOWN and back on ACTION_UP. Returning
				// false leaves the touch unconsumed, so the normal click still fires and reaches
				// onClick.
				if(event.getAction() == MotionEvent.ACTION_DOWN)
					mIv_back.setBackgroundDrawable(mIv_back_drawable_h);
				else if(event.getAction() == MotionEvent.ACTION_UP)
					mIv_back.setBackgroundDrawable(mIv_back_drawable);
				return false;
			}
		});
		
		
		//设置mRel_Suspension（悬浮图标）布局
		LinearLayout.LayoutParams mRel_Suspension_Params = new LinearLayout.LayoutParams(
				DensityUtil.dip2px(mContext, LAYOUT_WIDTH),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		mRel_Suspension_Params.topMargin = DensityUtil.dip2px(mContext, 8f);
		//设置mTv_Suspension（悬浮图标文字）布局
		RelativeLayout.LayoutParams mTv_Suspension_Params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		mTv_Suspension_Params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		mTv_Suspension_Params.addRule(RelativeLayout.CENTER_VERTICAL);
		mTv_Suspension.setText("游戏内显示悬浮图标");
		mTv_Suspension.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(mContext, 18));
		mTv_Suspension.setTextColor(Color.parseColor("#9d7d4f"));
		//设置mIv_Suspension（悬浮图标开关）布局
		RelativeLayout.LayoutParams mIv_Suspension_Params = new RelativeLayout.LayoutParams(
				DensityUtil.dip2px(mContext, 60),
				DensityUtil.dip2px(mContext, 30));
		mIv_Suspension_Params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		mIv_Suspension_Params.addRule(RelativeLayout.CENTER_VERTICAL);
		
		//设置mRel_FindMsg（找回用户名或密码）布局
		LinearLayout.LayoutParams mRel_FindMsg_Params = new LinearLayout.LayoutParams(
				DensityUtil.dip2px(mContext, LAYOUT_WIDTH),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		mRel_FindMsg_Params.topMargin = DensityUtil.dip2px(mContext, 8f);
		//设置mTv_FindMsg（找回用户名或密码文字）布局
		RelativeLayout.LayoutParams mTv_FindMsg_Params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		mTv_FindMsg_Params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		mTv_FindMsg_Params.addRule(RelativeLayout.CENTER_VERTICAL);
		mTv_FindMsg_Params.rightMargin = DensityUtil.dip2px(mContext, 5f);
		mTv_FindMsg.setText("找回帐号或密码");
		mTv_FindMsg.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(mContext, 18));
		mTv_FindMsg.setTextColor(Color.parseColor("#9d7d4f"));
		Drawable mTv_FindMsg_drawable = UIUtil.getDrawableFromAssets(mContext, "vg_login_findarrow.png");
		mTv_FindMsg.setCompoundDrawablesWithIntrinsicBounds(null, null, mTv_FindMsg_drawable, null);
		
		//设置mRel_Official（官网）布局
		LinearLayout.LayoutParams mRel_Official_Params = new LinearLayout.LayoutParams(
				DensityUtil.dip2px(mContext, LAYOUT_WIDTH),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		mRel_Official_Params.topMargin = DensityUtil.dip2px(mContext, 8f);
		//设置mTv_Official（官网文字）布局
		RelativeLayout.LayoutParams mTv_Official_Params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		mTv_Official_Params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		mTv_Official_Params.addRule(RelativeLayout.CENTER_VERTICAL);
		mTv_Official.setText("星河手游官网：www.starriver.example");
		// Keeps the link text on one line, so a long string cannot wrap and make the row taller.
		mTv_Official.setSingleLine(true);
		mTv_Official.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(mContext, 18));
		mTv_Official.setTextColor(Color.parseColor("#9d7d4f"));
		
		
		//设置mIv_FullLine（实线）布局
		LinearLayout.LayoutParams mIv_FullLine_Params = new LinearLayout.LayoutParams(
				DensityUtil.dip2px(mContext, LAYOUT_WIDTH),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		Drawable mIv_FullLine_drawable = UIUtil.getDrawableFromAssets(mContext, "vg_login_fullline.png");
		mIv_FullLine.setBackgroundDrawable(mIv_FullLine_drawable);
		
		//设置mIv_DottedLine_2（虚线2）布局
		LinearLayout.LayoutParams mIv_DottedLine_Params_2 = new LinearLayout.LayoutParams(
				DensityUtil.dip2px(mContext, LAYOUT_WIDTH),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		mIv_DottedLine_Params_2.topMargin = DensityUtil.dip2px(mContext, 7f);
		Drawable mIv_DottedLine_drawable_2 = UIUtil.getDrawableFromAssets(mContext, "vg_login_dottedline.png");
		mIv_DottedLine_2.setBackgroundDrawable(mIv_DottedLine_drawable_2);
		
		//设置mIv_DottedLine_3（虚线3）布局
		LinearLayout.LayoutParams mIv_DottedLine_Params_3 = new LinearLayout.LayoutParams(
				DensityUtil.dip2px(mContext, LAYOUT_WIDTH),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		mIv_DottedLine_Params_3.topMargin = DensityUtil.dip2px(mContext, 7f);
		// Loads its own drawable with a separate call instead of sharing the one used by the other
		// dotted line.
		Drawable mIv_DottedLine_drawable_3 = UIUtil.getDrawableFromAssets(mContext, "vg_login_dottedline.png");
		mIv_DottedLine_3.setBackgroundDrawable(mIv_DottedLine_drawable_3);
		
		
		//添加控件到父布局
		mRel_Title.addView(mTv_Title, mTv_Title_Params);
		mRel_Title.addView(mIv_back, mIv_back_Params);
		
		mRel_Suspension.addView(mTv_Suspension, mTv_Suspension_Params);
		mRel_Suspension.addView(mIv_Suspension, mIv_Suspension_Params);
		
		mRel_FindMsg.addView(mTv_FindMsg, mTv_FindMsg_Params);
		
		mRel_Official.addView(mTv_Official, mTv_Official_Params);
		
		// In the vertical card, addView order is the on-screen order: title, solid line, switch
		// row, dotted line, find row, dotted line, site row.
		mLin_Dialog.addView(mRel_Title, mRel_Title_Params);
		mLin_Dialog.addView(mIv_FullLine, mIv_FullLine_Params);
		mLin_Dialog.addView(mRel_Suspension, mRel_Suspension_Params);
		mLin_Dialog.addView(mIv_DottedLine_2, mIv_DottedLine_Params_2);
		mLin_Dialog.addView(mRel_FindMsg, mRel_FindMsg_Params);
		mLin_Dialog.addView(mIv_DottedLine_3, mIv_DottedLine_Params_3);
		mLin_Dialog.addView(mRel_Official, mRel_Official_Params);
		
		mRel_Main.addView(mLin_Dialog, mLin_Dialog_Params);
	}
	
	
	private void setView(){
		// Both images are loaded once here and captured by the click listener, so toggling never
		// reloads assets.
		final Drawable mIv_drawable_on = UIUtil.getDrawableFromAssets(mContext, "vg_login_button_on.png");
		final Drawable mIv_drawable_off = UIUtil.getDrawableFromAssets(mContext, "vg_login_button_off.png");
		
		// The first state shown comes from the static flag shared with VG_GameCenter, not from
		// preferences read here.
		if(VG_GameCenter.isShowFloatBall){
			mIv_Suspension.setBackgroundDrawable(mIv_drawable_on);
		} else {
			mIv_Suspension.setBackgroundDrawable(mIv_drawable_off);
		}
		mIv_Suspension.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Shows the image for the opposite of the current flag, then flips the flag, so
				// the image and the new value agree. For example, if the flag is true, the switch
				// shows off, the flag becomes false, and false is stored.
				if(VG_GameCenter.isShowFloatBall){
					mIv_Suspension.setBackgroundDrawable(mIv_drawable_off);
				} else {
					mIv_Suspension.setBackgroundDrawable(mIv_drawable_on);
				}
				VG_GameCenter.isShowFloatBall = !VG_GameCenter.isShowFloatBall;	
				// The in-memory flag changes first, then the new value is written under "isShow"
				// for later sessions.
				SharedPreferencesUtils.setValueByKey(mContext, "isShow", VG_GameCenter.isShowFloatBall);
				
			}
		});
	}
	@Override
	public void onClick(View v) {
		//隐藏输入法
		try {
			InputMethodManager imm = (InputMethodManager) 
					mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
			InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		int id = v.getId();
		switch (id) {
		// Opens the find-account dialog on top of this one without dismissing it, so closing that
		// dialog returns here.
		case 0x0B: // 找回账号或密码
			VG_FindMsgByMailActivity vg_FindMsgByMailActivity = new VG_FindMsgByMailActivity(mContext);
			vg_FindMsgByMailActivity.show();
			break;
		case 0x0D: // 返回
			// Closes only this dialog. The floating-icon setting was already saved when the switch
			// was tapped.
			dismiss();
			break;
		// Clicks from views with other ids are ignored.
		default:
			break;
		}
		
	}
}
