/*
 * Builds a phone-binding dialog entirely in code, checks the typed number locally and posts it to
 * a service that sends a verification code. The constructor runs initView to assemble the view
 * tree, then installs it as the content view. A tap on the button row reaches onClick, which hides
 * the keyboard, validates the number and passes a JSON body to the inner SetPhoneNum_NetWork. That
 * helper's callbacks show and dismiss the loading dialog held in the outer vg_LoadingDialog field.
 * On success they open VG_PhoneCheckDialog with the same number and close this dialog.
 */
package com.melsanor.sdk.login;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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
import com.melsanor.sdk.net.HttpUtil;
import com.melsanor.sdk.net.IUrlRequestCallBack;
import com.melsanor.sdk.net.Mlog;
import com.melsanor.sdk.utils.DensityUtil;
import com.melsanor.sdk.utils.ToastHelper;
import com.melsanor.sdk.utils.UIUtil;
import com.melsanor.sdk.utils.VG_LoadingDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class VG_SetPhoneNumDialog extends Dialog implements View.OnClickListener{

    /**
     * Sizes in dp, converted with DensityUtil.dip2px where used: the card is 300 by 250 dp, and
     * each inner row is 245 dp wide, leaving (300 - 245) / 2 = 27.5 dp on each side once centered
     * horizontally.
     */
    private final int DIALOG_WIDTH = 300;
    private final int DIALOG_HEIGHT = 250;
    private final int LAYOUT_WIDTH = 245;

    private RelativeLayout mRel_Main;
    private LinearLayout mLin_Dialog;
    private RelativeLayout mRel_Title;
    private RelativeLayout mRel_Msg;
    private RelativeLayout mRel_Save;

    private LinearLayout mLin_PhoneNum;

    private TextView mTv_Title;
    private TextView mTv_Msg;
    private ImageView mIv_PhoneNum;
    private TextView mTv_Save;

    private EditText mEt_PhoneNum;
    private ImageView mIv_FullLine;

    private Drawable windowDrawable;

    /**
     * One helper per dialog, so its isRunning flag only guards requests started from this
     * instance.
     */
    private SetPhoneNum_NetWork phoneNum_NetWork = new SetPhoneNum_NetWork();
    private Context mContext;
    /**
     * Assigned in urlRequestStart and dismissed in urlRequestEnd and urlRequestException, so those
     * two callbacks rely on urlRequestStart having run first.
     */
    private VG_LoadingDialog vg_LoadingDialog;

    public VG_SetPhoneNumDialog(Context context)
    {
        super(context);
        this.mContext = context;
        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        // Must run before setContentView, because mRel_Main is only created inside initView.
        initView();
        setContentView(mRel_Main);
        Window mWindow = getWindow();
        // A dim amount of zero leaves the screen behind the dialog undimmed.
        mWindow.getAttributes().dimAmount = 0.00f;
        windowDrawable = UIUtil.getDrawableFromAssets(mContext, "vg_login_loading.png");
        mWindow.setBackgroundDrawable(windowDrawable);
    }

    private void initView()
    {
        mRel_Main = new RelativeLayout(mContext);
        mLin_Dialog = new LinearLayout(mContext);
        mRel_Title = new RelativeLayout(mContext);
        mRel_Msg = new RelativeLayout(mContext);
        mRel_Save = new RelativeLayout(mContext);
        mLin_PhoneNum = new LinearLayout(mContext);

        mTv_Title = new TextView(mContext);
        mTv_Msg = new TextView(mContext);
        mIv_PhoneNum = new ImageView(mContext);
        mTv_Save = new TextView(mContext);

        mEt_PhoneNum = new EditText(mContext);
        mIv_FullLine = new ImageView(mContext);

        // onClick tells views apart by these fixed ids; the save row is matched as case 5, so
        // changing this id means changing that case too.
        mRel_Main.setId(1);
        mLin_Dialog.setId(2);
        mRel_Title.setId(3);
        mRel_Msg.setId(4);
        mRel_Save.setId(5);
        mLin_PhoneNum.setId(6);
        mTv_Title.setId(7);
        mTv_Msg.setId(8);
        mIv_PhoneNum.setId(9);
        mTv_Save.setId(10);
        mEt_PhoneNum.setId(11);
        mIv_FullLine.setId(12);

        // The listener sits on the whole row rather than on the label, so a tap anywhere on the
        // button counts.
        mRel_Save.setOnClickListener(this);

        // Normal and pressed images are loaded once and kept final, so the touch listener below
        // can swap between them.
        final Drawable mRel_Save_drawable = UIUtil.getDrawableFromAssets(mContext, "vg_login_enter_long.png");
        final Drawable mRel_Save_drawable_h = UIUtil.getDrawableFromAssets(mContext, "vg_login_enter_h_long.png");

        // Makes the card a fixed 300 by 250 dp block, centered in the full-window RelativeLayout.
        LayoutParams mLin_Dialog_Params = new LayoutParams(DensityUtil.dip2px(mContext,DIALOG_WIDTH), DensityUtil.dip2px(mContext,DIALOG_HEIGHT));
        mLin_Dialog_Params.addRule(RelativeLayout.CENTER_IN_PARENT);

        Drawable mLin_Dialog_drawable = UIUtil.getDrawableFromAssets(mContext, "vg_login_dialog_background.9.png");
        mLin_Dialog.setBackgroundDrawable(mLin_Dialog_drawable);
        mLin_Dialog.setOrientation(LinearLayout.VERTICAL);
        mLin_Dialog.setGravity(Gravity.CENTER_HORIZONTAL);

        LinearLayout.LayoutParams mRel_Title_Params = new LinearLayout.LayoutParams(DensityUtil.dip2px(mContext,LAYOUT_WIDTH), ViewGroup.LayoutParams.WRAP_CONTENT);
        mRel_Title_Params.topMargin = DensityUtil.dip2px(mContext,15);
        LayoutParams mTv_Title_Params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mTv_Title_Params.addRule(RelativeLayout.CENTER_IN_PARENT);
        mTv_Title.setText("绑定手机号");
        mTv_Title.setTextSize(TypedValue.COMPLEX_UNIT_PX,DensityUtil.dip2px(mContext,23));
        mTv_Title.setTextColor(Color.parseColor("#96552a"));

        LinearLayout.LayoutParams mRel_Msg_Params = new LinearLayout.LayoutParams(DensityUtil.dip2px(mContext,LAYOUT_WIDTH), ViewGroup.LayoutParams.WRAP_CONTENT);
        mRel_Msg_Params.topMargin = DensityUtil.dip2px(mContext,8);
        LayoutParams mTv_Msg_Params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mTv_Msg.setText("绑定手机号就可以使用手机号登录哦～");
        mTv_Msg.setTextSize(TypedValue.COMPLEX_UNIT_PX,DensityUtil.dip2px(mContext,19));
        mTv_Msg.setTextColor(Color.parseColor("#9d7d4f"));

        LinearLayout.LayoutParams mLin_PhoneNum_Params = new LinearLayout.LayoutParams(DensityUtil.dip2px(mContext,LAYOUT_WIDTH), ViewGroup.LayoutParams.WRAP_CONTENT);
        mLin_PhoneNum_Params.topMargin = DensityUtil.dip2px(mContext,10);
        mLin_PhoneNum.setGravity(Gravity.CENTER_VERTICAL);
        Drawable mLin_PhoneNum_drawable = UIUtil.getDrawableFromAssets(mContext, "vg_login_edit_border_normal.9.png");
        mLin_PhoneNum.setBackgroundDrawable(mLin_PhoneNum_drawable);

        LinearLayout.LayoutParams mIv_PhoneNum_Params = new LinearLayout.LayoutParams(DensityUtil.dip2px(mContext,22), DensityUtil.dip2px(mContext,22));
        mIv_PhoneNum_Params.leftMargin = DensityUtil.dip2px(mContext,10);
        mIv_PhoneNum_Params.topMargin = DensityUtil.dip2px(mContext,2);
        Drawable mIv_PhoneNum_drawable = UIUtil.getDrawableFromAssets(mContext, "vg_login_phone.png");
        mIv_PhoneNum.setBackgroundDrawable(mIv_PhoneNum_drawable);

        // With weight 1, the field takes whatever width is left after the 22 dp icon and its 10 dp
        // left margin.
        LinearLayout.LayoutParams mEt_PhoneNum_Params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mEt_PhoneNum_Params.weight = 1.0f;
        mEt_PhoneNum_Params.topMargin = DensityUtil.dip2px(mContext,2);
        // Removing the field's own background leaves the row's 9-patch border as the only frame.
        mEt_PhoneNum.setBackgroundResource(0);
        mEt_PhoneNum.setSingleLine(true);
        mEt_PhoneNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(mContext,17));
        mEt_PhoneNum.setTextColor(Color.parseColor("#ad7329"));
        mEt_PhoneNum.setHintTextColor(Color.parseColor("#d9ceae"));
        mEt_PhoneNum.setHint("用于接收验证短信");
        // The shared key listener limits which keys are accepted, and setRawInputType only changes
        // the keyboard that is requested, so the listener stays in place.
        mEt_PhoneNum.setKeyListener(VG_GameCenter.NumListener);
        mEt_PhoneNum.setRawInputType(InputType.TYPE_CLASS_PHONE);
        // Stops the full-screen extract editor from covering the dialog when the device is in
        // landscape.
        mEt_PhoneNum.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);

        LinearLayout.LayoutParams mRel_Save_Params = new LinearLayout.LayoutParams(DensityUtil.dip2px(mContext,LAYOUT_WIDTH), DensityUtil.dip2px(mContext,50));
        mRel_Save_Params.topMargin = DensityUtil.dip2px(mContext,10);
        mRel_Save.setBackgroundDrawable(mRel_Save_drawable);
        mRel_Save.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN)   //按下
                {
                    mRel_Save.setBackgroundDrawable(mRel_Save_drawable_h);
                } else if (event.getAction() == MotionEvent.ACTION_UP)  //释放
                {
                    mRel_Save.setBackgroundDrawable(mRel_Save_drawable);
                }
                // Returning false lets the event continue to the click listener, so onClick still
                // fires after the image swap.
                return false;
            }
        });

        LayoutParams mTv_Save_Params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mTv_Save_Params.addRule(RelativeLayout.CENTER_IN_PARENT);
        mTv_Save_Params.topMargin = DensityUtil.dip2px(mContext,3);
        mTv_Save.setText("接收验证码");
        mTv_Save.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(mContext,20));
        mTv_Save.setTextColor(Color.parseColor("#fff191"));

        LinearLayout.LayoutParams mIv_FullLine_Params = new LinearLayout.LayoutParams(DensityUtil.dip2px(mContext,LAYOUT_WIDTH), ViewGroup.LayoutParams.WRAP_CONTENT);
        mIv_FullLine_Params.topMargin = DensityUtil.dip2px(mContext,7);
        Drawable mIv_FullLine_drawable = UIUtil.getDrawableFromAssets(mContext, "vg_login_fullline.png");
        mIv_FullLine.setBackgroundDrawable(mIv_FullLine_drawable);

        mRel_Title.addView(mTv_Title,mTv_Title_Params);
        mRel_Msg.addView(mTv_Msg,mTv_Msg_Params);
        mLin_PhoneNum.addView(mIv_PhoneNum,mIv_PhoneNum_Params);
        mLin_PhoneNum.addView(mEt_PhoneNum,mEt_PhoneNum_Params);
        mRel_Save.addView(mTv_Save,mTv_Save_Params);

        // Insertion order is the vertical order: title, divider line, message, phone row, then the
        // button.
        mLin_Dialog.addView(mRel_Title,mRel_Title_Params);
        mLin_Dialog.addView(mIv_FullLine,mIv_FullLine_Params);
        mLin_Dialog.addView(mRel_Msg,mRel_Msg_Params);
        mLin_Dialog.addView(mLin_PhoneNum,mLin_PhoneNum_Params);
        mLin_Dialog.addView(mRel_Save,mRel_Save_Params);

        mRel_Main.addView(mLin_Dialog,mLin_Dialog_Params);
    }

    @Override
    public void onClick(View v) {
        // getCurrentFocus can return null when no view has focus; the resulting exception is
        // caught here, so validation still runs.
        try
        {
            /**隐藏输入键盘*/
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        switch (v.getId())
        {
            case 5:
                // matches needs the whole text to be digits and at least one of them. An empty
                // field or "138 0000" fails and shows the format toast. "13800138000" passes this
                // check and then faces isPhoneNumberValid.
                Pattern digitsPattern = Pattern.compile("[0-9]+");
                Matcher phoneMatcher = digitsPattern.matcher(mEt_PhoneNum.getText().toString());
                if(phoneMatcher.matches() && VG_GameCenter.isPhoneNumberValid(mEt_PhoneNum.getText().toString()))
                {
                   // The request body is a single field, for example {"loginPhone":"13800138000"}.
                   JSONObject json = new JSONObject();
                    try {
                        json.put("loginPhone",mEt_PhoneNum.getText().toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    phoneNum_NetWork.startWork(mContext,json.toString());
                }
                else
                {
                    ToastHelper.show(mContext,"手机号格式错误");
                }

                break;
        }
    }

    /**
     * Non-static inner class, so its callbacks can reach mEt_PhoneNum, vg_LoadingDialog and the
     * outer dialog's dismiss().
     */
    private class SetPhoneNum_NetWork implements IUrlRequestCallBack
    {
        /**
         * Shadows the outer mContext and is reassigned on each accepted startWork.
         */
        private Context mContext;
        public boolean isRunning = false;

        public void startWork(Context mContext,String params)
        {
            // isRunning only becomes true once urlRequestStart has been called back, so it blocks
            // a second request only after that point.
            if (!isRunning)
            {
                this.mContext = mContext;
                HttpUtil.getInstance().doPost(mContext,"https://m.sdk-service.example/service/account/sendSecurityCode",params,this,null);
            }
            else
            {
                Mlog.e("-->>","有另一个设置个性手机号工作已在进行");
            }
        }

        @Override
        public void urlRequestStart(Object result) {
            isRunning = true;
            vg_LoadingDialog = new VG_LoadingDialog(mContext,"正在设置绑定......");
            vg_LoadingDialog.show();
        }

        @Override
        public void urlRequestEnd(CallBackResult result) {
            // The flag is cleared before any parsing, so a malformed response still lets the user
            // try again.
            isRunning = false;
            vg_LoadingDialog.dismiss();
            if (result != null) {
                try {
                    // A non-null result with an empty body only closes the loading dialog; no
                    // toast is shown.
                    if (!result.backString.equals("")) {
                        JSONObject object = new JSONObject(result.backString);
                        // getString throws when "msg" is absent, even if success is true; the
                        // catch below then shows the generic network toast instead of opening the
                        // check dialog.
                        String ResultMsg = object.getString("msg");

                        // getBoolean throws if "success" is missing or not a boolean, which also
                        // lands in the catch.
                        if (object.getBoolean("success")) {
                            // The number is read from the field when the response arrives, not
                            // taken from the body that was sent.
                            VG_PhoneCheckDialog vg_PhoneCheckDialog = new VG_PhoneCheckDialog(mContext,mEt_PhoneNum.getText().toString());
                            vg_PhoneCheckDialog.show();
                            // Resolves to the outer dialog's dismiss(), since the helper defines
                            // none; the check dialog is shown first so one of the two is always on
                            // screen.
                            dismiss();
                        } else {
                            // A non-empty server message is shown as it stands; an empty one falls
                            // back to the generic network toast.
                            if (!ResultMsg.equals("")) {
                                ToastHelper.show(mContext, ResultMsg);
                            }
                            else {
                                ToastHelper.show(mContext, "网络异常，请稍后再试");
                            }
                        }
                    }
                } catch (Exception e) {
                    Mlog.e("-->>",e.toString());
                    ToastHelper.show(mContext,"网络异常，请稍后再试");
                }
            }
        }

        @Override
        public void urlRequestException(Object result) {
            // Transport failures reset the flag and close the loading dialog, just like
            // urlRequestEnd, so the button can be pressed again.
            isRunning = false;
            vg_LoadingDialog.dismiss();
            ToastHelper.show(mContext, "网络异常，请稍后再试");
        }
    }
}
