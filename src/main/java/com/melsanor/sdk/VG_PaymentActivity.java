/*
 * Builds, entirely in code, a screen that lists the payment channels of the cached order, starts
 * the chosen channel and reports the result to the game's pay callback. onCreate copies
 * VG_Cache.orderInfoVo.payChannelList into payChannelList, and PaymentTypeAdapter renders that
 * list as a grid. A grid click checks the network, opens a loading dialog guarded by a 500 ms
 * watchdog (heartRunnable), and then either calls an IPayment with this activity as its
 * IpaymentCallback or starts a sub-activity for a result. Results come back through payCallback,
 * onActivityResult or exit, and each hands a VG_PayBean to VG_GameCenter's pay callback when one
 * is set. A help panel at the bottom loads its text on a background thread and slides open or shut
 * through helpmenu, with showingCreate holding its state.
 */
package com.melsanor.sdk;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melsanor.sdk.net.CustomerHttpClient;
import com.melsanor.sdk.net.HttpUtil;
import com.melsanor.sdk.net.Mlog;
import com.melsanor.sdk.pay.AliPayment;
import com.melsanor.sdk.pay.IPayment;
import com.melsanor.sdk.pay.IpaymentCallback;
import com.melsanor.sdk.pay.PayConstants;
import com.melsanor.sdk.pay.PaymentHttp.SdkResult;
import com.melsanor.sdk.pay.PaymentResult;
import com.melsanor.sdk.pay.TenpayPayment;
import com.melsanor.sdk.pay.Unionpayment;
import com.melsanor.sdk.pay.VG_OtherPayBean;
import com.melsanor.sdk.pay.VG_PayBean;
import com.melsanor.sdk.pay.VG_PayCallback;
import com.melsanor.sdk.pay.VG_PayParams;
import com.melsanor.sdk.pay.VG_UnionPayBean;
import com.melsanor.sdk.pay.YilianPayment;
import com.melsanor.sdk.utils.AsyncBitmapLoader;
import com.melsanor.sdk.utils.DensityUtil;
import com.melsanor.sdk.utils.ToastHelper;
import com.melsanor.sdk.utils.UIUtil;
import com.melsanor.sdk.utils.VG_LoadingDialog;
import com.melsanor.sdk.vo.CheckOrderInfoVo;
import com.melsanor.sdk.vo.VG_Cache;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VG_PaymentActivity extends Activity implements IpaymentCallback {

    private static final String TAG = "VG_PaymentActivity";
    /**
     * True while the help text under the grid is expanded. helpmenu flips this flag and chooses
     * the slide direction from it, and onConfigurationChanged reads it.
     */
    private boolean showingCreate = true;
    /**
     * Pixel height of the help text. It is recorded by helpmenu when collapsing and reused as the
     * start offset of the slide when expanding again.
     */
    private int createHeight = 0;
    private Drawable helpInfo_drawable, down_float_Drawable, up_float_Drawable;
    private LinearLayout helpInfo_Lin;
    private RelativeLayout helpInfo_Linear;
    TextView payment_helpInfo, payment_helpInfo_text;
    private TextView openUpText;
    private RelativeLayout main_Rel, title_Rel;
    private LinearLayout pay_product_name_Lin, payment_Lin;
    private GridView payment_grid;
    private Activity mActivity;
    private VG_PayParams mPayParams;
    private AsyncBitmapLoader imgLoader;
    private LinearLayout vg_payment_layout;
    /**
     * Cell width in pixels, set once in initPayView from the window width and the column count.
     * getView sizes each cell from it, and both its width and its height depend on this value.
     */
    private int payment_grid_width = 0;
    private TextView product_name_text;
    private TextView payMoney_number;
    public int payChannelId;
    private PaymentTypeAdapter paymentTypeAdapter;
    /**
     * cardTypes and cardDenomination are written by getView when it binds a channel-5 cell and
     * read by the click handler when it starts VG_SZFPayActivity. They therefore hold the values
     * of the most recently bound channel-5 entry.
     */
    public String cardTypes;
    public int cardDenomination;
    /**
     * Channels shown in the grid, in the cached order's sequence. A grid position indexes this
     * list in both the adapter and the item click handler.
     */
    private List<CheckOrderInfoVo.PayChannelInfo> payChannelList = new ArrayList<CheckOrderInfoVo.PayChannelInfo>();
    private ProgressDialog mProgress = null;
    /**
     * Created anew on each grid click. heartRunnable dismisses it on timeout or once another
     * activity is on top.
     */
    public VG_LoadingDialog vg_LoadingDialog;
    /**
     * Runs heartRunnable. It is kept apart from handler below, which only reacts to dialog
     * messages.
     */
    private Handler mHandler = new Handler();

    /**
     * Static, so every instance shares this flag. heartRunnable keeps rescheduling itself only
     * while it is true, and it is also the only code that clears the flag.
     */
    public static boolean isLoadingRunning = false;
    /**
     * Milliseconds counted by heartRunnable in steps of 500. Only onResume resets it to 0.
     */
    private long overNet = 0;
    /**
     * Passed to each IPayment.pay call so a payment can ask, by message, for mProgress to be shown
     * or dismissed. Each case checks isShowing first, so a repeated SHOW or DISMISS message
     * changes nothing.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PayConstants.SendLoadingMsg.SHOW:
                    if (mProgress != null && !mProgress.isShowing()) {
                        mProgress.show();
                    }
                    break;

                case PayConstants.SendLoadingMsg.DISMISS:
                    if (mProgress != null && mProgress.isShowing()) {
                        mProgress.dismiss();
                    }
                    break;
            }
        }

        ;
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requested before any content is set, as the platform requires, so the window has no
        // title bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        mActivity = this;
        imgLoader = new AsyncBitmapLoader(this);
        // Shared pay parameters. The click handler writes paymentChannel into this object, the
        // IPayment calls receive it, and onActivityResult reads appId, orderId and payMode from
        // it.
        mPayParams = VG_GameCenter.getInstance().getPayParams();

        helpInfo_drawable = UIUtil.getDrawableFromAssets(this, "vg_payment_helpinfo.png");
        down_float_Drawable = UIUtil.getDrawableFromAssets(this, "vg_arrow_down_float.png");
        up_float_Drawable = UIUtil.getDrawableFromAssets(this, "vg_arrow_up_float.png");

        // Only the channel list is guarded here. initPayView reads VG_Cache.orderInfoVo.amount
        // directly, so opening the screen needs a cached order.
        if (VG_Cache.orderInfoVo != null) {
            payChannelList.clear();
            payChannelList.addAll(VG_Cache.orderInfoVo.payChannelList);
        }

        // The whole view tree is built in code, and its root, main_Rel, becomes the content view.
        initPayView();
        setContentView(main_Rel);
        // Paired with showBall in onDestroy.
        VG_GameCenter.hideBall(this);
        // Opening in landscape collapses the help panel at once. Nothing has been laid out yet at
        // this point, so helpmenu records createHeight as 0.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            helpmenu();
        }
    }

    private void initPayView() {
        main_Rel = new RelativeLayout(this);
        RelativeLayout.LayoutParams main_Lin_Params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        Drawable main_Lin_drawable = UIUtil.getDrawableFromAssets(this, "vg_pay_bkg.9.png");
        main_Rel.setBackgroundDrawable(main_Lin_drawable);

        Drawable title_drawable = UIUtil.getDrawableFromAssets(this, "vg_title_background.9.png");
        RelativeLayout.LayoutParams title_Rel_Params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        title_Rel = new RelativeLayout(this);
        // The fixed ids 101 and 102 let the BELOW rules of later siblings refer to the title bar
        // and to the product row.
        title_Rel.setId(101);
        title_Rel.setBackgroundDrawable(title_drawable);
        RelativeLayout.LayoutParams back_btn_Params = new RelativeLayout.LayoutParams(DensityUtil.dip2px(this, 63),
                DensityUtil.dip2px(this, 40));
        back_btn_Params.addRule(RelativeLayout.CENTER_VERTICAL);
        back_btn_Params.leftMargin = DensityUtil.dip2px(this, 5);
        final TextView back_btn = new TextView(this);
        final Drawable back_btn_drawable = UIUtil.getDrawableFromAssets(this, "vg_back_normal.png");
        final Drawable back_pressed_drawable = UIUtil.getDrawableFromAssets(this, "vg_back_pressed.png");
        back_btn.setGravity(Gravity.CENTER);
        back_btn.setPadding(DensityUtil.dip2px(this, 5), 0, 0, 0);
        back_btn.setText("返回");
        back_btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(this, 18));
        back_btn.setBackgroundDrawable(back_btn_drawable);
        back_btn.setTextColor(Color.parseColor("#935000"));
        // Swaps the back image on press and on release. Returning false leaves the event free to
        // reach the click listener.
        back_btn.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    back_btn.setBackgroundDrawable(back_pressed_drawable);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    back_btn.setBackgroundDrawable(back_btn_drawable);
                }

                return false;
            }
        });
        back_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                back_btn.setBackgroundDrawable(back_pressed_drawable);
                // Reports code -999 with pay type 0 and no beans. exit already calls finish, so
                // the finish on the next line runs a second time.
                exit(-999, 0, null, null);
                VG_PaymentActivity.this.finish();
            }
        });

        RelativeLayout.LayoutParams title_name_text_Params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        title_name_text_Params.addRule(RelativeLayout.CENTER_IN_PARENT);
        TextView title_name_text = new TextView(this);
        title_name_text.setText("请选择支付方式");
        title_name_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(this, 20));
        title_name_text.setTextColor(Color.parseColor("#935000"));


        RelativeLayout.LayoutParams pay_product_name_Lin_Params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        pay_product_name_Lin_Params.addRule(RelativeLayout.BELOW, title_Rel.getId());
        Drawable pay_product_background = UIUtil.getDrawableFromAssets(this, "vg_pay_product.png");
        pay_product_name_Lin = new LinearLayout(this);
        pay_product_name_Lin.setId(102);
        pay_product_name_Lin.setBackgroundDrawable(pay_product_background);
        // Portrait stacks the product name and the amount in a 70 dp row, while landscape puts
        // them side by side in 35 dp. onConfigurationChanged later changes the row's direction but
        // not this height.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            pay_product_name_Lin.setOrientation(LinearLayout.VERTICAL);
            pay_product_name_Lin_Params.height = DensityUtil.dip2px(this, 70);
        } else {
            pay_product_name_Lin.setOrientation(LinearLayout.HORIZONTAL);
            pay_product_name_Lin_Params.height = DensityUtil.dip2px(this, 35);
        }

        LinearLayout.LayoutParams product_Params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        product_Params.setMargins(DensityUtil.dip2px(this, 5), DensityUtil.dip2px(this, 2), DensityUtil.dip2px(this, 2), DensityUtil.dip2px(this, 2));
        LinearLayout product_lin = new LinearLayout(this);
        product_lin.setOrientation(LinearLayout.HORIZONTAL);
        TextView product_name = new TextView(this);
        product_name.setText(" 产品名称 : ");
        product_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(this, 18));
        product_name.setTextColor(Color.parseColor("#404040"));
        product_name_text = new TextView(this);
        // Placeholder text. The app label read from PackageManager at the end of initPayView
        // replaces it.
        product_name_text.setText("测试");
        product_name_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(this, 18));
        product_name_text.setTextColor(Color.parseColor("#f55700"));

        LinearLayout.LayoutParams payMoney_Params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        payMoney_Params.setMargins(DensityUtil.dip2px(this, 5), DensityUtil.dip2px(this, 2), DensityUtil.dip2px(this, 2), DensityUtil.dip2px(this, 2));
        LinearLayout payMoney_lin = new LinearLayout(this);
        payMoney_lin.setOrientation(LinearLayout.HORIZONTAL);
        TextView payMoney_name = new TextView(this);
        payMoney_name.setText(" 应付金额 : ");
        payMoney_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(this, 18));
        payMoney_name.setTextColor(Color.parseColor("#404040"));
        payMoney_number = new TextView(this);
        payMoney_number.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(this, 18));
        payMoney_number.setTextColor(Color.parseColor("#f55700"));


        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        // The cached amount is a numeric string scaled by 0.01 and shown with two decimals: "1999"
        // gives 19.99 and "500" gives 5.00. Double.parseDouble throws on a null or non-numeric
        // amount.
        String amount_str = decimalFormat.format(Double.parseDouble(VG_Cache.orderInfoVo.amount) * 0.01);
        SpannableString spanString = new SpannableString(amount_str);
        ForegroundColorSpan span = new ForegroundColorSpan(0xFFFE6000);
        // The span colours only the number. The character appended next lies outside the span's
        // range and takes the view's own text colour.
        spanString.setSpan(span, 0, amount_str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        payMoney_number.setText(spanString);
        payMoney_number.append("元");

        RelativeLayout.LayoutParams payment_Lin_Params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        payment_Lin_Params.addRule(RelativeLayout.BELOW, pay_product_name_Lin.getId());
        payment_Lin_Params.setMargins(DensityUtil.dip2px(this, 5), DensityUtil.dip2px(this, 5), DensityUtil.dip2px(this, 5), DensityUtil.dip2px(this, 5));
        payment_Lin = new LinearLayout(this);
        payment_Lin.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams payment_grid_Params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

        payment_grid = new GridView(this);

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Column width is a fraction of the window width minus 20 px. A 1080 px portrait
            // window gives 1080 / 2 - 20 = 520, and a 1920 px landscape window gives 1920 / 3 - 20
            // = 620.
            payment_grid_width = UIUtil.getWindowsW(this) / 2 - 20;
            payment_grid.setNumColumns(2);
        }
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            payment_grid_width = UIUtil.getWindowsW(this) / 3 - 20;

            payment_grid.setNumColumns(3);
        }

        // The transparent selector hides the default highlight. Touch feedback comes from the
        // alpha animation set up in getView instead.
        payment_grid.setSelector(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        payment_grid.setVerticalSpacing(DensityUtil.dip2px(this, 5));
        payment_grid.setHorizontalSpacing(DensityUtil.dip2px(this, 5));

        paymentTypeAdapter = new PaymentTypeAdapter();
        payment_grid.setAdapter(paymentTypeAdapter);
        payment_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // With no network the click only shows a toast, so neither the dialog nor the
                // watchdog starts.
                if (!CustomerHttpClient.checkNetWorkEnable(VG_PaymentActivity.this)) {
                    ToastHelper.show(VG_PaymentActivity.this, "网络异常，请稍后重试");
                    return;
                } else {
                    // The dialog, the flag and the watchdog start before the channel is known. A
                    // channel id outside the cases below therefore starts no payment but leaves
                    // all three running until heartRunnable stops them.
                    vg_LoadingDialog = new VG_LoadingDialog(VG_PaymentActivity.this, "正在连接...");
                    vg_LoadingDialog.show();
                    isLoadingRunning = true;
                    // post runs heartRunnable on the next loop pass, so the first 500 ms is
                    // counted at once. overNet is not reset here, only in onResume.
                    mHandler.post(heartRunnable);
                }

                // Every branch sets mPayParams.paymentChannel, which onActivityResult later
                // reports as payChannelId. In-process channels answer through payCallback, and the
                // two activity-based channels answer through onActivityResult with request code 0.
                switch (payChannelList.get(position).payChannelId) {
                    case 6:
                        // Each in-process channel receives this activity as its result callback
                        // and handler for dialog messages.
                        IPayment payment = new AliPayment();
                        mPayParams.paymentChannel = 6;
                        payment.pay(VG_PaymentActivity.this, mPayParams, VG_PaymentActivity.this, handler);
                        break;

                    case 5:
                        mPayParams.paymentChannel = 5;
                        // The card data comes from the fields that getView filled when it bound
                        // the channel-5 cell. The channel id is sent as a string.
                        Intent intent = new Intent(VG_PaymentActivity.this, VG_SZFPayActivity.class);

                        intent.putExtra("amount", VG_Cache.orderInfoVo.amount);
                        intent.putExtra("cardDenomination", cardDenomination);
                        intent.putExtra("cardTypes", cardTypes);
                        intent.putExtra("appId", VG_Cache.orderInfoVo.appId);
                        intent.putExtra("orderId", VG_Cache.orderInfoVo.orderId);
                        intent.putExtra("payChannelId", mPayParams.paymentChannel + "");
                        startActivityForResult(intent, 0);
                        break;
                    case 15:
                        IPayment unionPay = new Unionpayment("1");
                        mPayParams.paymentChannel = 15;
                        unionPay.pay(VG_PaymentActivity.this, mPayParams, VG_PaymentActivity.this, handler);
                        break;

                    case 7:
                        IPayment tenpayment = new TenpayPayment();
                        mPayParams.paymentChannel = 7;
                        tenpayment.pay(VG_PaymentActivity.this, mPayParams, VG_PaymentActivity.this, handler);
                        break;

                    case 16:
                        IPayment yilianpayment = new YilianPayment(VG_PaymentActivity.this);
                        mPayParams.paymentChannel = 16;
                        yilianpayment.pay(VG_PaymentActivity.this, mPayParams, VG_PaymentActivity.this, handler);
                        break;
                    case 17:
                        mPayParams.paymentChannel = 17;
                        // Unlike channel 5, this intent carries no card data.
                        Intent unionSpeechIntent = new Intent(VG_PaymentActivity.this, VG_UnionSpeechActivity.class);
                        unionSpeechIntent.putExtra("amount", VG_Cache.orderInfoVo.amount);
                        unionSpeechIntent.putExtra("appId", VG_Cache.orderInfoVo.appId);
                        unionSpeechIntent.putExtra("orderId", VG_Cache.orderInfoVo.orderId);
                        startActivityForResult(unionSpeechIntent, 0);
                        break;
                }

            }
        });

        RelativeLayout.LayoutParams helpInfo_Lin_Params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        helpInfo_Lin_Params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        helpInfo_Lin = new LinearLayout(this);

        Drawable helpInfo_background = UIUtil.getDrawableFromAssets(this, "vg_helpInfo_background.png");
        helpInfo_Lin.setOrientation(LinearLayout.VERTICAL);

        RelativeLayout.LayoutParams helpInfo_Linear_Params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, DensityUtil.dip2px(this, 30));
        helpInfo_Linear = new RelativeLayout(this);
        helpInfo_Linear.setBackgroundDrawable(helpInfo_background);
        helpInfo_Linear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                helpmenu();
            }
        });
        RelativeLayout.LayoutParams payment_helpInfo_Params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
        payment_helpInfo_Params.addRule(RelativeLayout.ALIGN_LEFT);
        payment_helpInfo_Params.leftMargin = DensityUtil.dip2px(this, 5);
        payment_helpInfo = new TextView(this);
        payment_helpInfo.setText(" 充值帮助  ");
        payment_helpInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(this, 16));
        payment_helpInfo.setTextColor(Color.parseColor("#404040"));
        payment_helpInfo.setCompoundDrawablesWithIntrinsicBounds(helpInfo_drawable, null, null, null);

        RelativeLayout.LayoutParams openUpText_Params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
        openUpText_Params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        openUpText_Params.rightMargin = DensityUtil.dip2px(this, 5);
        openUpText = new TextView(this);
        openUpText.setText("收起");
        openUpText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(this, 16));
        openUpText.setTextColor(Color.parseColor("#404040"));
        openUpText.setCompoundDrawablesWithIntrinsicBounds(down_float_Drawable, null, null, null);


        // The request body is {"content":"content"}. A JSONException from put is only logged.
        JSONObject params = new JSONObject();
        try {
            params.put("content", "content");
        } catch (JSONException e) {
            Mlog.e(TAG, e.toString());
        }

        // 帮助信息在后台线程获取，取到后回到UI线程显示
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the UI thread because postByString performs a network call. An empty
                // response falls back to built-in help text, and a response that is not JSON or
                // lacks "content" leaves helpInfoStr empty.
                String helpContent = CustomerHttpClient.postByString("https://payment.vendor.example/service/sdk/help", params.toString());
                String helpInfoStr = "";
                if (TextUtils.isEmpty(helpContent)) {
                    helpInfoStr = "1.充值卡移动、联通、电信充值卡。 "
                            + "\n2.银行卡信用卡支持银联卡用户，若无法支付，请向银行客服确认是否开通相关业务. "
                            + "\n3.客服联系方式： QQ：10000000";
                } else {
                    try {
                        JSONObject helpInfoVo = new JSONObject(helpContent);
                        helpInfoStr = helpInfoVo.getString("content");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                final String helpText = helpInfoStr;
                // Views may only be changed on the UI thread, so the text goes back through
                // runOnUiThread. Html.fromHtml renders any tags in the text.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        payment_helpInfo_text.setText(Html.fromHtml(helpText));
                    }
                });
            }
        }).start();

        RelativeLayout.LayoutParams payment_helpInfo_text_Params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

        payment_helpInfo_text = new TextView(this);
        payment_helpInfo_text.setPadding(DensityUtil.dip2px(this, 5), 0, 0, DensityUtil.dip2px(this, 2));
        payment_helpInfo_text.setBackgroundColor(Color.WHITE);
        payment_helpInfo_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        payment_helpInfo_text.setTextColor(Color.parseColor("#808080"));

        // Children are attached only after every view exists. The grid fills the space below the
        // product row, and the help panel is added last, aligned to the bottom, so it draws over
        // the lower part of the grid.
        title_Rel.addView(back_btn, back_btn_Params);
        title_Rel.addView(title_name_text, title_name_text_Params);
        product_lin.addView(product_name);
        product_lin.addView(product_name_text);
        payMoney_lin.addView(payMoney_name);
        payMoney_lin.addView(payMoney_number);
        pay_product_name_Lin.addView(product_lin, product_Params);
        pay_product_name_Lin.addView(payMoney_lin, payMoney_Params);
        payment_Lin.addView(payment_grid, payment_grid_Params);
        helpInfo_Linear.addView(payment_helpInfo, payment_helpInfo_Params);
        helpInfo_Linear.addView(openUpText, openUpText_Params);
        helpInfo_Lin.addView(helpInfo_Linear, helpInfo_Linear_Params);
        helpInfo_Lin.addView(payment_helpInfo_text, payment_helpInfo_text_Params);
        main_Rel.addView(title_Rel, title_Rel_Params);
        main_Rel.addView(pay_product_name_Lin, pay_product_name_Lin_Params);
        main_Rel.addView(payment_Lin, payment_Lin_Params);
        main_Rel.addView(helpInfo_Lin, helpInfo_Lin_Params);

        // 首先通过PackageManager获取包管理器
        PackageManager pm = getPackageManager();
        // 根据一个应用安装后的包名获取包信息
        PackageInfo info = null;
        try {
            // The product row shows this app's own label. If the package lookup fails, the
            // placeholder stays.
            info = pm.getPackageInfo(getPackageName(), 0);
            String packageNames = (String) info.applicationInfo.loadLabel(pm);
            product_name_text.setText(packageNames);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back reports -999 and finishes through exit, then calls
        // VG_LoadingDialog_NetWork.closeLoadingDialog. Returning false leaves every key
        // unconsumed, back included.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

            exit(-999, 0, null, null);
            VG_LoadingDialog_NetWork.closeLoadingDialog();
        }
        return false;
    }

    /**
     * Adapter for payment_grid. Each cell is a single TextView sized from payment_grid_width, with
     * a background image and label chosen by payChannelId.
     */
    class PaymentTypeAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return payChannelList.size();
        }

        @Override
        public Object getItem(int position) {
            return payChannelList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // A new cell is built only when there is no view to recycle. A recycled cell keeps its
            // holder in the tag, and only its background and label are reset below.
            if (convertView == null) {
                AbsListView.LayoutParams vg_payment_Params = new AbsListView.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

                // This field is overwritten with every newly built cell, so it only ever points at
                // the latest one.
                vg_payment_layout = new LinearLayout(mActivity);
                vg_payment_layout.setLayoutParams(vg_payment_Params);
                vg_payment_layout.setGravity(Gravity.CENTER);
                vg_payment_layout.setOrientation(LinearLayout.HORIZONTAL);

                // Height is width / 2.8, truncated to int: a 520 px cell is 185 px tall and a 620
                // px cell is 221 px tall.
                LinearLayout.LayoutParams iconImageViewParams = new LinearLayout.LayoutParams(payment_grid_width, (int) (payment_grid_width / 2.8));
                TextView iconImageView = new TextView(mActivity);
                iconImageView.setGravity(Gravity.CENTER);
                iconImageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(mActivity, 18));
                iconImageView.setTextColor(Color.WHITE);

                vg_payment_layout.addView(iconImageView, iconImageViewParams);

                convertView = vg_payment_layout;
                holder = new ViewHolder();


                holder.payImg = iconImageView;


                convertView.setTag(holder);

                // Each touch event restarts a 700 ms fade from 0.3 to full opacity. Returning
                // false lets the grid still deliver the item click.
                convertView.setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        AlphaAnimation alphaAnimation1 = new AlphaAnimation(0.3F, 1.0F);

                        alphaAnimation1.setDuration(700);
                        v.setAnimation(alphaAnimation1);
                        alphaAnimation1.start();
                        return false;
                    }
                });

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            CheckOrderInfoVo.PayChannelInfo payChannelInfo = payChannelList.get(position);

            // An id outside the six cases keeps whatever background and label a recycled view had,
            // or none on a new view.
            switch (payChannelInfo.payChannelId) {
                case 6:
                    Drawable zhifubao_drawable = UIUtil.getDrawableFromAssets(mActivity, "vg_alipay.png");
                    holder.payImg.setBackgroundDrawable(zhifubao_drawable);
                    holder.payImg.setText("支付宝");
                    break;
                case 5:
                    // Side effect read by the item click handler for channel 5.
                    cardTypes = payChannelInfo.cardTypes;
                    cardDenomination = payChannelInfo.cardDenomination;

                    Drawable chongzhika_drawable = UIUtil.getDrawableFromAssets(mActivity, "vg_szf.png");
                    holder.payImg.setBackgroundDrawable(chongzhika_drawable);
                    holder.payImg.setText("充值卡");
                    break;
                case 15:
                    Drawable yinhangka_drawable = UIUtil.getDrawableFromAssets(mActivity, "vg_yinhangcard.png");
                    holder.payImg.setBackgroundDrawable(yinhangka_drawable);
                    holder.payImg.setText("银行卡");
                    break;
                case 7:
                    Drawable tenpay_drawable = UIUtil.getDrawableFromAssets(mActivity, "vg_tenpay.png");
                    holder.payImg.setBackgroundDrawable(tenpay_drawable);
                    holder.payImg.setText("财付通");
                    break;
                case 16:
                    Drawable yilian_card_drawable = UIUtil.getDrawableFromAssets(mActivity, "vg_yilianPay.png");
                    holder.payImg.setBackgroundDrawable(yilian_card_drawable);
                    holder.payImg.setText("易联支付");
                    break;
                case 17:
                    Drawable union_speech_drawable = UIUtil.getDrawableFromAssets(mActivity, "vg_yilian_voice.png");
                    holder.payImg.setBackgroundDrawable(union_speech_drawable);
                    holder.payImg.setText("语音支付");
                    break;
            }

            return convertView;

        }

    }

    class ViewHolder {
        TextView payImg;
    }

    /**
     * Reports retCode through the game's pay callback, passing payType and the two beans, and then
     * finishes. With no callback set, it only finishes.
     */
    private void exit(int retCode, int payType, VG_UnionPayBean unionBean, VG_OtherPayBean otherBean) {
        VG_PayCallback callback = VG_GameCenter.getInstance().getPayCallback();
        if (callback != null) {
            VG_PayBean bean = new VG_PayBean();
            bean.setPayType(payType);
            bean.setUnionBean(unionBean);
            bean.setOtherBean(otherBean);
            callback.onPayCallback(retCode, bean);
        }

        finish();
    }

    @Override
    public void payCallback(PaymentResult result) {
        VG_PayCallback callback = VG_GameCenter.getInstance().getPayCallback();
        if (callback != null) {
            VG_PayBean bean = new VG_PayBean();
            bean.setRespDesc(result.respDesc);
            bean.setRespCode(result.respCode);
            callback.onPayCallback(result.payResCode, bean);
        }

        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 100 carries its own outcome in extras, which go straight to the callback.
        // The activity finishes only when the success extra is true; otherwise the channel grid
        // stays open.
        if (resultCode == 100) {
            boolean success = data.getBooleanExtra("success", false);
            VG_PayCallback callback = VG_GameCenter.getInstance().getPayCallback();
            if (callback != null) {
                VG_PayBean bean = new VG_PayBean();
                bean.setRespDesc(data.getStringExtra("payResDesc"));
                bean.setRespCode(data.getStringExtra("respCode"));
                callback.onPayCallback(data.getIntExtra("payResCode", 0), bean);
            }
            if (success) {
                finish();
            }
            return;
        }
        PaymentResult paymentResult = new PaymentResult();

        VG_PayCallback callback = VG_GameCenter.getInstance().getPayCallback();

        // With no data the callback gets FAIL, and the activity stays open.
        if (data == null) {
            if (callback != null) {
                paymentResult.payResCode = SdkResult.FAIL;
                paymentResult.payResDesc = "支付失败";
                paymentResult.respDesc = "支付失败";
                VG_PayBean bean = new VG_PayBean();
                bean.setRespDesc(paymentResult.payResDesc);
                bean.setRespCode(paymentResult.payResCode + "");
                callback.onPayCallback(paymentResult.payResCode, bean);
            }
        } else {
            // A missing pay_result counts as "fail". Any other value than success, fail or cancel,
            // in any letter case, sets none of the result fields, so the callback gets
            // PaymentResult's initial values while the report below sends FAIL with the raw
            // string.
            String payResult = data.getExtras().getString("pay_result", "fail");
            if (payResult.equalsIgnoreCase("success")) {
                paymentResult.payResCode = SdkResult.SUCCESS;
                paymentResult.payResDesc = "支付成功";
                paymentResult.respDesc = "支付成功";
            } else if (payResult.equalsIgnoreCase("fail")) {
                paymentResult.payResCode = SdkResult.FAIL;
                paymentResult.payResDesc = "支付失败";
                paymentResult.respDesc = "支付失败";
            } else if (payResult.equalsIgnoreCase("cancel")) {
                paymentResult.payResCode = SdkResult.CANCEL;
                paymentResult.payResDesc = "用户取消了支付";
                paymentResult.respDesc = "用户取消了支付";
            }

            // The callback receives the mapped code, with payResDesc as the description and the
            // code as a string.
            if (callback != null) {
                VG_PayBean bean = new VG_PayBean();
                bean.setRespDesc(paymentResult.payResDesc);
                bean.setRespCode(paymentResult.payResCode + "");
                callback.onPayCallback(paymentResult.payResCode, bean);
            }
            // Each branch reports appId, orderId, channel and payMode together with an sdkResult
            // code and the raw result string, then finishes. If building the JSON throws, the
            // exception is only printed and the activity stays open.
            try {
                JSONObject obj = new JSONObject();
                obj.put("appId", mPayParams.appId);
                obj.put("orderId", mPayParams.orderId);
                obj.put("payChannelId", mPayParams.paymentChannel);
                obj.put("payMode", mPayParams.payMode);
                if (payResult.equalsIgnoreCase("success")) {
                    obj.put("sdkResult", SdkResult.SUCCESS);
                    obj.put("clientResultCode", payResult); //0成功 1失败  2取消支付
                    HttpUtil.getInstance().doPost(VG_PaymentActivity.this, "https://payment.vendor.example/service/trans/sdk_result", obj.toString(), null, null);
                    finish();
                } else if (payResult.equalsIgnoreCase("cancel")) {
                    obj.put("sdkResult", SdkResult.CANCEL);
                    obj.put("clientResultCode", payResult); //0成功 1失败  2取消支付
                    HttpUtil.getInstance().doPost(VG_PaymentActivity.this, "https://payment.vendor.example/service/trans/sdk_result", obj.toString(), null, null);
                    finish();
                } else {
                    obj.put("sdkResult", SdkResult.FAIL);
                    obj.put("clientResultCode", payResult); //0成功 1失败  2取消支付
                    HttpUtil.getInstance().doPost(VG_PaymentActivity.this, "https://payment.vendor.example/service/trans/sdk_result", obj.toString(), null, null);
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 切换帮助信息区域的展开与收起状态
    public void helpmenu() {
        // Collapsed state: shows the text again and slides the panel from createHeight back to its
        // laid-out place in 300 ms, then marks it expanded.
        if (!showingCreate) {
            helpInfo_Linear.setVisibility(View.VISIBLE);
            payment_helpInfo_text.setVisibility(View.VISIBLE);
            openUpText.setCompoundDrawablesWithIntrinsicBounds(down_float_Drawable, null, null, null);
            openUpText.setText("收起");
            TranslateAnimation collapseAnimation = new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE, 0,
                    TranslateAnimation.ABSOLUTE, createHeight, TranslateAnimation.ABSOLUTE, 0);
            collapseAnimation.setDuration(300);
            collapseAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    // On end, a zero-offset TranslateAnimation replaces the finished one, leaving
                    // the panel at its laid-out position.
                    TranslateAnimation anim = new TranslateAnimation(0, 0, 0, 0);
                    helpInfo_Lin.setAnimation(anim);

                }
            });

            helpInfo_Lin.startAnimation(collapseAnimation);


            // The enclosing branch runs only while showingCreate is false, so this test always
            // passes and the flag becomes true.
            if (showingCreate == false) {
                showingCreate = true;
            }


        } else {
            // Expanded state: slides the whole panel down by the text height so only the header
            // bar stays in view. When the slide ends the text is set to GONE, and the panel
            // shrinks to the header.
            showingCreate = false;
            helpInfo_Linear.setVisibility(View.VISIBLE);
            openUpText.setCompoundDrawablesWithIntrinsicBounds(up_float_Drawable, null, null, null);
            openUpText.setText("展开");
            // getHeight returns 0 before the first layout, so a collapse requested from onCreate
            // records 0 and the later expand slides no distance.
            createHeight = payment_helpInfo_text.getHeight();
            TranslateAnimation expandAnimation = new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE, 0,
                    TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE, createHeight);
            expandAnimation.setDuration(300);
            expandAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    TranslateAnimation anim = new TranslateAnimation(0, 0, 0, 0);
                    helpInfo_Lin.setAnimation(anim);
                    payment_helpInfo_text.setVisibility(View.GONE);
                }
            });
            helpInfo_Lin.startAnimation(expandAnimation);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the loader's images. imgLoader is null from here on, so nothing may use it
        // after destruction.
        imgLoader.cleanAll();
        imgLoader = null;

        VG_GameCenter.showBall(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            pay_product_name_Lin.setOrientation(LinearLayout.VERTICAL);

            payment_grid.setNumColumns(2);
        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            pay_product_name_Lin.setOrientation(LinearLayout.HORIZONTAL);

            payment_grid.setNumColumns(3);
            if (showingCreate) {
                helpmenu();
            }
        }
    }

    private boolean isContain() {
        // True when the top activity of the foreground task has a class name containing
        // "VG_PaymentActivity". The test is a substring match on that name.
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
        boolean isContain = cn.getClassName().contains("VG_PaymentActivity");
        return isContain;
    }

    /**
     * Watchdog for the loading dialog, run on mHandler every 500 ms while isLoadingRunning is
     * true. Starting from overNet 0, the 61st run reaches 30500 > 30000, about 30 s after the
     * click. At that point it dismisses the dialog, shows a toast and reports FAIL through
     * payCallback, which finishes the activity.
     */
    private Runnable heartRunnable = new Runnable() {
        @Override
        public void run() {
            if (isLoadingRunning) {
                overNet += 500;
                if (overNet > 30000) {
                    isLoadingRunning = false;
                    vg_LoadingDialog.dismiss();
                    ToastHelper.show(VG_PaymentActivity.this, "不知道说什么好，反正30秒过去了还没连上");
                    PaymentResult timeoutResult = new PaymentResult();
                    timeoutResult.payResCode = SdkResult.FAIL;
                    timeoutResult.payResDesc = "支付失败";
                    payCallback(timeoutResult);
                } else {
                    if (isContain()) {
                        // Reschedules itself only while this screen is still on top. Once another
                        // activity is in front, it clears the flag, dismisses the dialog and stops
                        // without reporting anything.
                        mHandler.postDelayed(this, 500);
                    } else {
                        isLoadingRunning = false;
                        vg_LoadingDialog.dismiss();
                    }
                }

            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs after onCreate and on return from a payment screen. Each time it restarts the
        // timeout count from 0.
        overNet = 0;
    }

}
