/*
 * Collects a payer's bank card, name, ID number, mobile number and a province and city picked from
 * a bundled address file, then posts them as JSON to a pay endpoint and redraws the activity as a
 * result screen. Both screens are built in code, and each build replaces the whole content view
 * and the shared layout fields. Network replies come back through urlRequestEnd, which tells the
 * pay reply from the order-status reply by the request URL. A "0304" pay reply opens
 * UnionTipDialog, and its confirm button sets isShowInfo and rebuilds the form. That second form
 * is prefilled, shows extra fields chosen by the returned reference, and submits with submitType
 * 2. The return button and the back key report success or failure to the caller through setResult.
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
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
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
import com.melsanor.sdk.parser.UnionSpeechParser;
import com.melsanor.sdk.pay.PaymentHttp.SdkResult;
import com.melsanor.sdk.pay.PaymentResult;
import com.melsanor.sdk.utils.DensityUtil;
import com.melsanor.sdk.utils.UIUtil;
import com.melsanor.sdk.vo.ProvinceModel;
import com.melsanor.sdk.vo.UnionSpeechVo;
import com.melsanor.sdk.vo.VG_Cache;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用户信息填写页面
 */
@SuppressLint("NewApi")
public class VG_UnionSpeechActivity extends Activity implements OnClickListener,IUrlRequestCallBack {
	private Context mContext;
	/**
	 * The layout fields are reassigned every time initUnionSpeechView or paymentResultView runs,
	 * so they refer to the views of whichever screen was built last, not to one fixed tree.
	 */
	private RelativeLayout main_Rel;
	private LinearLayout title_Lin, pay_product_name_Lin, payment_Lin,bank_card_lin,account_bank_lin,tips_mobile_Line;
	private LinearLayout payment_btn_Lin;
	private Button payment_Btn,choose_province_select_text,choose_city_select_text;
	// 支付金额或订单提交结果
	private TextView payMoney_name;
	private EditText id_number_select_text,bank_card_text;
	private EditText account_name_select_text,phone_number_select_text;
	private EditText id_account_address_select_text,bankSaveMobile_number_select_text;
	private ScrollView scrollView;
    private Button order_check_btn,returnGame_btn,chooseOther_btn;
    private TextView order_status_text;
    /**
     * Starts false and is set only by the order-status reply: true when it returns "0000". The
     * return button and the back key read it to choose result code 100 or 2.
     */
    private boolean success;
    /**
     * Filled from the bundled address file. It is cleared before every parse, so rebuilding the
     * form does not add the provinces a second time.
     */
    private List<ProvinceModel> provinceList = new ArrayList<ProvinceModel>();;
    /**
     * pPosition indexes provinceList for the province on the province button, and the city dialog
     * reads its city list through it. cPosition is the index of the chosen city within that list.
     */
    private int pPosition,cPosition;
    /**
     * Goes false when the chosen province has an empty city list. Clicks on the city button then
     * open no dialog.
     */
    private boolean isCity = true;
    String bankAddress_province,bankAddress_city;
    private String bankAddress;
    /**
     * Parsed from the "appId" string extra and sent with both the pay request and the order-status
     * request.
     */
    private Long appId;
	private String orderId;
	/**
	 * Set from a "0304" pay reply and handed to UnionTipDialog, which passes it back into
	 * initUnionSpeechView to pick the extra fields.
	 */
	private String dnaReference;
	/**
	 * Read from the form when submit is pressed. After a "0304" reply they are written back into
	 * the rebuilt form, so the user does not type them again.
	 */
	private String bankCardNo,mobileNumber,idCardName, idCardNo,idCardAddress,bankPhoneNumber;
	private TextView tips_Text_detail;
	/**
	 * Sent as "submitType". It stays 1 for the first submission and becomes 2 once the form has
	 * been rebuilt with the extra-information section.
	 */
	private Integer submitType = 1;
	/**
	 * Shown for a "0304" pay reply. It is made non-cancelable, so only its confirm button closes
	 * it and leads to the rebuilt form.
	 */
	private UnionTipDialog union_dialog;
	/**
	 * Records the response code and description and a success or fail code for the last pay reply.
	 * The order-status reply updates only its response code and description.
	 */
	private PaymentResult paymentResult = new PaymentResult();
	//true,表示不为第一次进入此页面
	private boolean isShowInfo;
	/**
	 * Holds the description from a failed pay reply. paymentResultView(false) prints it, so it
	 * must be set before that call.
	 */
	private String payResultFail;
    @Override
	 protected void onCreate(Bundle savedInstanceState) {	
     	// Window features must be requested before any content is set, so this comes before the
     	// first setContentView inside initUnionSpeechView.
     	requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		mContext=this;
		// First build of the form. isShowInfo is still false here, so the prefill step and the
		// extra-information section are skipped.
		initUnionSpeechView("");
	}

	/**
	 * 初始化界面控动态件
	 */
	 @SuppressWarnings("deprecation")
	private void initUnionSpeechView(String dnaReference){		
		// Every view is created afresh on each call. The second call, made from UnionTipDialog,
		// therefore throws away what the user typed, and the prefill block further down restores
		// it from the saved fields.
		main_Rel=new RelativeLayout(this);
		title_Lin=new LinearLayout(this);
		pay_product_name_Lin=new LinearLayout(this);
		payment_Lin=new LinearLayout(this);
		payMoney_name=new TextView(this);
		
		bank_card_lin = new LinearLayout(this);
		account_bank_lin = new LinearLayout(this);
		payment_Btn=new Button(this);
		payment_btn_Lin=new LinearLayout(this);
		tips_mobile_Line = new LinearLayout(this);
		choose_province_select_text = new Button(this);
		choose_city_select_text = new Button(this);
		
		scrollView=new ScrollView(this);
		// These ids carry two jobs. The RelativeLayout BELOW rule needs the title's id, and
		// onClick dispatches on 106 (submit), 109 (province) and 110 (city).
		title_Lin.setId(101);
		pay_product_name_Lin.setId(102);
		payment_Lin.setId(103);
		bank_card_lin.setId(104);
		account_bank_lin.setId(105);
		payment_Btn.setId(106);
		scrollView.setId(107);
		payment_btn_Lin.setId(108);
		choose_province_select_text.setId(109);
		choose_city_select_text.setId(110);
		
		Intent intent = getIntent();
		if(intent!=null){
			String amount=intent.getStringExtra("amount");
			// Both "appId" and "orderId" come from the launching intent. appId is stored as a
			// Long, which is the value placed in the JSON requests.
			appId = Long.parseLong(intent.getStringExtra("appId"));
			orderId = intent.getStringExtra("orderId");
		   if(!TextUtils.isEmpty(amount)){
			   // The amount extra is in hundredths and is divided by 100 as a float. For example
			   // "1250" displays as 12.5.
			   payMoney_name.setText(" 本次支付金额:"+ (Integer.parseInt(amount)/100f)+"元");
		   }
		}
			
		RelativeLayout.LayoutParams main_Rel_Params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		main_Rel.setBackgroundColor(Color.parseColor("#ffffff"));
			
		RelativeLayout.LayoutParams title_Lin_Params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		title_Lin_Params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		title_Lin.setOrientation(LinearLayout.VERTICAL);
		title_Lin.setGravity(Gravity.CENTER);
		Drawable title_drawable = UIUtil.getDrawableFromAssets(this, "vg_title_background.9.png");
		title_Lin.setBackgroundDrawable(title_drawable);
		RelativeLayout.LayoutParams title_name_text_Params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		title_name_text_Params.addRule(RelativeLayout.CENTER_IN_PARENT);
		TextView title_name_text=new TextView(this);
		title_name_text.setText("银联卡语音支付");
		title_name_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(this, 20));
		title_name_text.setTextColor(Color.parseColor("#935000"));
	
		
		RelativeLayout.LayoutParams scrollView_Params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		// Places the scroll area under the title bar, so the title stays fixed while the form
		// scrolls.
		scrollView_Params.addRule(RelativeLayout.BELOW,title_Lin.getId());
		scrollView_Params.addRule(RelativeLayout.CENTER_IN_PARENT);
		FrameLayout.LayoutParams scrollView_Lin_Params=new FrameLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		scrollView_Lin_Params.setMargins(DensityUtil.dip2px(this, 5), DensityUtil.dip2px(this, 5), DensityUtil.dip2px(this, 5), DensityUtil.dip2px(this, 5));
		LinearLayout scrollView_Lin=new LinearLayout(this);
		scrollView_Lin.setOrientation(LinearLayout.VERTICAL);
		scrollView_Lin.setGravity(Gravity.CENTER_HORIZONTAL);

		
		RelativeLayout.LayoutParams pay_product_name_Lin_Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		pay_product_name_Lin_Params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		pay_product_name_Lin.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams payMoney_Params=new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		payMoney_Params.setMargins(DensityUtil.dip2px(this, 5), DensityUtil.dip2px(this, 5), DensityUtil.dip2px(this, 5), DensityUtil.dip2px(this, 5));
		LinearLayout payMoney_lin=new LinearLayout(this);
		payMoney_lin.setOrientation(LinearLayout.HORIZONTAL);
		payMoney_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(this, 18));
		payMoney_name.setTextColor(Color.parseColor("#404040"));
				
		RelativeLayout.LayoutParams payment_Lin_Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		Drawable payment_Lin_drawable = UIUtil.getDrawableFromAssets(this, "vg_input_edit_background.9.png");
		payment_Lin.setBackgroundDrawable(payment_Lin_drawable);
		payment_Lin.setOrientation(LinearLayout.VERTICAL);
		
		LinearLayout.LayoutParams bank_card_lin_Params=new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		bank_card_lin_Params.setMargins(DensityUtil.dip2px(this, 5), DensityUtil.dip2px(this, 5), DensityUtil.dip2px(this, 5), DensityUtil.dip2px(this, 5));
		bank_card_lin.setOrientation(LinearLayout.HORIZONTAL);
		TextView bank_card_name = new TextView(this);
		bank_card_name.setText("银行卡号：");
		bank_card_name.setTextColor(Color.BLACK);
		bank_card_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(this, 16));
		LinearLayout.LayoutParams bank_card_text_Params=new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		bank_card_text_Params.weight = 1;
		bank_card_text = new EditText(this);
		bank_card_text.setBackgroundColor(Color.TRANSPARENT);
		bank_card_text.setHint("请输入银行卡号");
		bank_card_text.setTextColor(Color.BLACK);
		bank_card_text.setPadding(DensityUtil.dip2px(this, 5), DensityUtil.dip2px(this, 5), DensityUtil.dip2px(this, 5), DensityUtil.dip2px(this, 5));
		bank_card_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(this, 16));	
		// The key listener limits which characters can be typed, and the raw input type asks the
		// soft keyboard for its numeric layout. The same pair is used on both phone fields.
		bank_card_text.setKeyListener(VG_GameCenter.NumListener);
		bank_card_text.setRawInputType(InputType.TYPE_CLASS_NUMBER);
		bank_card_text.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		// This row has id 104, which onClick does not list, so a tap on it falls to the default
		// branch and does nothing.
		bank_card_lin.setOnClickListener(this);
	
		LinearLayout.LayoutParams pay_line_Params=new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, 1);
		TextView pay_line=new TextView(this);
		pay_line.setBackgroundColor(Color.parseColor("#a9a9a9"));
		
		LinearLayout.LayoutParams account_bank_lin_Params=new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		account_bank_lin_Params.setMargins(DensityUtil.dip2px(this, 5), DensityUtil.dip2px(this, 5), DensityUtil.dip2px(this, 5), DensityUtil.dip2px(this, 5));
		account_bank_lin.setOrientation(LinearLayout.HORIZONTAL);
		TextView account_bank_name=new TextView(this);
		account_bank_name.setText("开户行：");
		account_bank_name.setTextColor(Color.BLACK);
		account_bank_name.setPadding(DensityUtil.dip2px(this, 5), DensityUtil.dip2px(this, 5), DensityUtil.dip2px(this, 5), DensityUtil.dip2px(this, 5));
		account_bank_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(this, 16));
		
		
		LinearLayout.LayoutParams choose_province_select_text_Params=new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.FILL_PARENT);
		choose_province_select_text_Params.weight = 1;
		choose_province_select_text_Params.setMargins(DensityUtil.dip2px(this, 5), 0, DensityUtil.dip2px(this, 5), 0);
		final Drawable choose_normal_drawable = UIUtil.getDrawableFromAssets(this, "vg_choose_province.9.png");
		final Drawable choose_presses_drawable = UIUtil.getDrawableFromAssets(this, "vg_choose_province_pressed.9.png");
		final Drawable down_float_Drawable = UIUtil.getDrawableFromAssets(this, "vg_arrow_down_float.png");
		// Puts the drop-down arrow at the right edge of the province button. The city button gets
		// the same arrow further down.
		choose_province_select_text.setCompoundDrawablesWithIntrinsicBounds(null, null, down_float_Drawable,null);
		choose_province_select_text.setHint("请输入省");
		choose_province_select_text.setTextColor(Color.BLACK);
		choose_province_select_text.setBackgroundDrawable(choose_normal_drawable);
		choose_province_select_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(this, 16));	
		choose_province_select_text.setOnClickListener(this);
		
		LinearLayout.LayoutParams choose_city_select_text_Params=new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.FILL_PARENT);
		choose_city_select_text_Params.weight = 1;
		choose_city_select_text_Params.setMargins(DensityUtil.dip2px(this, 5), 0, DensityUtil.dip2px(this, 5), 0);
		// Swaps in the pressed background on touch down and restores it on touch up. It returns
		// false so the event still reaches the click listener and the selection dialog still
		// opens.
		choose_province_select_text.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					choose_province_select_text.setBackgroundDrawable(choose_presses_drawable);}
				else if(event.getAction() == MotionEvent.ACTION_UP){
					choose_province_select_text.setBackgroundDrawable(choose_normal_drawable);
				}
				return false;
			}
		});
		choose_city_select_text.setCompoundDrawablesWithIntrinsicBounds(null, null, down_float_Drawable,null);
		choose_city_select_text.setHint("请输入市");
		choose_city_select_text.setTextColor(Color.BLACK);
		choose_city_select_text.setBackgroundDrawable(choose_normal_drawable);
		choose_city_select_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(this, 16));
		choose_city_select_text.setOnClickListener(this);
		choose_city_select_text.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					choose_city_select_text.setBackgroundDrawable(choose_presses_drawable);}
				else if(event.getAction() == MotionEvent.ACTION_UP){
					choose_city_select_text.setBackgroundDrawable(choose_normal_drawable);
				}
				return false;
			}
		});
		// Loads the address data and puts the first province and its first city on the two
		// buttons. This must run before the isShowInfo prefill below, which overwrites those
		// defaults with the saved selection.
		initChianAddressData();

		LinearLayout.LayoutParams pay_line_01_Params=new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, 1);
		TextView pay_line_01=new TextView(this);
		pay_line_01.setBackgroundColor(Color.parseColor("#a9a9a9"));
		
		LinearLayout.LayoutParams account_name_lin_Params=new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		account_name_lin_Params.setMargins(DensityUtil.dip2px(this, 5), DensityUtil.dip2px(this, 5), DensityUtil.dip2px(this, 5), DensityUtil.dip2px(this, 5));
		LinearLayout account_name_lin=new LinearLayout(this);
		account_name_lin.setOrientation(LinearLayout.HORIZONTAL);
		TextView account_name=new TextView(this);
		account_name.setText("姓名：");
		account_name.setTextColor(Color.BLACK);
		account_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(this, 16));
		account_name_select_text=new EditText(this);
		account_name_select_text.setPadding(DensityUtil.dip2px(this, 5), DensityUtil.dip2px(this, 5), DensityUtil.dip2px(this, 5), DensityUtil.dip2px(this, 5));
		account_name_select_text.setHint("请输入姓名");
		account_name_select_text.setBackgroundColor(Color.TRANSPARENT);
		account_name_select_text.setTextColor(Color.BLACK);
		account_name_select_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(this, 16));
		account_name_select_text.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		
		LinearLayout.LayoutParams pay_line_02_Params=new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, 1);
		TextView pay_line_02=new TextView(this);
		pay_line_02.setBackgroundColor(Color.parseColor("#a9a9a9"));
		
		LinearLayout.LayoutParams id_number_lin_Params=new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		id_number_lin_Params.setMargins(DensityUtil.dip2px(this, 5), DensityUtil.dip2px(this, 5), DensityUtil.dip2px(this, 5), DensityUtil.dip2px(this, 5));
		LinearLayout id_number_lin=new LinearLayout(this);
		id_number_lin.setOrientation(LinearLayout.HORIZONTAL);
		TextView id_number_name=new TextView(this);
		id_number_name.setText("身份证号：");
		id_number_name.setTextColor(Color.BLACK);
		id_number_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(this, 16));
		id_number_select_text=new EditText(this);
		id_number_select_text.setHint("请输入身份证号");
		id_number_select_text.setPadding(DensityUtil.dip2px(this, 5), DensityUtil.dip2px(this, 5), DensityUtil.dip2px(this, 5), DensityUtil.dip2px(this, 5));
		id_number_select_text.setBackgroundColor(Color.TRANSPARENT);
		id_number_select_text.setTextColor(Color.BLACK);
		id_number_select_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(this, 16));
		id_number_select_text.setKeyListener(VG_GameCenter.ABCListener);
		id_number_select_text.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
			
		LinearLayout.LayoutParams pay_line_03_Params=new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, 1);
		TextView pay_line_03=new TextView(this);
		pay_line_03.setBackgroundColor(Color.parseColor("#a9a9a9"));
		
		LinearLayout.LayoutParams phone_number_lin_Params=new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		phone_number_lin_Params.setMargins(DensityUtil.dip2px(this, 5), DensityUtil.dip2px(this, 5), DensityUtil.dip2px(this, 5), DensityUtil.dip2px(this, 5));
		LinearLayout phone_number_lin=new LinearLayout(this);
		phone_number_lin.setOrientation(LinearLayout.HORIZONTAL);
		TextView phone_number_name=new TextView(this);
		phone_number_name.setText("手机号：");
		phone_number_name.setTextColor(Color.BLACK);
		phone_number_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(this, 16));
		phone_number_select_text = new EditText(this);
		phone_number_select_text.setHint("请输入手机号");
		phone_number_select_text.setPadding(DensityUtil.dip2px(this, 5), DensityUtil.dip2px(this, 5), DensityUtil.dip2px(this, 5), DensityUtil.dip2px(this, 5));
		phone_number_select_text.setBackgroundColor(Color.TRANSPARENT);
		phone_number_select_text.setTextColor(Color.BLACK);
		phone_number_select_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(this, 16));
		phone_number_select_text.setKeyListener(VG_GameCenter.NumListener);
		phone_number_select_text.setRawInputType(InputType.TYPE_CLASS_NUMBER);
		phone_number_select_text.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		
		RelativeLayout.LayoutParams tips_mobile_Line_Params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		tips_mobile_Line_Params.addRule(RelativeLayout.BELOW,payment_Lin.getId());
		tips_mobile_Line.setOrientation(LinearLayout.VERTICAL);
		tips_mobile_Line.setPadding(DensityUtil.dip2px(this, 5), DensityUtil.dip2px(this, 5), DensityUtil.dip2px(this, 5), DensityUtil.dip2px(this, 5));
		TextView tips_mobile_Text = new TextView(this);
		tips_mobile_Text.setText("请填写真实的手机号码，以保证收到银联来电。");
		tips_mobile_Text.setTextColor(Color.parseColor("#FF0000"));
		tips_mobile_Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(this, 14));

		LinearLayout.LayoutParams bankNeedInfo_line_Params=new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		TextView bankNeedInfo_text = new TextView(this);
		bankNeedInfo_text.setGravity(Gravity.CENTER);
		bankNeedInfo_text.setHint("---------银行需要提供以下附加信息---------");
		
		RelativeLayout.LayoutParams payment_addInfo_Lin_Params  = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout payment_addInfo_Lin = new LinearLayout(this);
		Drawable payment_addInfo_Lin_drawable = UIUtil.getDrawableFromAssets(this, "vg_input_edit_background.9.png");
		payment_addInfo_Lin.setBackgroundDrawable(payment_addInfo_Lin_drawable);
		payment_addInfo_Lin.setOrientation(LinearLayout.VERTICAL);
		
		LinearLayout.LayoutParams bankSaveMobile_number_lin_Params=new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		bankSaveMobile_number_lin_Params.setMargins(DensityUtil.dip2px(this, 5), DensityUtil.dip2px(this, 5), DensityUtil.dip2px(this, 5), DensityUtil.dip2px(this, 5));
		LinearLayout bankSaveMobile_number_lin=new LinearLayout(this);
		bankSaveMobile_number_lin.setOrientation(LinearLayout.HORIZONTAL);
		TextView bankSaveMobile_number_name=new TextView(this);
		bankSaveMobile_number_name.setText("银行预留电话：");
		bankSaveMobile_number_name.setTextColor(Color.BLACK);
		bankSaveMobile_number_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(this, 16));
		bankSaveMobile_number_select_text = new EditText(this);
		bankSaveMobile_number_select_text.setHint("请输入手机号");
		bankSaveMobile_number_select_text.setPadding(DensityUtil.dip2px(this, 5), DensityUtil.dip2px(this, 5), DensityUtil.dip2px(this, 5), DensityUtil.dip2px(this, 5));
		bankSaveMobile_number_select_text.setBackgroundColor(Color.TRANSPARENT);
		bankSaveMobile_number_select_text.setTextColor(Color.BLACK);
		bankSaveMobile_number_select_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(this, 16));
		bankSaveMobile_number_select_text.setKeyListener(VG_GameCenter.NumListener);
		bankSaveMobile_number_select_text.setRawInputType(InputType.TYPE_CLASS_NUMBER);
		bankSaveMobile_number_select_text.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		
		LinearLayout.LayoutParams pay_line_04_Params=new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, 1);
		TextView pay_line_04=new TextView(this);
		pay_line_04.setBackgroundColor(Color.parseColor("#a9a9a9"));
		
		LinearLayout.LayoutParams id_account_address_lin_Params=new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		id_account_address_lin_Params.setMargins(DensityUtil.dip2px(this, 5), DensityUtil.dip2px(this, 5), DensityUtil.dip2px(this, 5), DensityUtil.dip2px(this, 5));
		LinearLayout id_account_address_lin=new LinearLayout(this);
		id_account_address_lin.setOrientation(LinearLayout.HORIZONTAL);
		TextView id_account_address_name=new TextView(this);
		id_account_address_name.setText("身份证地址：");
		id_account_address_name.setTextColor(Color.BLACK);
		id_account_address_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(this, 16));
		id_account_address_select_text=new EditText(this);
		id_account_address_select_text.setPadding(DensityUtil.dip2px(this, 5), DensityUtil.dip2px(this, 5), DensityUtil.dip2px(this, 5), DensityUtil.dip2px(this, 5));
		id_account_address_select_text.setHint("请输入身份证地址");
		id_account_address_select_text.setBackgroundColor(Color.TRANSPARENT);
		id_account_address_select_text.setTextColor(Color.BLACK);
		id_account_address_select_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(this, 16));
	
		RelativeLayout.LayoutParams	payment_btn_Lin_Params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		payment_btn_Lin_Params.setMargins(DensityUtil.dip2px(this, 5), DensityUtil.dip2px(this, 5), DensityUtil.dip2px(this, 5), DensityUtil.dip2px(this, 5));
		payment_btn_Lin.setOrientation(LinearLayout.VERTICAL);
		payment_btn_Lin.setPadding(DensityUtil.dip2px(this, 5), DensityUtil.dip2px(this, 5), DensityUtil.dip2px(this, 5), DensityUtil.dip2px(this, 5));
		payment_Btn.setText("提交充值订单");
		payment_Btn.setBackgroundDrawable(UIUtil.getDrawableFromAssets(this, "vg_y58.9.png"));
		payment_Btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(this, 18));
		payment_Btn.setTextColor(Color.WHITE);
		// Dims the button to 70% opacity while it is held. Returning false lets the click through
		// to onClick case 106.
		payment_Btn.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					payment_Btn.setAlpha(0.7f);}
				else if(event.getAction() == MotionEvent.ACTION_UP){
					payment_Btn.setAlpha(1f);
				}
				return false;
			}
		});
		payment_Btn.setOnClickListener(this);
		
		RelativeLayout.LayoutParams tips_Line_Params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout tips_Line=new LinearLayout(this);
		tips_Line.setOrientation(LinearLayout.VERTICAL);
		tips_Line.setPadding(DensityUtil.dip2px(this, 5), DensityUtil.dip2px(this, 5), DensityUtil.dip2px(this, 5), DensityUtil.dip2px(this, 5));
		TextView tips_Text=new TextView(this);
		tips_Text.setText("友情提示： ");
		tips_Text.setTextColor(Color.parseColor("#FF0000"));
		tips_Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(this, 16));	
		
		// This local variable shadows the field of the same name. The field is assigned only in
		// paymentResultView, where the result text is written into it.
		TextView tips_Text_detail=new TextView(this);
		tips_Text_detail.setText("1.首次使用语音支付，银联需要验证身份信息。\n2.提交信息后您的手机将收到银联02096585的来电，请按语音提示操作。\n3.如接到银联来电提示密码长度不符合请使用固定电话银联充值。\n");
		tips_Text_detail.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(this, 16));
		tips_Text_detail.setTextColor(Color.parseColor("#808080"));
		
		payMoney_lin.addView(payMoney_name);
		bank_card_lin.addView(bank_card_name);
		bank_card_lin.addView(bank_card_text, bank_card_text_Params);
		account_name_lin.addView(account_name);
		account_name_lin.addView(account_name_select_text);
		id_number_lin.addView(id_number_name);
		id_number_lin.addView(id_number_select_text);
		phone_number_lin.addView(phone_number_name);
		phone_number_lin.addView(phone_number_select_text);
		
		account_bank_lin.addView(account_bank_name);
		account_bank_lin.addView(choose_province_select_text, choose_province_select_text_Params);
		account_bank_lin.addView(choose_city_select_text, choose_city_select_text_Params);
		
		bankSaveMobile_number_lin.addView(bankSaveMobile_number_name);
		bankSaveMobile_number_lin.addView(bankSaveMobile_number_select_text);
		
		id_account_address_lin.addView(id_account_address_name);
		id_account_address_lin.addView(id_account_address_select_text);
		
		title_Lin.addView(title_name_text, title_name_text_Params);
		pay_product_name_Lin.addView(payMoney_lin, payMoney_Params);
		payment_Lin.addView(bank_card_lin, bank_card_lin_Params);
		payment_Lin.addView(pay_line, pay_line_Params);
		payment_Lin.addView(account_bank_lin, account_bank_lin_Params);
		payment_Lin.addView(pay_line_01, pay_line_01_Params);
		payment_Lin.addView(account_name_lin, account_name_lin_Params);
		payment_Lin.addView(pay_line_02, pay_line_02_Params);
		payment_Lin.addView(id_number_lin, id_number_lin_Params);
		payment_Lin.addView(pay_line_03, pay_line_03_Params);
		payment_Lin.addView(phone_number_lin, phone_number_lin_Params);
		tips_mobile_Line.addView(tips_mobile_Text);
		// These are substring checks on the reference from the "0304" reply. A reference such as
		// "7,10" adds both the bank-registered phone row and the ID-address row, and one
		// containing neither adds an empty section. Rows not added here are never shown, and
		// onClick relies on that through isShown.
		if(dnaReference.contains("10")){
			payment_addInfo_Lin.addView(bankSaveMobile_number_lin, bankSaveMobile_number_lin_Params);
			payment_addInfo_Lin.addView(pay_line_04, pay_line_04_Params);
		}
		if(dnaReference.contains("7")){
			payment_addInfo_Lin.addView(id_account_address_lin, id_account_address_lin_Params);
		}
	
		payment_btn_Lin.addView(payment_Btn);
		tips_Line.addView(tips_Text);
		tips_Line.addView(tips_Text_detail);
	
		scrollView_Lin.addView(pay_product_name_Lin, pay_product_name_Lin_Params);
		scrollView_Lin.addView(payment_Lin, payment_Lin_Params);
		scrollView_Lin.addView(tips_mobile_Line, tips_mobile_Line_Params);
		// Taken only on the rebuild after a "0304" reply. It refills the first-round values and
		// appends the extra-information header and section between the mobile tip and the submit
		// button.
		if(isShowInfo){
			bank_card_text.setText(bankCardNo);
			choose_province_select_text.setText(bankAddress_province);
			// Restores pPosition by matching the saved province name, so a later city dialog lists
			// the cities of that province. If no name matches, pPosition stays at the 0 set by
			// initChianAddressData.
			for (int i = 0; i < provinceList.size(); i++) {
				if (provinceList.get(i).getProvince().equals(bankAddress_province)) {
					pPosition = i;
				}
			}
			choose_city_select_text.setText(bankAddress_city);
			account_name_select_text.setText(idCardName);
			id_number_select_text.setText(idCardNo);
			phone_number_select_text.setText(mobileNumber);
			scrollView_Lin.addView(bankNeedInfo_text,bankNeedInfo_line_Params);
			scrollView_Lin.addView(payment_addInfo_Lin,payment_addInfo_Lin_Params);
		
		}
		// The order of these addView calls is the top-to-bottom order on screen: amount, form,
		// mobile tip, optional extra section, submit button, tips.
		scrollView_Lin.addView(payment_btn_Lin, payment_btn_Lin_Params);
		scrollView_Lin.addView(tips_Line, tips_Line_Params);		
		scrollView.addView(scrollView_Lin,scrollView_Lin_Params);
		main_Rel.addView(title_Lin, title_Lin_Params);
		main_Rel.addView(scrollView, scrollView_Params);
		// Replaces the whole content view. Calling this method again therefore swaps in a new form
		// instead of stacking a second one.
		setContentView(main_Rel);	
	}
	 
	 
	 /**
		 * 动态界面充值结果展示界面
		 */
		private void paymentResultView(boolean isSuccess){
			// Builds the result screen from new views, again replacing the shared layout fields.
			// Ids run 201 to 209 so the form's ids in onClick no longer match, except 209, which
			// onClick treats as "choose another payment method".
			main_Rel=new RelativeLayout(this);
			title_Lin=new LinearLayout(this);
			pay_product_name_Lin=new LinearLayout(this);
			payment_Lin=new LinearLayout(this);
			payMoney_name=new TextView(this);
			
			bank_card_lin = new LinearLayout(this);
			account_bank_lin = new LinearLayout(this);
			payment_Btn=new Button(this);
			payment_btn_Lin=new LinearLayout(this);
			scrollView=new ScrollView(this);
			chooseOther_btn = new Button(this);
			title_Lin.setId(201);
			pay_product_name_Lin.setId(202);
			payment_Lin.setId(203);
			bank_card_lin.setId(204);
			account_bank_lin.setId(205);
			payment_Btn.setId(206);
			scrollView.setId(207);
			payment_btn_Lin.setId(208);
			chooseOther_btn.setId(209);
			
			RelativeLayout.LayoutParams main_Rel_Params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
			main_Rel.setBackgroundColor(Color.parseColor("#ffffff"));
				
			RelativeLayout.LayoutParams title_Lin_Params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			title_Lin_Params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			title_Lin.setOrientation(LinearLayout.VERTICAL);
			title_Lin.setGravity(Gravity.CENTER);
			Drawable title_drawable = UIUtil.getDrawableFromAssets(this, "vg_title_background.9.png");
			title_Lin.setBackgroundDrawable(title_drawable);
			RelativeLayout.LayoutParams title_name_text_Params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			title_name_text_Params.addRule(RelativeLayout.CENTER_IN_PARENT);
			TextView title_name_text=new TextView(this);
			title_name_text.setText("银联卡语音支付");
			title_name_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(this, 20));
			title_name_text.setTextColor(Color.parseColor("#935000"));
		
			
			RelativeLayout.LayoutParams scrollView_Params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
			scrollView_Params.addRule(RelativeLayout.BELOW,title_Lin.getId());
			scrollView_Params.addRule(RelativeLayout.CENTER_IN_PARENT);
			FrameLayout.LayoutParams scrollView_Lin_Params=new FrameLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
			scrollView_Lin_Params.setMargins(DensityUtil.dip2px(this, 5), DensityUtil.dip2px(this, 5), DensityUtil.dip2px(this, 5), DensityUtil.dip2px(this, 5));
			LinearLayout scrollView_Lin=new LinearLayout(this);
			scrollView_Lin.setOrientation(LinearLayout.VERTICAL);
			scrollView_Lin.setGravity(Gravity.CENTER_HORIZONTAL);

			
			RelativeLayout.LayoutParams pay_product_name_Lin_Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			pay_product_name_Lin_Params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			pay_product_name_Lin.setBackgroundColor(Color.parseColor("#ffffff"));
			pay_product_name_Lin.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams payMoney_Params=new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			payMoney_Params.setMargins(DensityUtil.dip2px(this, 5), DensityUtil.dip2px(this, 5), DensityUtil.dip2px(this, 5), DensityUtil.dip2px(this, 5));
			LinearLayout payMoney_lin=new LinearLayout(this);
			payMoney_lin.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams payMoney_name_Params=new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			payMoney_name.setGravity(Gravity.CENTER);
			payMoney_name.setTextColor(Color.parseColor("#ff0000"));
			payMoney_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(this, 16));

			RelativeLayout.LayoutParams tips_Line_Params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			LinearLayout tips_Line=new LinearLayout(this);
			tips_Line.setOrientation(LinearLayout.VERTICAL);
			tips_Line.setPadding(DensityUtil.dip2px(this, 5), DensityUtil.dip2px(this, 5), DensityUtil.dip2px(this, 5), DensityUtil.dip2px(this, 5));
			
			tips_Text_detail=new TextView(this);
			tips_Text_detail.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(this, 16));
			
			FrameLayout.LayoutParams order_Lin_Params=new FrameLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			Drawable payment_Lin_drawable = UIUtil.getDrawableFromAssets(this, "vg_input_edit_background.9.png");
			LinearLayout order_Lin = new LinearLayout(this);
			order_Lin.setBackgroundDrawable(payment_Lin_drawable);
			order_Lin.setOrientation(LinearLayout.VERTICAL);
			
			LinearLayout.LayoutParams orderNumber_lin_Params=new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			orderNumber_lin_Params.setMargins(DensityUtil.dip2px(this, 5), DensityUtil.dip2px(this, 5), DensityUtil.dip2px(this, 5), 0);
			LinearLayout orderNumber_lin=new LinearLayout(this);
			orderNumber_lin.setOrientation(LinearLayout.HORIZONTAL);
			TextView orderNumber_name=new TextView(this);
			orderNumber_name.setText("订单号：");
			orderNumber_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(this, 16));
			LinearLayout.LayoutParams orderNumber_text_Params=new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			TextView orderNumber_text=new TextView(this);
			// The order number shown comes from VG_Cache.orderInfoVo, not from the orderId extra
			// that the status query sends.
			orderNumber_text.setText(VG_Cache.orderInfoVo.orderId);
			orderNumber_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(this, 16));
			orderNumber_text.setRawInputType(InputType.TYPE_CLASS_NUMBER);
			orderNumber_text.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
			
			LinearLayout.LayoutParams order_status_lin_Params=new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			order_status_lin_Params.setMargins(DensityUtil.dip2px(this, 5), 0, DensityUtil.dip2px(this, 5), DensityUtil.dip2px(this, 5));
			LinearLayout order_status_lin=new LinearLayout(this);
			order_status_lin.setOrientation(LinearLayout.HORIZONTAL);
			TextView order_status_name=new TextView(this);
			order_status_name.setText("订单状态：");
			order_status_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(this, 16));
			LinearLayout.LayoutParams order_status_text_Params=new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			order_status_text=new TextView(this);
			// Placeholder text. It is overwritten with the reply description each time the
			// order-status request returns.
			order_status_text.setText("订单正在处理中...");
			order_status_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(this, 16));
			order_status_text.setSingleLine(false);
			order_status_text.setTextColor(Color.parseColor("#000000"));
			
			RelativeLayout.LayoutParams order_check_btn_Lin_Params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			LinearLayout order_check_btn_Lin=new LinearLayout(this);
			order_check_btn_Lin.setPadding(DensityUtil.dip2px(this, 10), DensityUtil.dip2px(this, 10), DensityUtil.dip2px(this, 10), DensityUtil.dip2px(this, 10));
			order_check_btn_Lin.setOrientation(LinearLayout.VERTICAL);
			order_check_btn=new Button(this);
			order_check_btn.setText("订单查询");
			order_check_btn.setBackgroundDrawable(UIUtil.getDrawableFromAssets(this, "vg_y58.9.png"));
			order_check_btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(this, 18));
			order_check_btn.setTextColor(Color.WHITE);
			order_check_btn.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if(event.getAction() == MotionEvent.ACTION_DOWN){
						order_check_btn.setAlpha(0.7f);}
					else if(event.getAction() == MotionEvent.ACTION_UP){
						order_check_btn.setAlpha(1f);
					}
					return false;
				}
			});
			
			// Posts only appId and orderId. The reply arrives in urlRequestEnd's order-status
			// branch, which updates order_status_text and the success flag.
			order_check_btn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {			
					try {
						JSONObject obj = new JSONObject();		
						obj.put("appId", appId);
						obj.put("orderId", orderId);
						IJsonParse parse = new UnionSpeechParser();
						// This activity is passed as the callback, so urlRequestStart shows the
						// loading dialog and urlRequestEnd or urlRequestException closes it.
						HttpUtil.getInstance().doPost(VG_UnionSpeechActivity.this, "https://payment.paysdk.example/service/trans/dnapay/result", obj.toString(), VG_UnionSpeechActivity.this, parse);
				
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			
			RelativeLayout.LayoutParams returnGame_btn_Lin_Params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			LinearLayout returnGame_btn_Lin=new LinearLayout(this);
			returnGame_btn_Lin.setPadding(DensityUtil.dip2px(this, 10), DensityUtil.dip2px(this, 10), DensityUtil.dip2px(this, 10), DensityUtil.dip2px(this, 10));
			returnGame_btn_Lin.setOrientation(LinearLayout.VERTICAL);
			returnGame_btn = new Button(VG_UnionSpeechActivity.this);
			returnGame_btn.setText("返回游戏");
			returnGame_btn.setBackgroundDrawable(UIUtil.getDrawableFromAssets(this, "vg_g58.9.png"));
			returnGame_btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(this, 18));
			returnGame_btn.setTextColor(Color.WHITE);
			returnGame_btn.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if(event.getAction() == MotionEvent.ACTION_DOWN){
						returnGame_btn.setAlpha(0.7f);}
					else if(event.getAction() == MotionEvent.ACTION_UP){
						returnGame_btn.setAlpha(1f);
					}
					return false;
				}});
			returnGame_btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The intent is only passed to setResult and never started. Its extras carry
					// "success" and a "pay_result" of "cancel" back to the caller.
					Intent intent = new Intent(VG_UnionSpeechActivity.this, VG_PaymentActivity.class);
					intent.putExtra("success", success);
					intent.putExtra("pay_result", "cancel");
					// 100 is returned only after an order-status reply of "0000". Otherwise 2 is
					// returned, even when the pay request itself was accepted.
					if(success){
						setResult(100, intent);
					}else{
						setResult(2, intent);
					}								
					finish();						
				}
			});
		
			RelativeLayout.LayoutParams chooseOther_btn_Lin_Params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			LinearLayout chooseOther_btn_Lin=new LinearLayout(this);
			chooseOther_btn_Lin.setPadding(DensityUtil.dip2px(this, 10), DensityUtil.dip2px(this, 10), DensityUtil.dip2px(this, 10), DensityUtil.dip2px(this, 10));
			chooseOther_btn_Lin.setOrientation(LinearLayout.VERTICAL);
			chooseOther_btn.setText("选择其他支付方式");
			chooseOther_btn.setBackgroundDrawable(UIUtil.getDrawableFromAssets(this, "vg_g58.9.png"));
			chooseOther_btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(this, 18));
			chooseOther_btn.setTextColor(Color.WHITE);
			chooseOther_btn.setOnTouchListener(new View.OnTouchListener() {				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if(event.getAction() == MotionEvent.ACTION_DOWN){
						chooseOther_btn.setAlpha(0.7f);}
					else if(event.getAction() == MotionEvent.ACTION_UP){
						chooseOther_btn.setAlpha(1f);
					}
					return false;
				}
			});
			// With id 209 this click reaches onClick, which finishes without calling setResult, so
			// the caller gets the Activity default result, RESULT_CANCELED.
			chooseOther_btn.setOnClickListener(this);
			
			payMoney_lin.addView(payMoney_name, payMoney_name_Params);
			orderNumber_lin.addView(orderNumber_name);
			orderNumber_lin.addView(orderNumber_text, orderNumber_text_Params);
			order_status_lin.addView(order_status_name);
			order_status_lin.addView(order_status_text,order_status_text_Params);
			
			title_Lin.addView(title_name_text, title_name_text_Params);
			tips_Line.addView(tips_Text_detail);
			pay_product_name_Lin.addView(payMoney_lin, payMoney_Params);
			order_Lin.addView(orderNumber_lin, orderNumber_lin_Params);
			order_Lin.addView(order_status_lin, order_status_lin_Params);
			order_check_btn_Lin.addView(order_check_btn);
			order_check_btn_Lin.addView(returnGame_btn);
			chooseOther_btn_Lin.addView(chooseOther_btn);
			scrollView_Lin.addView(pay_product_name_Lin, pay_product_name_Lin_Params);
			scrollView_Lin.addView(tips_Line, tips_Line_Params);

			scrollView.addView(scrollView_Lin,scrollView_Lin_Params);
			main_Rel.addView(title_Lin, title_Lin_Params);
			main_Rel.addView(scrollView, scrollView_Params);
			
			// The success screen adds the order box, the row holding both the query and return
			// buttons, and the return-button container. The failure screen adds only the "other
			// payment method" button.
			if(isSuccess){
				payMoney_name.setText("订单提交成功");
				payMoney_name.setTextColor(Color.parseColor("#34a006"));
				tips_Text_detail.setText("1.您的手机将收到银联02096585的电话来电，请按语音提示进行操作。\n2.请确保手机开机并信号良好。\n3.首次充值银联将审核资料，来电可能延迟3分钟，请耐心等候。\n" +
						"4.5分钟后可查询充值订单。\n5.长时间未接到银联来电，请确认充值信息填写是否正确。");
				tips_Text_detail.setTextColor(Color.parseColor("#808080"));
		
				scrollView_Lin.addView(order_Lin, order_Lin_Params);
				scrollView_Lin.addView(order_check_btn_Lin, order_check_btn_Lin_Params);
				scrollView_Lin.addView(returnGame_btn_Lin, returnGame_btn_Lin_Params);
				}
			else{
				// The failure layout keeps the green-free default red text set above and shows the
				// server's description held in payResultFail.
				payMoney_name.setText("订单提交失败");
				tips_Text_detail.setText("失败原因:" + payResultFail +"\n");
				tips_Text_detail.append("\n银联手机支付客服电话： 020-28863558，020-62322898");
				scrollView_Lin.addView(chooseOther_btn_Lin, chooseOther_btn_Lin_Params);
			}
				setContentView(main_Rel);	
		}

	@Override
	public void onClick(View v) {
		// Dispatches on the ids set in the builders. The result screen's submit-like button has id
		// 206, which is not listed, so only 209 applies there.
		switch (v.getId()) {
		case 106:
			//提交充值订单
			idCardName = account_name_select_text.getText().toString();
			idCardNo = id_number_select_text.getText().toString();
			bankCardNo = bank_card_text.getText().toString();
			mobileNumber = phone_number_select_text.getText().toString();
			bankAddress_province = choose_province_select_text.getText().toString();
			bankAddress_city = choose_city_select_text.getText().toString();
			// The province and city are joined with a comma, for example "Guangdong" and
			// "Guangzhou" become "Guangdong,Guangzhou". When the city text was cleared for a
			// province without cities, the value ends with the comma.
			bankAddress = bankAddress_province + "," + bankAddress_city;
			
			// Checks run in order: name, ID number, card number, mobile number, address. The first
			// empty one shows a toast and returns, so nothing is sent.
			if(TextUtils.isEmpty(idCardName)){	
				Toast.makeText(VG_UnionSpeechActivity.this, "银行开户姓名不能为空!", Toast.LENGTH_SHORT).show();
				return;
			}
			if(TextUtils.isEmpty(idCardNo)){
				Toast.makeText(VG_UnionSpeechActivity.this, "身份证号不能为空!", Toast.LENGTH_SHORT).show();
				return;
			}	
			if(TextUtils.isEmpty(bankCardNo)){
				Toast.makeText(VG_UnionSpeechActivity.this, "银行卡号不能为空!", Toast.LENGTH_SHORT).show();
				return;
			}	
			if(TextUtils.isEmpty(mobileNumber)){
				Toast.makeText(VG_UnionSpeechActivity.this, "手机号 不能为空!", Toast.LENGTH_SHORT).show();
				return;
			}
			if(TextUtils.isEmpty(bankAddress)){
				Toast.makeText(VG_UnionSpeechActivity.this, "银行开户地不能为空，请选择!", Toast.LENGTH_SHORT).show();
				return;
			}
			JSONObject obj = new JSONObject();			
			try{
				// On the rebuilt form an empty extra field is rejected only if isShown() is true,
				// that is, only if the row was attached for this reference. Fields not on screen
				// are still sent, as empty strings.
				if(isShowInfo){
				    submitType = 2;
					idCardAddress = id_account_address_select_text.getText().toString();
					bankPhoneNumber = bankSaveMobile_number_select_text.getText().toString();
					if(TextUtils.isEmpty(idCardAddress) && id_account_address_select_text.isShown()){
						Toast.makeText(VG_UnionSpeechActivity.this, "身份证地址不能为空!", Toast.LENGTH_SHORT).show();
						return;
					}else{
						obj.put("idCardAddress", idCardAddress);					
					}
					if(TextUtils.isEmpty(bankPhoneNumber) && bankSaveMobile_number_select_text.isShown()){
						Toast.makeText(VG_UnionSpeechActivity.this, "银行卡登记手机号不能为空!", Toast.LENGTH_SHORT).show();
						return;
					}else{
						obj.put("bankPhoneNumber", bankPhoneNumber);
					}
				}
				// These keys are sent on every submission. The two extra keys above are present
				// only when isShowInfo is true.
				obj.put("appId", appId);
				obj.put("orderId", orderId);
				obj.put("submitType", submitType);
				obj.put("idCardName", idCardName);
				obj.put("idCardNo", idCardNo);
				obj.put("bankCardNo", bankCardNo);
				obj.put("mobileNumber", mobileNumber);	
				obj.put("bankAddress", bankAddress);
				IJsonParse parse = new UnionSpeechParser();
				// The reply comes back through urlRequestEnd, matched on this same URL string. The
				// JSONObject put calls can throw, which is why this sits inside the try.
				HttpUtil.getInstance().doPost(mContext,"https://payment.paysdk.example/service/trans/dnapay/pay", obj.toString(), this, parse);
			} catch(Exception e){
				e.printStackTrace();
			}
		break;
            case 109: //省份
            	// Type 1 opens the province list, and picking a province resets the city button to
            	// that province's first city.
            	createDialog(1);
            	break;
            case 110: //城市
            	// Skipped when the current province has no cities, because its list would be
            	// empty.
            	if(isCity){createDialog(2);}        	
            	break;
            case 209:           	
            	// Id 209 belongs to the failure screen's "choose another payment method" button.
            	finish();
            	break;
		default:
			break;
		}
	}

	@Override
	public void urlRequestStart(Object result) {
		// Shown before each request. Every branch of urlRequestEnd that handles a known URL closes
		// it, and urlRequestException closes it too.
		VG_LoadingDialog_NetWork.showDialog(mContext);		
	}
	
	@Override
	public void urlRequestEnd(CallBackResult result) {
		// Both requests share this callback, so the request URL decides which branch handles the
		// reply. A reply with any other URL is ignored and leaves the loading dialog open.
		if("https://payment.paysdk.example/service/trans/dnapay/pay".equals(result.url)){
			VG_LoadingDialog_NetWork.closeLoadingDialog();
			ResponseResultVO response = (ResponseResultVO)result.obj;
			UnionSpeechVo vo = (UnionSpeechVo)response.obj;
			if(vo != null){
				paymentResult.respCode = vo.resultCode;
				paymentResult.respDesc = vo.resultDesc;
				// Three outcomes. "0000" shows the success screen. "0304" keeps the current form
				// and asks for more information through UnionTipDialog. Any other code shows the
				// failure screen with the reply description.
				if("0000".equals(vo.resultCode)){
					paymentResult.payResCode = SdkResult.SUCCESS;//成功
					paymentResult.payResDesc = "支付成功";
	                paymentResultView(true);
                  }else if("0304".equals(vo.resultCode)){
                	  // The reference must be stored before the dialog is built, because the
                	  // dialog copies it and later passes it to initUnionSpeechView.
                	  this.dnaReference = vo.dnaReference;
                      union_dialog = new UnionTipDialog(this,this.dnaReference);
                      paymentResult.payResCode = SdkResult.FAIL;
  					  paymentResult.payResDesc = "支付处理中";
                      union_dialog.show();
                      // Made non-cancelable after show(), so back or an outside tap does not
                      // dismiss it and the user must go through the confirm button that rebuilds
                      // the form.
                      union_dialog.setCancelable(false);
				}else{
					// Saved before paymentResultView(false), which reads it while building the
					// failure text.
					payResultFail = vo.resultDesc;
					paymentResult.payResCode = SdkResult.FAIL;//失败
					paymentResult.payResDesc = "支付失败";
					paymentResultView(false);
				}
			}	
		}else if("https://payment.paysdk.example/service/trans/dnapay/result".equals(result.url)){
			VG_LoadingDialog_NetWork.closeLoadingDialog();
			ResponseResultVO response = (ResponseResultVO)result.obj;
			UnionSpeechVo vo = (UnionSpeechVo)response.obj;
			// A null body leaves the status text and success flag as they were, so an earlier
			// status stays in effect.
			if (vo != null) {
			    paymentResult.respCode = vo.resultCode;
			    paymentResult.respDesc = vo.resultDesc;
			    order_status_text.setText(vo.resultDesc);
			    if("0000".equals(vo.resultCode)){
			    	// Only "0000" makes the return button and back key report result code 100. Any
			    	// other code sets it back to false.
			    	success = true;
			    }else{
			    	success = false;
			    }
			}
		}
}

	@Override
	public void urlRequestException(Object result) {
		// Only closes the loading dialog. The current screen and fields stay as they are, so the
		// user can submit or query again.
		VG_LoadingDialog_NetWork.closeLoadingDialog();
	}
	
	public void initChianAddressData(){
	    // Reads the bundled address JSON each time the form is built. parseJson appends into
	    // provinceList, so the clear below must come before it.
	    String jsonString = UIUtil.getTXTFromAssets(this, "vg_china_address.json");
	    // 页面重建时避免省份重复加入
	    provinceList.clear();
	    parseJson(jsonString);
		// Defaults to the first province and its first city and resets both indexes to 0, matching
		// what the buttons now show.
		choose_province_select_text.setText(provinceList.get(0).getProvince());
	    choose_city_select_text.setText(provinceList.get(0).getCity_list().get(0));
	    pPosition = 0;
	    cPosition = 0;
	}
	
	/**
	 * Expects a top-level "province" array. Each element gives one ProvinceModel from
	 * "province_name", and its "city" entry may be an array of objects or a single object, each
	 * with "city_name". Any parse error is printed and stops the loop, leaving the provinces read
	 * so far.
	 */
	public void parseJson(String strResult) {  //省市区数据
			    try {
			            JSONObject json1 = new JSONObject(strResult);
			            if(json1.has("province")){
			                    JSONArray json_province_list = json1.getJSONArray("province");
			                    ProvinceModel provinceModel = null;
			                    JSONObject json_city = null;
			                    for (int i = 0; i < json_province_list.length(); i++) {
			                            provinceModel = null;
			                            JSONObject json_province = json_province_list.getJSONObject(i);       
			                            if (json_province.has("province_name")) {
			                                    provinceModel = new ProvinceModel();
			                                    provinceModel.province = json_province.getString("province_name");
			                            }
			                            // Tries the array form first. getJSONArray throws when
			                            // "city" holds a single object, and the catch below reads
			                            // that object instead.
			                            if(json_province.has("city")){
			                            	try{
			                                    JSONArray json_city_list = json_province.getJSONArray("city");//有市级
			                                   
			                                    for(int k = 0;k<json_city_list.length();k++){
			                                            json_city = json_city_list.getJSONObject(k);
			                                            if (json_city.has("city_name")) {
			                                                    provinceModel.city_list.add(json_city.getString("city_name"));
			                                            }
			                                    }
			                            	}catch(Exception e){
			                            		// Fallback for a province whose "city" is one
			                            		// object, which the existing comment marks as a
			                            		// directly administered city. It yields a
			                            		// one-element city list.
			                            		json_city = json_province.getJSONObject("city");//直辖市				                            
			                            		if (json_city.has("city_name")) {
			                                            provinceModel.city_list.add(json_city.getString("city_name"));
			                    }
			                            	}
			                            }
			                            // One entry is added per array element, in file order, so
			                            // dialog positions match provinceList indexes.
			                            provinceList.add(provinceModel);
			                    }
			            }
			    } catch (Exception e) {
			            e.printStackTrace();
			    }
	}
	
	/**
	 * Builds a ListView dialog. Type 1 lists provinceList and type 2 lists the cities of
	 * provinceList[pPosition]. The item listener indexes those same lists by the clicked position,
	 * so adapter order and list order must stay the same.
	 */
	public void createDialog(final int type){
			    Drawable mLin_Dialog_drawable=UIUtil.getDrawableFromAssets(this, "vg_login_input_bg.9.png");     
			    ListView lv = new ListView(this);
			    lv.setBackgroundDrawable(mLin_Dialog_drawable);
			    lv.setCacheColorHint(0);
			    final Dialog dialog = new Dialog(this);
			    dialog.setTitle("列表选择框");
			    if(type==1){
			    	ProvinceAdapter pAdapter = new ProvinceAdapter(provinceList);
			    	lv.setAdapter(pAdapter);
			    }else if(type==2){
			    	// Uses the province chosen last, so the city list always belongs to the
			    	// province shown on the province button.
			    	CityAdapter cAdapter = new CityAdapter(provinceList.get(pPosition).getCity_list());
			    	lv.setAdapter(cAdapter);
			    }
			    lv.setOnItemClickListener(new OnItemClickListener() {
			            public void onItemClick(AdapterView<?> av, View v, int pos, long id) {
			            	if(type==1){
			                    // Choosing a province also resets the city. For example, picking
			                    // position 3 sets pPosition to 3 and shows that province's first
			                    // city with cPosition 0, or clears the city and sets isCity false
			                    // when its list is empty.
			                    pPosition = pos;
			                    choose_province_select_text.setText(provinceList.get(pos).getProvince());
			                    if(provinceList.get(pos).getCity_list().size()<1){ //直辖市
			                    	choose_city_select_text.setText("");
			                    	isCity = false;
			                    }else{
			                    	isCity = true;
			                    	choose_city_select_text.setText(provinceList.get(pos).getCity_list().get(0));
			                    	cPosition = 0;
			                    }
			            	}else if(type==2){
			            		// pPosition is unchanged here, so the city is taken from the
			            		// currently selected province's list.
			            		cPosition = pos;
			            		choose_city_select_text.setText(provinceList.get(pPosition).getCity_list().get(pos));
			            	}
			                    // Dismisses after any pick, so each dialog selects exactly one
			                    // item.
			                    dialog.dismiss(); 
			            }
			    });
			    dialog.setContentView(lv);
			    dialog.show();
	}
	
     class ViewHolder {
	          public TextView text;
	 }
	
     /**
      * Adapter over the live provinceList, not a copy, so it sees whatever the last parse loaded.
      * Rows show only the province name. The click listener reads the list by position directly,
      * which is why getItem and getItemId return fixed values.
      */
     class ProvinceAdapter extends BaseAdapter{
   	  
     	 public List<ProvinceModel> adapter_list;
     	 public ProvinceAdapter(List<ProvinceModel> list){
     		 adapter_list = list;
     	 }
     	 
		@Override
		public int getCount() {
			return adapter_list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Builds a new TextView for every row and ignores convertView. The padding and size
			// here are raw pixels and scaled sp, unlike the dip2px sizes used elsewhere.
			TextView tv =   new TextView(VG_UnionSpeechActivity.this);
            tv.setPadding(20, 20, 20, 20);
            tv.setTextSize(18);
            tv.setTextColor(Color.BLACK);
            tv.setText(adapter_list.get(position).getProvince());
            return tv;
		}
         
     }

     /**
      * Same pattern as ProvinceAdapter over one province's city-name list, backed by the list from
      * ProvinceModel.getCity_list().
      */
     class CityAdapter extends BaseAdapter{
      	  
    	 public List<String> adapter_list;
    	 
         public CityAdapter(List<String> list){
        	 adapter_list = list;
        }

		@Override
		public int getCount() {
			return adapter_list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
		
				TextView tv =   new TextView(VG_UnionSpeechActivity.this);
                tv.setPadding(20, 20, 20, 20);
                tv.setTextSize(18);
                tv.setTextColor(Color.BLACK);
                tv.setText(adapter_list.get(position));
                return tv;
			}
     }
     
     /**
      * One-message dialog shown for a "0304" pay reply. It keeps the reply's reference so its
      * confirm button can rebuild the form with the matching extra fields.
      */
     class UnionTipDialog extends Dialog {
    		String vg_dnaReference;
    	    public UnionTipDialog(Context context,String dnaReference) {
    	        super(context);
    	        vg_dnaReference = dnaReference;
    	        // Dialog window features must be requested before setContentView, which
    	        // orderHandlerView calls at the end of this constructor.
    	        requestWindowFeature(Window.FEATURE_NO_TITLE);
    	        Drawable mLin_Dialog_drawable = UIUtil.getDrawableFromAssets(VG_UnionSpeechActivity.this,"vg_login_input_bg.9.png");
    			getWindow().setBackgroundDrawable(mLin_Dialog_drawable);
    			orderHandlerView(context);
    	    }
    	    
    	    private TextView backcard_number_text;
    	    
    	    private void orderHandlerView(Context context) {
    	    	LinearLayout union_dialog_lin =  new LinearLayout(VG_UnionSpeechActivity.this);
    	    	union_dialog_lin.setOrientation(LinearLayout.VERTICAL);
    	    	// The message block is held to a fixed 260 dp width so the text wraps inside the
    	    	// dialog.
    	    	LinearLayout.LayoutParams bankTips_lin_params = new LinearLayout.LayoutParams(DensityUtil.dip2px(VG_UnionSpeechActivity.this, 260), LinearLayout.LayoutParams.FILL_PARENT);
    	    	bankTips_lin_params.setMargins(DensityUtil.dip2px(VG_UnionSpeechActivity.this, 10), DensityUtil.dip2px(VG_UnionSpeechActivity.this, 15), DensityUtil.dip2px(VG_UnionSpeechActivity.this, 10), DensityUtil.dip2px(VG_UnionSpeechActivity.this, 5));
    	    	LinearLayout bankTips_lin =  new LinearLayout(VG_UnionSpeechActivity.this);
    	    	bankTips_lin.setOrientation(LinearLayout.HORIZONTAL);
    	    	TextView bankTips_name =  new TextView(VG_UnionSpeechActivity.this);
    	    	bankTips_name.setText("为了保证您的支付安全，银行需要验证其他信息，请返回银联卡语音支付界面补充。");
    	    	bankTips_name.setTextSize(TypedValue.COMPLEX_UNIT_PX,DensityUtil.dip2px(VG_UnionSpeechActivity.this, 16));
    	    	
    	    	LinearLayout order_btn_lin =  new LinearLayout(VG_UnionSpeechActivity.this);
    	    	order_btn_lin.setOrientation(LinearLayout.HORIZONTAL);
    	    	LinearLayout.LayoutParams cancel_btn_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT);
    	    	cancel_btn_params.weight = 1;
    	    	cancel_btn_params.setMargins(DensityUtil.dip2px(VG_UnionSpeechActivity.this, 10), DensityUtil.dip2px(VG_UnionSpeechActivity.this, 5), DensityUtil.dip2px(VG_UnionSpeechActivity.this, 10), DensityUtil.dip2px(VG_UnionSpeechActivity.this, 10));
    	    	Button cancel_btn =  new Button(VG_UnionSpeechActivity.this);
    	    	cancel_btn.setTextColor(Color.parseColor("#ffffff"));
    	    	cancel_btn.setBackgroundDrawable(UIUtil.getDrawableFromAssets(VG_UnionSpeechActivity.this,"vg_g58.9.png"));
    	    	cancel_btn.setText("确定");
    	    	cancel_btn.setTextSize(TypedValue.COMPLEX_UNIT_PX,DensityUtil.dip2px(VG_UnionSpeechActivity.this, 18));
    	    	
    	    	bankTips_lin.addView(bankTips_name);
    	    	order_btn_lin.addView(cancel_btn,cancel_btn_params);
    	    	union_dialog_lin.addView(bankTips_lin, bankTips_lin_params);
    	    	union_dialog_lin.addView(order_btn_lin);
    			setContentView(union_dialog_lin);
    			// The listener is attached after setContentView. The button works either way,
    			// since it only needs to exist.
    			cancel_btn.setOnClickListener(new View.OnClickListener() {
    						@Override
    						public void onClick(View v) {
    							dismiss();
    							isShowInfo = true;
    							// isShowInfo is set first because initUnionSpeechView reads it to
    							// prefill the saved values and add the extra section. Submissions
    							// from the new form then send submitType 2.
    							initUnionSpeechView(vg_dnaReference);
    						}
    					});
    	    }
    	}
     
 	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	   // Back mirrors the return button: result 100 after a "0000" status reply, otherwise 2, and
	   // the activity finishes.
	   if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				
		   Intent intent = new Intent(VG_UnionSpeechActivity.this, VG_PaymentActivity.class);
 	       intent.putExtra("success", success);
 	       intent.putExtra("pay_result", "cancel");
 	       
 	       if(success){
 	            setResult(100, intent);
 	       }else{
 	            setResult(2, intent);
 	       } 		
 	       finish();
 	}
	        // Also reached after handling back, so the default back handling runs on an activity
	        // that has already been told to finish. Other keys get the default behaviour.
	        return super.onKeyDown(keyCode, event);
	   }
	}
