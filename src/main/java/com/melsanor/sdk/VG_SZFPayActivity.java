/*
 * Runs a prepaid-card payment screen: it builds its whole layout in code and reads the amount,
 * allowed card-type codes and order identifiers from the launching Intent. The user picks a card
 * type and a denomination through two list dialogs. Those dialogs post messages to a main-thread
 * Handler, which updates the labels and the shared denomination list. Pressing pay posts the card
 * data to a recharge endpoint with this activity as the callback, and urlRequestEnd turns the
 * reply into a result dialog. When the reply says the order is still processing, the dialog offers
 * a status query whose reply updates that same dialog; its buttons hand a result Intent back
 * through setResult.
 */
package com.melsanor.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.melsanor.sdk.net.CallBackResult;
import com.melsanor.sdk.net.HttpUtil;
import com.melsanor.sdk.net.IJsonParse;
import com.melsanor.sdk.net.IUrlRequestCallBack;
import com.melsanor.sdk.net.ResponseResultVO;
import com.melsanor.sdk.parser.RechargeCardParser;
import com.melsanor.sdk.pay.DES;
import com.melsanor.sdk.pay.PaymentHttp.SdkResult;
import com.melsanor.sdk.pay.PaymentResult;
import com.melsanor.sdk.utils.DensityUtil;
import com.melsanor.sdk.utils.UIUtil;
import com.melsanor.sdk.vo.RechargeCardVo;
import com.melsanor.sdk.vo.VG_Cache;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements both View.OnClickListener and IUrlRequestCallBack, so the activity is its own click
 * target for the ids set in initSZFView and is also passed as the callback to HttpUtil.doPost for
 * both endpoints.
 */
@SuppressLint("NewApi")
public class VG_SZFPayActivity extends Activity implements View.OnClickListener,IUrlRequestCallBack {

    /**
     * Root of the view tree; initSZFView fills it and onCreate then installs it as the content
     * view.
     */
    private RelativeLayout main_Rel;
    private LinearLayout title_Lin;
    private LinearLayout pay_product_name_Lin;
    private LinearLayout payment_Lin;
    private TextView payMoney_name;
    private TextView card_type_select_text;
    private LinearLayout card_type_lin;
    private LinearLayout cardDenomination_lin;
    private EditText cardnumber_select_text;
    private EditText cardpwd_select_text;
    private ImageView card_type_arrow;
    private Button payment_Btn;

    /**
     * Card-type codes taken from the comma-separated "cardTypes" extra, for example "0,2" becomes
     * {"0","2"}; stays an empty array when the extra is missing or empty, and SelectDialog keeps
     * this array as its item list.
     */
    private String[] splits = new String[] {};
    /**
     * Selected card value in whole units, first field of the encoded card info; starts as
     * amount/100 from the Intent and is then replaced by dialog picks or by the handler's
     * fallback.
     */
    private int cardDenomination;
    /**
     * Both dialogs are built once, at the end of initSZFView, and only shown again on later
     * clicks.
     */
    private SelectDialog selectDialog;
    private SelectCardDialog selectCardDialog;
    private final static int REFRESH_SELECT = 0;             // card type selected
    private final static int REFRESH_SELECT_CARD = 1;        // card denomination selected
    private ScrollView scrollView;
    private Button checkOrder_btn;
    /**
     * Code of the selected card type, sent as "cardType"; "0" matches the label and denomination
     * list that initSZFView shows first, and SelectDialog.onItemClick overwrites it.
     */
    private String cardType = "0";
    private String appId;
    private String orderId;
    /**
     * Raw "cardTypes" extra, only used to fill splits.
     */
    private String cardTypes;
    private String payChannelId;
    /**
     * Serial and password are read from the edit texts at the moment pay is pressed, not kept in
     * sync while typing.
     */
    private String cardSn;
    private String cardPwdstr;
    private TextView cardDenomination_select_text;
    private ImageView cardDenomination_arrow;
    private LinearLayout payment_btn_Lin;
    /**
     * Collects result codes from each response so the dialog buttons can copy them into the result
     * Intent.
     */
    private PaymentResult paymentResult = new PaymentResult();
    private Context mContext;
    /**
     * Created anew for each recharge response; the status-query response writes into whichever
     * instance is current, so it relies on one having been built by an earlier recharge response.
     */
    private SZFTipDialog szfTipDialog;
    /**
     * Must be set before a SZFTipDialog is constructed, because the constructor reads it to choose
     * between the pending-order layout and the plain message layout.
     */
    private boolean orderIsDealing;

    /**
     * Denomination choices per card-type code "0", "1" and "2"; every entry is a number followed
     * by 元, and the code recovers the number by splitting on 元, so "30元" gives 30.
     */
    private final static String[] yiDong = {"10元", "20元", "30元", "50元", "100元", "300元", "500元"};
    private final static String[] lianTong = {"20元", "30元", "50元", "100元", "300元", "500元"};
    private final static String[] dianXin =  {"10元", "20元", "30元", "50元", "100元", "200元", "300元", "500元"};
    /**
     * The same list instance is held by SelectCardAdapter, so clearing and refilling it here
     * changes what the denomination dialog lists.
     */
    private List<String> cardList = new ArrayList<String>();




    /**
     * The window feature request comes before super.onCreate and setContentView, because Android
     * only accepts feature requests before content is set.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        mContext=this;
        // initSZFView creates main_Rel, so it has to run before setContentView uses it.
        initSZFView();
        setContentView(main_Rel);
    }

    /**
     * Builds every view by hand, reads the Intent extras, nests the rows into the scroll view, and
     * finally builds the two selection dialogs from the filled splits and cardList.
     */
    private void initSZFView(){
        main_Rel=new RelativeLayout(this);
        title_Lin=new LinearLayout(this);
        pay_product_name_Lin=new LinearLayout(this);
        payment_Lin=new LinearLayout(this);
        payMoney_name=new TextView(this);
        card_type_lin=new LinearLayout(this);
        cardDenomination_lin=new LinearLayout(this);
        card_type_arrow=new ImageView(this);
        cardDenomination_arrow=new ImageView(this);
        payment_Btn=new Button(this);
        payment_btn_Lin=new LinearLayout(this);
        checkOrder_btn=new Button(this);

        scrollView=new ScrollView(this);
        // These ids drive the onClick switch (104 card type row, 105 denomination row, 106 pay
        // button). They are also targets for RelativeLayout rules, for example the scroll view
        // sits BELOW id 101.
        title_Lin.setId(101);
        pay_product_name_Lin.setId(102);
        payment_Lin.setId(103);
        card_type_lin.setId(104);
        cardDenomination_lin.setId(105);
        payment_Btn.setId(106);
        scrollView.setId(107);
        checkOrder_btn.setId(108);
        Intent intent=getIntent();
        if(intent!=null){
            String amount= intent.getStringExtra("amount");
              // The amount extra is in hundredths and this integer division truncates, so "5050"
              // gives 50. It is parsed before the emptiness check below, so this line needs a
              // numeric string.
              cardDenomination= Integer.parseInt(amount)/100;
            cardTypes= intent.getStringExtra("cardTypes");
            appId= intent.getStringExtra("appId");
            orderId= intent.getStringExtra("orderId");
            payChannelId= intent.getStringExtra("payChannelId");
            if(!TextUtils.isEmpty(amount)){
                // Float division keeps the fraction for display, so "5050" shows as 50.5.
                payMoney_name.setText(" 本次支付金额:"+Integer.parseInt(amount)/100.0f+"元");
            }

            if(!TextUtils.isEmpty(cardTypes)) {
                splits = cardTypes.split(",");
            }
        }
        RelativeLayout.LayoutParams mRel_Params=new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        main_Rel.setBackgroundColor(Color.parseColor("#ffffff"));

        RelativeLayout.LayoutParams title_Lin_Params=new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        title_Lin_Params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        title_Lin.setOrientation(LinearLayout.VERTICAL);
        title_Lin.setGravity(Gravity.CENTER);
        // Background images are loaded from assets through UIUtil rather than from resources, as
        // are all the other drawables on this screen.
        Drawable title_drawable = UIUtil.getDrawableFromAssets(this, "vg_title_background.9.png");
        title_Lin.setBackgroundDrawable(title_drawable);

        RelativeLayout.LayoutParams title_name_text_Params=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        title_name_text_Params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        TextView title_name_text=new TextView(this);
        title_name_text.setText("充值卡支付");
        // Sizes are converted from dip to pixels and applied with COMPLEX_UNIT_PX, so text scales
        // with screen density but not with the user's font-size setting.
        title_name_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(this, 20));
        title_name_text.setTextColor(Color.parseColor("#935000"));

        // Fills the rest of the screen under the title bar, which the BELOW rule finds through id
        // 101.
        RelativeLayout.LayoutParams scrollView_Params=new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        scrollView_Params.addRule(RelativeLayout.BELOW,title_Lin.getId());
        scrollView_Params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        FrameLayout.LayoutParams scrollView_Lin_Params=new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        scrollView_Lin_Params.setMargins(DensityUtil.dip2px(this, 5), DensityUtil.dip2px(this, 5), DensityUtil.dip2px(this, 5), DensityUtil.dip2px(this, 5));
        LinearLayout scrollView_Lin=new LinearLayout(this);
        scrollView_Lin.setOrientation(LinearLayout.VERTICAL);
        scrollView_Lin.setGravity(Gravity.CENTER_HORIZONTAL);

        RelativeLayout.LayoutParams pay_product_name_Lin_Params=new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        pay_product_name_Lin_Params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        pay_product_name_Lin.setBackgroundColor(Color.parseColor("#ffffff"));
        pay_product_name_Lin.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams payMoney_Params=new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        payMoney_Params.setMargins(DensityUtil.dip2px(this, 5), DensityUtil.dip2px(this, 5), DensityUtil.dip2px(this, 5), DensityUtil.dip2px(this, 5));
        LinearLayout payMoney_lin=new LinearLayout(this);
        payMoney_lin.setOrientation(LinearLayout.HORIZONTAL);

        payMoney_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(this, 18));
        payMoney_name.setTextColor(Color.parseColor("#404040"));

        FrameLayout.LayoutParams payment_Lin_Params=new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        Drawable payment_Lin_drawable = UIUtil.getDrawableFromAssets(this, "vg_input_edit_background.9.png");
        payment_Lin.setBackgroundDrawable(payment_Lin_drawable);
        payment_Lin.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams card_type_lin_Params=new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        card_type_lin_Params.setMargins(DensityUtil.dip2px(this, 5), DensityUtil.dip2px(this, 5), DensityUtil.dip2px(this, 5), DensityUtil.dip2px(this, 5));
        card_type_lin.setOrientation(LinearLayout.HORIZONTAL);

        TextView card_type_name=new TextView(this);
        card_type_name.setText("卡类型：");
        card_type_name.setTextColor(Color.BLACK);
        card_type_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(this, 18));

        LinearLayout.LayoutParams card_type_select_text_Params=new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        // Weight 1 lets the value label take all spare width in the row, which pushes the arrow
        // icon to the right edge.
        card_type_select_text_Params.weight=1;
        card_type_select_text=new TextView(this);
        // The initial label matches the default cardType "0" and the yiDong list loaded into
        // cardList further down.
        card_type_select_text.setText("移动");
        card_type_select_text.setTextColor(Color.parseColor("#f55700"));
        card_type_select_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(this, 18));

        RelativeLayout.LayoutParams card_type_arrow_drawable_Params=new RelativeLayout.LayoutParams(DensityUtil.dip2px(this, 30), DensityUtil.dip2px(this, 30));
        card_type_arrow_drawable_Params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        Drawable card_type_arrow_drawable = UIUtil.getDrawableFromAssets(this, "vg_user_drop_arrow_normal.png");
        card_type_arrow.setBackgroundDrawable(card_type_arrow_drawable);

        // Tapping anywhere on the row reaches onClick with id 104 and opens the card-type dialog.
        card_type_lin.setOnClickListener(this);

        // A one-pixel-high grey TextView acts as a divider between input rows.
        LinearLayout.LayoutParams pay_line_Params=new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,1);
        TextView pay_line=new TextView(this);
        pay_line.setBackgroundColor(Color.parseColor("#a9a9a9"));

        LinearLayout.LayoutParams cardDenomination_lin_Params=new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        cardDenomination_lin_Params.setMargins(DensityUtil.dip2px(this, 5), DensityUtil.dip2px(this, 5), DensityUtil.dip2px(this, 5), DensityUtil.dip2px(this, 5));
        cardDenomination_lin.setOrientation(LinearLayout.HORIZONTAL);

        TextView cardDenomination_name=new TextView(this);
        cardDenomination_name.setText("卡面额：");
        cardDenomination_name.setTextColor(Color.BLACK);
        cardDenomination_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(this, 18));

        LinearLayout.LayoutParams cardDenomination_select_text_Params=new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        cardDenomination_select_text_Params.weight = 1;
        cardDenomination_select_text=new TextView(this);
        cardDenomination_select_text.setTextColor(Color.parseColor("#f55700"));
        cardDenomination_select_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(this, 18));

        RelativeLayout.LayoutParams cardDenomination_arrow_drawable_Params=new RelativeLayout.LayoutParams(DensityUtil.dip2px(this, 30), DensityUtil.dip2px(this, 30));
        cardDenomination_arrow_drawable_Params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        Drawable cardDenomination_arrow_drawable = UIUtil.getDrawableFromAssets(this, "vg_user_drop_arrow_normal.png");
         cardDenomination_arrow.setBackgroundDrawable(cardDenomination_arrow_drawable);

        // Tapping the row reaches onClick with id 105 and opens the denomination dialog.
        cardDenomination_lin.setOnClickListener(this);

        LinearLayout.LayoutParams pay_line_01_Params=new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,1);
        TextView pay_line_01=new TextView(this);
        pay_line_01.setBackgroundColor(Color.parseColor("#a9a9a9"));

        LinearLayout.LayoutParams cardnumber_lin_Params=new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        cardnumber_lin_Params.setMargins(DensityUtil.dip2px(this, 5), DensityUtil.dip2px(this, 5), DensityUtil.dip2px(this, 5), DensityUtil.dip2px(this, 5));
        LinearLayout cardnumber_lin=new LinearLayout(this);
        cardnumber_lin.setOrientation(LinearLayout.HORIZONTAL);

        TextView cardnumber_name=new TextView(this);
        cardnumber_name.setText("卡号：");
        cardnumber_name.setTextColor(Color.BLACK);
        cardnumber_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(this, 18));

        cardnumber_select_text=new EditText(this);
        cardnumber_select_text.setPadding(DensityUtil.dip2px(this, 5), DensityUtil.dip2px(this, 2), DensityUtil.dip2px(this, 5), DensityUtil.dip2px(this, 2));
        cardnumber_select_text.setHint("请输入充值卡序列号");
        cardnumber_select_text.setBackgroundColor(Color.TRANSPARENT);
        cardnumber_select_text.setTextColor(Color.BLACK);
        cardnumber_select_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(this, 18));
        // Setting only the raw input type brings up a numeric keyboard.
        cardnumber_select_text.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        // Keeps the IME from switching to its full-screen extract editor in landscape, so the form
        // stays visible while typing.
        cardnumber_select_text.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);

        LinearLayout.LayoutParams pay_line_02_Params=new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,1);
        TextView pay_line_02=new TextView(this);
        pay_line_02.setBackgroundColor(Color.parseColor("#a9a9a9"));

        LinearLayout.LayoutParams cardpwd_lin_Params=new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        cardpwd_lin_Params.setMargins(DensityUtil.dip2px(this, 5), DensityUtil.dip2px(this, 5), DensityUtil.dip2px(this, 5), DensityUtil.dip2px(this, 5));
        LinearLayout cardpwd_lin=new LinearLayout(this);
        cardpwd_lin.setOrientation(LinearLayout.HORIZONTAL);

        TextView cardpwd_name=new TextView(this);
        cardpwd_name.setText("卡密：");
        cardpwd_name.setTextColor(Color.BLACK);
        cardpwd_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(this, 18));

        cardpwd_select_text=new EditText(this);
        cardpwd_select_text.setHint("请输入充值卡密码");
        cardpwd_select_text.setPadding(DensityUtil.dip2px(this, 5), DensityUtil.dip2px(this, 2), DensityUtil.dip2px(this, 5), DensityUtil.dip2px(this, 2));
        cardpwd_select_text.setBackgroundColor(Color.TRANSPARENT);
        cardpwd_select_text.setTextColor(Color.BLACK);
        cardpwd_select_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(this, 18));
        cardpwd_select_text.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        cardpwd_select_text.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);

        RelativeLayout.LayoutParams tips_Line_Params=new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        tips_Line_Params.addRule(RelativeLayout.BELOW,payment_Lin.getId());

        LinearLayout tips_Line=new LinearLayout(this);
        tips_Line.setOrientation(LinearLayout.VERTICAL);
        tips_Line.setPadding(DensityUtil.dip2px(this, 5), DensityUtil.dip2px(this, 5), DensityUtil.dip2px(this, 5), DensityUtil.dip2px(this, 5));
        TextView tips_Text=new TextView(this);
        // Warns the user that the chosen denomination must equal the card's real face value,
        // otherwise the recharge may fail or the card may be consumed.
        tips_Text.setText("\t温馨提示：请确保所选面额与实际面额一致，否则将可能导致充值失败、意外销卡或资金损失。 ");
        tips_Text.setTextColor(Color.parseColor("#FF0000"));
        tips_Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(this, 16));

        RelativeLayout.LayoutParams payment_btn_Lin_Params=new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        payment_btn_Lin_Params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        payment_btn_Lin_Params.setMargins(DensityUtil.dip2px(this, 10), DensityUtil.dip2px(this, 5), DensityUtil.dip2px(this, 10), DensityUtil.dip2px(this, 10));
        payment_btn_Lin.setOrientation(LinearLayout.VERTICAL);

        payment_Btn.setText("立即支付");
        payment_Btn.setBackgroundDrawable(UIUtil.getDrawableFromAssets(this, "vg_y58.9.png"));
        payment_Btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(this, 18));
        payment_Btn.setTextColor(Color.WHITE);
        // Dims the pay button to 70% opacity while pressed and restores it on release. Returning
        // false leaves the event unconsumed, so the normal click still reaches onClick.
        payment_Btn.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    payment_Btn.setAlpha(0.7f);
                }else if(event.getAction() == MotionEvent.ACTION_UP){
                    payment_Btn.setAlpha(1f);
                }

                return false;
            }
        });
        payment_Btn.setOnClickListener(this);

        payMoney_lin.addView(payMoney_name);

        card_type_lin.addView(card_type_name);
        card_type_lin.addView(card_type_select_text,card_type_select_text_Params);
        card_type_lin.addView(card_type_arrow, card_type_arrow_drawable_Params);
        cardDenomination_lin.addView(cardDenomination_name);
        cardDenomination_lin.addView(cardDenomination_select_text,cardDenomination_select_text_Params);
        cardDenomination_lin.addView(cardDenomination_arrow,cardDenomination_arrow_drawable_Params);

        cardnumber_lin.addView(cardnumber_name);
        cardnumber_lin.addView(cardnumber_select_text);

        cardpwd_lin.addView(cardpwd_name);
        cardpwd_lin.addView(cardpwd_select_text);

        // The denomination list starts as the list for code "0", which is the default card type.
        cardList.clear();
        cardList.addAll(Arrays.asList(yiDong));

        // The label shows the amount-derived value even if it is absent from cardList; an amount
        // of "2500" shows 25元 until the user picks something else.
        cardDenomination_select_text.setText(cardDenomination+"元");

        title_Lin.addView(title_name_text,title_name_text_Params);
        pay_product_name_Lin.addView(payMoney_lin,payMoney_Params);

        payment_Lin.addView(card_type_lin,card_type_lin_Params);
        payment_Lin.addView(pay_line,pay_line_Params);
        payment_Lin.addView(cardDenomination_lin,cardDenomination_lin_Params);
        payment_Lin.addView(pay_line_01,pay_line_01_Params);
        payment_Lin.addView(cardnumber_lin,cardnumber_lin_Params);
        payment_Lin.addView(pay_line_02,pay_line_02_Params);
        payment_Lin.addView(cardpwd_lin,cardpwd_lin_Params);

        tips_Line.addView(tips_Text);

        payment_btn_Lin.addView(payment_Btn);

        scrollView_Lin.addView(pay_product_name_Lin,pay_product_name_Lin_Params);
        scrollView_Lin.addView(payment_Lin,payment_Lin_Params);
        scrollView_Lin.addView(tips_Line,tips_Line_Params);
        scrollView_Lin.addView(payment_btn_Lin,payment_btn_Lin_Params);
        // The ScrollView gets a single vertical LinearLayout child holding all sections, since a
        // ScrollView takes one direct child.
        scrollView.addView(scrollView_Lin,scrollView_Lin_Params);

        main_Rel.addView(title_Lin,title_Lin_Params);
        main_Rel.addView(scrollView,scrollView_Params);

        // Built last so that splits and cardList are already filled; SelectDialog keeps the splits
        // array and SelectCardDialog keeps cardList itself.
        selectDialog=new SelectDialog(this, splits);
        selectCardDialog=new SelectCardDialog(this, cardList);

    }

    /**
     * Dispatches on the ids set in initSZFView; only 104, 105 and 106 are handled, and other ids
     * fall through to the default case.
     */
    @Override public void onClick(View v) {

        switch(v.getId()){

            case 104:
                selectDialog.show();
                break;
            case 105:
                selectCardDialog.show();
                break;
            case 106:

                cardSn = cardnumber_select_text.getText().toString();
                cardPwdstr = cardpwd_select_text.getText().toString();
                // Empty serial or password stops the click with a toast before any request is
                // built.
                if(TextUtils.isEmpty(cardSn)){

                    Toast.makeText(this, "卡号不能为空!", Toast.LENGTH_SHORT).show();
                    return ;
                }
                if(TextUtils.isEmpty(cardPwdstr)){
                    Toast.makeText(this, "卡密不能为空!", Toast.LENGTH_SHORT).show();
                    return ;

                }
                // The request body carries appId, orderId, the selected type code, payChannelId
                // and the encoded card string.
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("appId",appId);
                    obj.put("orderId",orderId);
                    obj.put("cardType",cardType);
                    obj.put("payChannelId",payChannelId);

                    // card info is sent as "denomination@serial@password", DES encrypted
                    StringBuffer sb = new StringBuffer();
                    // With denomination 50, serial "123" and password "456" the plain text is
                    // "50@123@456".
                    sb.append(cardDenomination).append("@")
                            .append(cardSn).append("@")
                            .append(cardPwdstr);
                    obj.put("cardInfo", DES.encode(sb.toString(), DES.clientDesKey));

                    // urlRequestEnd casts the parsed result to ResponseResultVO and its obj to
                    // RechargeCardVo, so the parser given here has to produce that shape.
                    IJsonParse parse=new RechargeCardParser();
                    // Passing this as the callback routes the request's lifecycle into
                    // urlRequestStart, urlRequestEnd and urlRequestException below.
                    HttpUtil.getInstance().doPost(mContext, "https://payment.cardpay.example/service/trans/rechargeCard", obj.toString(), this, parse);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            default:
                break;

        }
    }

    /**
     * Card-type picker over the codes in splits: a tap updates cardType at once and asks the
     * handler to refresh the labels and the denomination list.
     */
    class SelectDialog extends Dialog implements AdapterView.OnItemClickListener{
        private String[] list;
        private SelectAdapter selectAdapter;

        public SelectDialog(Context context, String[] list) {
            super(context);

                  // Feature request comes before init calls setContentView, as Android requires.
                  requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.list = list;
            Drawable mLin_Dialog_drawable = UIUtil.getDrawableFromAssets(VG_SZFPayActivity.this, "vg_login_input_bg.9.png");
            getWindow().setBackgroundDrawable(mLin_Dialog_drawable);
            init(context);
        }

        private void init(Context context){
            selectAdapter=new SelectAdapter(list);

            // The list is 300dp wide and wraps its height to the number of rows.
            LinearLayout.LayoutParams listView_Params=new LinearLayout.LayoutParams(DensityUtil.dip2px(VG_SZFPayActivity.this, 300), LayoutParams.WRAP_CONTENT);
            ListView listView=new ListView(context);
            listView.setCacheColorHint(Color.TRANSPARENT);
            listView.setVerticalFadingEdgeEnabled(false);
            listView.setAdapter(selectAdapter);
            setContentView(listView,listView_Params);

            listView.setOnItemClickListener(this);
        }

        /**
         * The message is queued, so cardType is already updated when handleMessage later refreshes
         * the label and list on the main thread; obj carries the code string, for example "1".
         */
        @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Message msg= Message.obtain();
            msg.obj=list[position];
            msg.what=REFRESH_SELECT;
            handler.sendMessage(msg);
            cardType=list[position];
                dismiss();
        }
    }

    /**
     * Holds a row's TextView as its tag; the adapters set it but build a fresh row on every
     * getView call.
     */
    class ViewHolder{
        public TextView  text;
    }

    /**
     * Adapts the array of type codes to rows, showing a label per code rather than the code
     * itself.
     */
    class SelectAdapter extends BaseAdapter{
        private String[] list;

        public SelectAdapter(String[] list) {
            this.list = list;
        }

        @Override public int getCount() {
            return list.length;
        }

        @Override public Object getItem(int position) {
            return list[position];
        }

        @Override public long getItemId(int position) {
            return position;
        }

        /**
         * Ignores convertView and inflates a new row each time. Codes "0", "1" and "2" get their
         * own labels. Any other code keeps the placeholder text set just below, which is the same
         * label as code "0".
         */
        @Override public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout select_dialog_lin=new LinearLayout(VG_SZFPayActivity.this);
            select_dialog_lin.setOrientation(LinearLayout.VERTICAL);
            select_dialog_lin.setGravity(Gravity.CENTER_VERTICAL);

            LinearLayout.LayoutParams textView_params=new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
            textView_params.leftMargin=DensityUtil.dip2px(VG_SZFPayActivity.this, 5);
            TextView textView=new TextView(VG_SZFPayActivity.this);
            textView.setText("移动");
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(VG_SZFPayActivity.this, 18));
            textView.setTextColor(Color.parseColor("#000000"));
            select_dialog_lin.addView(textView,textView_params);
            convertView=select_dialog_lin;
            ViewHolder holder = new ViewHolder();
            holder.text=textView;
            convertView.setTag(holder);
            String str=list[position];
            if ("0".equals(str)) {
                holder.text.setText("移动");
            } else if("1".equals(str)) {
                holder.text.setText("联通");
            } else if("2".equals(str)) {
                holder.text.setText("电信");
            }
            return convertView;
        }
    }






    /**
     * Denomination picker over the shared cardList; a tap parses the chosen entry into
     * cardDenomination and asks the handler to update the label.
     */
    class SelectCardDialog extends Dialog implements AdapterView.OnItemClickListener{
        private List<String> list;
        private SelectCardAdapter selectAdapter;

        public SelectCardDialog(Context context, List<String> list) {
            super(context);

                  requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.list = list;
            Drawable mLin_Dialog_drawable = UIUtil.getDrawableFromAssets(VG_SZFPayActivity.this, "vg_login_input_bg.9.png");
            getWindow().setBackgroundDrawable(mLin_Dialog_drawable);
            init(context);
        }

        private void init(Context context){
            selectAdapter=new SelectCardAdapter(list);

            LinearLayout.LayoutParams listView_Params=new LinearLayout.LayoutParams(DensityUtil.dip2px(VG_SZFPayActivity.this, 300), LayoutParams.WRAP_CONTENT);
            ListView listView=new ListView(context);
            listView.setCacheColorHint(Color.TRANSPARENT);
            listView.setVerticalFadingEdgeEnabled(false);
            listView.setAdapter(selectAdapter);
            setContentView(listView,listView_Params);

            listView.setOnItemClickListener(this);
        }

        /**
         * "30元".split("元") yields ["30"], so cardDenomination becomes 30; the handler repeats the
         * same parse when the message arrives.
         */
        @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Message msg= Message.obtain();
            msg.obj=list.get(position);
            msg.what=REFRESH_SELECT_CARD;
            handler.sendMessage(msg);
            cardDenomination= Integer.parseInt(list.get(position).split("元")[0]);

            dismiss();
        }
    }





    /**
     * Reads the shared cardList on every call, so getCount and the rows follow whatever the
     * handler last put into the list.
     */
    class SelectCardAdapter extends BaseAdapter{
        private List<String> list;

        public SelectCardAdapter(List<String> list) {
            this.list = list;
        }

        @Override public int getCount() {
            return list.size();
        }

        @Override public Object getItem(int position) {
            return list.get(position);
        }

        @Override public long getItemId(int position) {
            return position;
        }

        /**
         * Row text is the list entry itself, such as "50元"; the placeholder set first is always
         * overwritten.
         */
        @Override public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout select_dialog_lin=new LinearLayout(VG_SZFPayActivity.this);
            select_dialog_lin.setOrientation(LinearLayout.VERTICAL);

            LinearLayout.LayoutParams textView_params=new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
            textView_params.leftMargin=DensityUtil.dip2px(VG_SZFPayActivity.this, 5);
            TextView textView=new TextView(VG_SZFPayActivity.this);
            textView.setText("移动");
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(VG_SZFPayActivity.this, 18));
            textView.setTextColor(Color.parseColor("#000000"));
            select_dialog_lin.addView(textView,textView_params);
            convertView=select_dialog_lin;
            ViewHolder holder = new ViewHolder();
            holder.text=textView;
            convertView.setTag(holder);
            String str=list.get(position);
            holder.text.setText(str);
            return convertView;
        }
    }


    /**
     * The Handler is created with the thread that constructs the activity, the main thread, so
     * handleMessage can touch views directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String[] cardStrs =null;
            switch(msg.what) {

                // Maps the type code to its denomination list and label; codes other than "0", "1"
                // and "2" leave cardStrs null.
                case REFRESH_SELECT:
                    if(msg.obj!=null){
                        if("0".equals(msg.obj)){
                            cardStrs =yiDong;
                            card_type_select_text.setText("移动");
                        } else if("1".equals(msg.obj)){
                            cardStrs =lianTong;
                            card_type_select_text.setText("联通");
                        }else if("2".equals(msg.obj)){
                            cardStrs =dianXin;
                            card_type_select_text.setText("电信");
                        }

                        // Refills the list in place rather than replacing it, because
                        // SelectCardAdapter holds this exact instance.
                        cardList.clear();
                        cardList.addAll(Arrays.asList(cardStrs));
                        // keep the current denomination if the new card type offers it, else take the first one
                        boolean isContainer=false;
                        // With denomination 10 and code "1", the list for that code has no "10元",
                        // so the first entry "20元" is taken and denomination becomes 20. Going
                        // from 200 back to code "0" likewise falls back to 10.
                        for (int i = 0; i < cardList.size(); i++) {
                            if (cardList.get(i).equals(cardDenomination+"元")) {
                                isContainer=true;
                                break;
                            }
                        }
                        if(!isContainer) {
                            cardDenomination = Integer.parseInt(cardStrs[0].split("元")[0]);
                        }
                        cardDenomination_select_text.setText(cardDenomination+"元");

                    }

                    break;
                // Sets the label from the chosen entry and parses the same number that onItemClick
                // already stored.
                case REFRESH_SELECT_CARD:
                    if(msg.obj!=null){
                        cardDenomination_select_text.setText((String)msg.obj);
                        cardDenomination= Integer.parseInt(((String)msg.obj).split("元")[0]);
                    }

                    break;
            }
        }
    };

    /**
     * Runs when either request starts, showing the shared network loading dialog; every path in
     * urlRequestEnd that matches a known endpoint, and urlRequestException, closes it again.
     */
    @Override
    public void urlRequestStart(Object result) {
        VG_LoadingDialog_NetWork.showDialog(mContext);
    }

    /**
     * Tells the two requests apart by comparing result.url with each endpoint; a reply whose url
     * matches neither is ignored, and the loading dialog stays up.
     */
    @Override
    public void urlRequestEnd(CallBackResult result) {
        if("https://payment.cardpay.example/service/trans/rechargeCard".equals(result.url)){
            VG_LoadingDialog_NetWork.closeLoadingDialog();
            ResponseResultVO response=(ResponseResultVO)result.obj;
            RechargeCardVo vo=(RechargeCardVo)response.obj;
            // A null RechargeCardVo skips all result handling, so no dialog appears for that
            // reply.
            if (vo != null) {
                // The third-party code and message are stored for every result code and later
                // copied into the result Intent as respCode and respDesc.
                paymentResult.respCode = vo.thirdResponseCode;
                paymentResult.respDesc = vo.thirdResponseInfo;

                // "0000" is the only code that builds the dialog with success true, which later
                // lets the confirm button finish the activity.
                if("0000".equals(vo.resultCode)){
                    orderIsDealing = false;
                    szfTipDialog = new SZFTipDialog(this, vo.resultDesc, true);
                    paymentResult.payResCode=SdkResult.SUCCESS;
                    paymentResult.payResDesc="支付成功";

                }else if("0004".equals(vo.resultCode)){
                    // order is still being processed
                    orderIsDealing = true;
                    szfTipDialog = new SZFTipDialog(this, vo.resultDesc, false);
                    paymentResult.payResCode=SdkResult.FAIL;
                    paymentResult.payResDesc=vo.resultDesc;

                } else if("0101".equals(vo.resultCode)) {
                    orderIsDealing = false;
                    szfTipDialog = new SZFTipDialog(this, vo.resultDesc, false);
                    paymentResult.payResCode=SdkResult.FAIL;
                    paymentResult.payResDesc="神州付服务器忙碌，请重新提交支付或选择其他支付方式";

                } else{
                    orderIsDealing = false;
                    szfTipDialog = new SZFTipDialog(this, vo.resultDesc, false);
                    paymentResult.payResCode=SdkResult.FAIL;
                    paymentResult.payResDesc="支付失败";

                }
               // setCancelable(false) stops the back key and outside touches from closing the
               // dialog, so the user must leave through its buttons.
               szfTipDialog.show();
               szfTipDialog.setCancelable(false);

            }
        }else if("https://payment.cardpay.example/service/trans/rechargeCard_result".equals(result.url)) {
                    VG_LoadingDialog_NetWork.closeLoadingDialog();
                    ResponseResultVO response=(ResponseResultVO)result.obj;
                    RechargeCardVo vo=(RechargeCardVo)response.obj;
                    if (vo != null) {
                        paymentResult.respCode = vo.thirdResponseCode;
                        paymentResult.respDesc = vo.thirdResponseInfo;
                        // Only the visible status and the success flag change here; payResCode and
                        // payResDesc keep the values from the recharge reply.
                        szfTipDialog.orderStatus_text.setText(vo.resultDesc);
                        if("0000".equals(vo.resultCode)){
                            szfTipDialog.success =true;

                        } else{
                            szfTipDialog.success =false;

                        }
                    }
                }
    }

    /**
     * On a network exception the loading dialog is closed and nothing else happens, so the form
     * stays as it was for another attempt.
     */
    @Override
    public void urlRequestException(Object result) {
        VG_LoadingDialog_NetWork.closeLoadingDialog();
    }

    /**
     * Result dialog with two layouts chosen once, in the constructor, from orderIsDealing: a
     * message with a confirm button, or an order status panel with query and return buttons.
     */
    class SZFTipDialog extends Dialog {

        private TextView textView;
        private Button beSure_btn;
        private String tip;
        /**
         * Read when a button is clicked rather than when the dialog is built, so a later
         * status-query reply can still change the outcome.
         */
        private boolean success =false;
        /**
         * Assigned only by orderHandlerView, so it stays null in the plain message layout.
         */
        private TextView orderStatus_text;

        public SZFTipDialog(Context context,String  tip,boolean success) {
            super(context);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.tip = tip;
            this.success = success;
            Drawable mLin_Dialog_drawable = UIUtil.getDrawableFromAssets(VG_SZFPayActivity.this, "vg_login_input_bg.9.png");
            getWindow().setBackgroundDrawable(mLin_Dialog_drawable);
            if (orderIsDealing){
                orderHandlerView(context);
            } else {
                initView(context);

            }

        }

        /**
         * Shows the server's text above a single confirm button; the text area is 260dp wide.
         */
        private void initView(Context context) {
            LinearLayout szf_dialog_lin = new LinearLayout(VG_SZFPayActivity.this);
            szf_dialog_lin.setOrientation(LinearLayout.VERTICAL);

            LinearLayout.LayoutParams textView_params = new LinearLayout.LayoutParams(DensityUtil.dip2px(VG_SZFPayActivity.this, 260), LayoutParams.FILL_PARENT);
            textView_params.setMargins(DensityUtil.dip2px(VG_SZFPayActivity.this,10), DensityUtil.dip2px(VG_SZFPayActivity.this,5), DensityUtil.dip2px(VG_SZFPayActivity.this,10),  DensityUtil.dip2px(VG_SZFPayActivity.this,10));
            textView = new TextView(VG_SZFPayActivity.this);
            textView.setGravity(Gravity.CENTER);

            textView.setText(tip);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(VG_SZFPayActivity.this, 16));
            textView.setSingleLine(false);
            textView.setTextColor(Color.parseColor("#000000"));

            LinearLayout.LayoutParams beSure_btn_params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
            beSure_btn_params.gravity=Gravity.CENTER;
            beSure_btn_params.setMargins(DensityUtil.dip2px(VG_SZFPayActivity.this,10), DensityUtil.dip2px(VG_SZFPayActivity.this,5), DensityUtil.dip2px(VG_SZFPayActivity.this,10), DensityUtil.dip2px(VG_SZFPayActivity.this,10));
            beSure_btn = new Button(VG_SZFPayActivity.this);
            beSure_btn.setTextColor(Color.parseColor("#ffffff"));
            beSure_btn.setBackgroundDrawable(UIUtil.getDrawableFromAssets(VG_SZFPayActivity.this, "vg_y58.9.png"));
            beSure_btn.setText("确  定");
            beSure_btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(VG_SZFPayActivity.this, 18));

            szf_dialog_lin.addView(textView, textView_params);
            szf_dialog_lin.addView(beSure_btn, beSure_btn_params);

            setContentView(szf_dialog_lin);
            // Dismisses, sets result code 100 with the success flag and all paymentResult fields,
            // and finishes only on success. After a failure the form stays open for another card.
            // The Intent is used only as result data, since nothing here starts it.
            beSure_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SZFTipDialog.this.dismiss();
                    Intent intent=new Intent(VG_SZFPayActivity.this, VG_PaymentActivity.class);
                    intent.putExtra("success", success);
                    intent.putExtra("payResCode", paymentResult.payResCode);
                    intent.putExtra("payResDesc",paymentResult.payResDesc);
                    intent.putExtra("respCode",paymentResult.respCode);
                    intent.putExtra("respDesc",paymentResult.respDesc);
                    setResult(100,intent);
                    if(success){
                        VG_SZFPayActivity.this.finish();
                    }

                }
            });
        }

        /**
         * Pending-order layout: order number, status line, query and return buttons, and a help
         * note.
         */
        private void orderHandlerView(Context context) {
            LinearLayout szf_dialog_lin = new LinearLayout(VG_SZFPayActivity.this);
            szf_dialog_lin.setOrientation(LinearLayout.VERTICAL);

            LinearLayout.LayoutParams orderNumber_lin_params = new LinearLayout.LayoutParams(DensityUtil.dip2px(VG_SZFPayActivity.this, 260), LayoutParams.FILL_PARENT);
            orderNumber_lin_params.setMargins(DensityUtil.dip2px(VG_SZFPayActivity.this,10), DensityUtil.dip2px(VG_SZFPayActivity.this,15), DensityUtil.dip2px(VG_SZFPayActivity.this,10),  DensityUtil.dip2px(VG_SZFPayActivity.this,5));
            LinearLayout orderNumber_lin = new LinearLayout(VG_SZFPayActivity.this);
            orderNumber_lin.setOrientation(LinearLayout.HORIZONTAL);
            TextView orderNumber_name=new TextView(VG_SZFPayActivity.this);
            orderNumber_name.setText("订单号:");
            orderNumber_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(VG_SZFPayActivity.this, 16));

            TextView orderNumber_text = new TextView(VG_SZFPayActivity.this);
            // The number shown comes from VG_Cache.orderInfoVo, while the status query sends the
            // orderId extra read in initSZFView.
            orderNumber_text.setText(VG_Cache.orderInfoVo.orderId);
            orderNumber_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(VG_SZFPayActivity.this, 16));
            orderNumber_text.setSingleLine(false);
            orderNumber_text.setTextColor(Color.parseColor("#000000"));

            LinearLayout.LayoutParams orderStatus_lin_params = new LinearLayout.LayoutParams(DensityUtil.dip2px(VG_SZFPayActivity.this, 260), LayoutParams.FILL_PARENT);
            orderStatus_lin_params.setMargins(DensityUtil.dip2px(VG_SZFPayActivity.this,10), 0, DensityUtil.dip2px(VG_SZFPayActivity.this,10),  DensityUtil.dip2px(VG_SZFPayActivity.this,10));
            LinearLayout orderStatus_lin = new LinearLayout(VG_SZFPayActivity.this);
            orderStatus_lin.setOrientation(LinearLayout.HORIZONTAL);
            TextView orderStatus_name=new TextView(VG_SZFPayActivity.this);
            orderStatus_name.setText("订单状态:");
            orderStatus_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(VG_SZFPayActivity.this, 16));

            orderStatus_text = new TextView(VG_SZFPayActivity.this);
            orderStatus_text.setText("订单正在处理中...");
            orderStatus_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(VG_SZFPayActivity.this, 16));
            orderStatus_text.setSingleLine(false);
            orderStatus_text.setTextColor(Color.parseColor("#000000"));

            LinearLayout order_btn_lin = new LinearLayout(VG_SZFPayActivity.this);
            order_btn_lin.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams checkOrder_btn_params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
            checkOrder_btn_params.weight=1;
            checkOrder_btn_params.setMargins(DensityUtil.dip2px(VG_SZFPayActivity.this,10), DensityUtil.dip2px(VG_SZFPayActivity.this,5), DensityUtil.dip2px(VG_SZFPayActivity.this,10), DensityUtil.dip2px(VG_SZFPayActivity.this,10));
            // checkOrder_btn is the activity field created in initSZFView, styled and attached
            // here rather than created locally like the return button.
            checkOrder_btn.setTextColor(Color.parseColor("#ffffff"));
            checkOrder_btn.setBackgroundDrawable(UIUtil.getDrawableFromAssets(VG_SZFPayActivity.this, "vg_g58.9.png"));
            checkOrder_btn.setText("查询订单状态");
            checkOrder_btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(VG_SZFPayActivity.this, 18));

            LinearLayout.LayoutParams returnGame_btn_params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
            returnGame_btn_params.setMargins(DensityUtil.dip2px(VG_SZFPayActivity.this,10), DensityUtil.dip2px(VG_SZFPayActivity.this,5), DensityUtil.dip2px(VG_SZFPayActivity.this,10), DensityUtil.dip2px(VG_SZFPayActivity.this,10));
            returnGame_btn_params.weight=1;
            Button returnGame_btn = new Button(VG_SZFPayActivity.this);
            returnGame_btn.setTextColor(Color.parseColor("#ffffff"));
            returnGame_btn.setBackgroundDrawable(UIUtil.getDrawableFromAssets(VG_SZFPayActivity.this, "vg_y58.9.png"));
            returnGame_btn.setText("返回游戏");
            returnGame_btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(VG_SZFPayActivity.this, 18));

            LinearLayout.LayoutParams order_tips_help_params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
            order_tips_help_params.setMargins(DensityUtil.dip2px(VG_SZFPayActivity.this,10), DensityUtil.dip2px(VG_SZFPayActivity.this,5), DensityUtil.dip2px(VG_SZFPayActivity.this,10), DensityUtil.dip2px(VG_SZFPayActivity.this,10));
            TextView order_tips_help = new TextView(VG_SZFPayActivity.this);
            // Tells the user the result is applied automatically once the order completes, and to
            // contact support if a manual query shows nothing after a minute.
            order_tips_help.setText("*订单处理完成后系统会自动处理支付结果，若手动查询1分钟无结果可联系客服处理。");

            orderNumber_lin.addView(orderNumber_name);
            orderNumber_lin.addView(orderNumber_text);
            orderStatus_lin.addView(orderStatus_name);
            orderStatus_lin.addView(orderStatus_text);
            order_btn_lin.addView(checkOrder_btn, checkOrder_btn_params);
            order_btn_lin.addView(returnGame_btn, returnGame_btn_params);

            szf_dialog_lin.addView(orderNumber_lin, orderNumber_lin_params);
            szf_dialog_lin.addView(orderStatus_lin, orderStatus_lin_params);
            szf_dialog_lin.addView(order_btn_lin);
            szf_dialog_lin.addView(order_tips_help, order_tips_help_params);

            setContentView(szf_dialog_lin);

            // Posts appId and orderId to the result endpoint with this activity as the callback.
            // The reply reaches the second branch of urlRequestEnd, which updates this dialog in
            // place, and the button can be pressed repeatedly.
            checkOrder_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        JSONObject obj = new JSONObject();
                        obj.put("appId", appId);
                        obj.put("orderId", orderId);

                        IJsonParse parse = new RechargeCardParser();
                        HttpUtil.getInstance().doPost(VG_SZFPayActivity.this, "https://payment.cardpay.example/service/trans/rechargeCard_result",
                                obj.toString(), VG_SZFPayActivity.this, parse);

                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            });

            // Dismisses and always finishes. The result code is 100 when a reply marked the order
            // successful and 2 otherwise, and "pay_result" is "cancel" in both cases.
            returnGame_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SZFTipDialog.this.dismiss();
                    Intent intent=new Intent(VG_SZFPayActivity.this, VG_PaymentActivity.class);
                    intent.putExtra("success", success);
                    intent.putExtra("pay_result","cancel");
                    if(success) {
                        setResult(100, intent);
                    } else {
                        setResult(2, intent);
                    }
                    VG_SZFPayActivity.this.finish();
                }
            });

        }

    }
}
