package com.melsanor.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.telephony.SmsManager;
import android.text.method.KeyListener;
import android.text.method.NumberKeyListener;
import android.view.WindowManager;

import com.melsanor.sdk.login.VG_FloatService;
import com.melsanor.sdk.login.VG_LoginActivity;
import com.melsanor.sdk.login.VG_LoginCallBackExtend;
import com.melsanor.sdk.net.CallBackResult;
import com.melsanor.sdk.net.CustomerHttpClient;
import com.melsanor.sdk.net.HttpUtil;
import com.melsanor.sdk.net.IUrlRequestCallBack;
import com.melsanor.sdk.net.Mlog;
import com.melsanor.sdk.net.ResponseResultVO;
import com.melsanor.sdk.parser.CheckOrderinfoParser;
import com.melsanor.sdk.parser.SdkStartParser;
import com.melsanor.sdk.pay.PaymentHttp.SdkResult;
import com.melsanor.sdk.pay.VG_PayBean;
import com.melsanor.sdk.push.PushInfoService;
import com.melsanor.sdk.push.PushInfoVo;
import com.melsanor.sdk.pay.VG_PayCallback;
import com.melsanor.sdk.pay.VG_PayParams;
import com.melsanor.sdk.utils.Constants;
import com.melsanor.sdk.utils.SharedPreferencesUtils;
import com.melsanor.sdk.utils.SimResolve;
import com.melsanor.sdk.utils.SmsPayUtil;
import com.melsanor.sdk.utils.ToastHelper;
import com.melsanor.sdk.utils.VG_ManagerCenter;
import com.melsanor.sdk.vo.AccountVo;
import com.melsanor.sdk.vo.CheckOrderInfoVo;
import com.melsanor.sdk.vo.DownloadController;
import com.melsanor.sdk.vo.SdkStartInfoVo;
import com.melsanor.sdk.vo.VG_Cache;

import java.io.File;
import java.util.HashMap;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * SDK 入口：初始化、登录、支付、悬浮球、推送
 */
public class VG_GameCenter {

	private static final String TAG = "VG_GameCenter";
	private static final String SDK_START_URL = "https://m.portal.example/service/sdk/start";
	private static final String CHECK_ORDER_URL = "https://payment.paysvc.example/service/trans/checkOrder";
	private static final String KEY_ACCOUNTS = "accounts";

	/**
	 * Created lazily by getInstance. The static fields below hold state that other classes read,
	 * such as appid in the login dialog and the push service.
	 */
	private static VG_GameCenter instance;

	// 游戏的应用ID（清单 meta-data APP_ID）
	public static String appid = "";
	// SDK 是否已初始化
	public static boolean isInitSdk = false;
	// 是否已登录
	public static boolean isLogin = false;
	// 游戏内是否显示悬浮图标（设置项 isShow）
	public static boolean isShowFloatBall = true;
	// 当前登录的帐号
	public static AccountVo onLineAccount;
	// 游戏在V5手游平台的ID，打开推送时取自推送
	public static String gameId = "";
	// 游戏包名，悬浮球只在该程序在前台时显示
	public static String packagename = "";
	// 悬浮球窗口参数
	public static WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
	// 手机号注册时接收短信的号码，SDK启动接口允许发短信时下发
	public static String SendPhoneNum = "";
	// 常用邮箱后缀
	public static final String[] MailArray = { "@qq.com", "@163.com", "@126.com", "@sina.com", "@sohu.com",
			"@139.com", "@yahoo.com", "@gmail.com", "@hotmail.com" };
	// 只允许输入数字
	public static final KeyListener NumListener = new DigitsKeyListener(false, false);
	// 允许输入字母、数字和邮箱符号
	public static final KeyListener ABCListener = new NumberKeyListener() {
		@Override
		public int getInputType() {
			return InputType.TYPE_CLASS_TEXT;
		}

		@Override
		protected char[] getAcceptedChars() {
			// Any other typed character is dropped. The login password field uses this listener.
			return "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789@._-".toCharArray();
		}
	};

	// 渠道号
	public String channelId = "";

	// 推送中游戏详情的缓存
	public HashMap<String, PushInfoVo> gamesDetailCache = new HashMap<String, PushInfoVo>();

	private VG_LoginCallBackExtend loginCallBack;
	private VG_PayParams payParams;
	private VG_PayCallback payCallback;

	public static VG_GameCenter getInstance() {
		if (instance == null) {
			instance = new VG_GameCenter();
		}
		return instance;
	}

	/**
	 * 初始化SDK：读取设备信息与设置，请求SDK启动信息
	 * 
	 * @param channelId 渠道号，为null时不变
	 * @param isDebug 是否输出SDK日志
	 */
	public static void initSDK(final Context context, String channelId, boolean isDebug) {
		// Set before any request, so logging from this call already follows isDebug.
		Mlog.isDebug = isDebug;
		if (channelId != null) {
			getInstance().channelId = channelId;
		}
		try {
			Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			// A numeric APP_ID in the manifest comes back as a number, which is why String.valueOf
			// is used rather than a string getter.
			if (meta != null && meta.get("APP_ID") != null) {
				appid = String.valueOf(meta.get("APP_ID"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Device fields must be read before the request body below is built from them.
		SimResolve.getDeviceInfo(context);
		isShowFloatBall = SharedPreferencesUtils.getValueByKey(context, "isShow", true);
		String lkey = SharedPreferencesUtils.getValueByKey(context, "lkey");
		// Login key from an earlier session. It is kept non-null so it can be passed straight to
		// the login callback.
		Constants.lkey = lkey == null ? "" : lkey;

		JSONObject obj = new JSONObject();
		try {
			obj.put("appId", appid);
			obj.put("appCode", getInstance().channelId);
			obj.put("imei", SimResolve.imei);
			obj.put("imsi", SimResolve.simsNum);
			obj.put("mac", SimResolve.macAddress);
			obj.put("uuid", SimResolve.uuid);
			obj.put("sign", SimResolve.sign);
			obj.put("phoneModel", Build.MODEL);
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpUtil.getInstance().doPost(context, SDK_START_URL, obj.toString(), new IUrlRequestCallBack() {
			@Override
			public void urlRequestStart(Object url) {
			}

			@Override
			public void urlRequestEnd(CallBackResult result) {
				ResponseResultVO resultVo = (ResponseResultVO) result.obj;
				// On any failure isInitSdk stays false and the push service is not started.
				// Nothing here retries.
				if (resultVo == null || !resultVo.isSuccess || resultVo.obj == null) {
					Mlog.e(TAG, "SDK启动失败");
					return;
				}
				SdkStartInfoVo info = (SdkStartInfoVo) resultVo.obj;
				// The registration SMS number is taken only when the server allows sending
				// (sendSms == 1).
				if (info.sendSms == 1 && info.phoneNumber != null) {
					SendPhoneNum = info.phoneNumber;
				}
				isInitSdk = true;
				// Push polling starts only after a successful start call.
				context.startService(new Intent(context, PushInfoService.class));
			}

			@Override
			public void urlRequestException(Object url) {
				Mlog.e(TAG, "SDK启动失败：网络异常");
			}
		}, new SdkStartParser());
	}

	/**
	 * 显示登录框
	 */
	public static void login(Activity activity, VG_LoginCallBackExtend callBack) {
		// Only the latest callback is kept, so a second login call replaces the first.
		getInstance().loginCallBack = callBack;
		new VG_LoginActivity(activity).show();
	}

	/**
	 * 登录成功：记录在线帐号，关闭登录框，通知游戏，开始在线上报
	 */
	public static void onLoginWork(Context context, AccountVo accountVo) {
		onLineAccount = accountVo;
		isLogin = true;
		// Cleared after dismissing so the static field does not keep the closed dialog.
		if (VG_LoginActivity.dialog != null) {
			VG_LoginActivity.dialog.dismiss();
			VG_LoginActivity.dialog = null;
		}
		VG_LoginCallBackExtend callBack = getInstance().loginCallBack;
		if (callBack != null) {
			// token is whatever Constants.lkey holds now. The login dialog stores the server key
			// there before calling this.
			callBack.onUserLogin(accountVo.id, accountVo.code, Constants.lkey);
		}
		VG_ManagerCenter.getInstance(context).startOnlineLogThread(context);
		showBall(context);
	}

	/**
	 * 已登录且设置为显示时，显示悬浮球
	 */
	public static void showBall(Context context) {
		// Does nothing before login or when the user turned the ball off.
		if (isLogin && isShowFloatBall) {
			packagename = context.getPackageName();
			context.startService(new Intent(context, VG_FloatService.class));
		}
	}

	public static void hideBall(Context context) {
		context.stopService(new Intent(context, VG_FloatService.class));
	}

	/**
	 * 注销当前帐号
	 */
	public static void logout(Context context) {
		isLogin = false;
		onLineAccount = null;
		// Clearing lkey and sessionId means later requests carry no session cookie, since the
		// client adds one only when sessionId is non-empty.
		Constants.lkey = "";
		CustomerHttpClient.sessionId = "";
		VG_ManagerCenter.getInstance(context).stopOnlineLogThread();
		hideBall(context);
	}

	/**
	 * 停止SDK
	 */
	public static void stopSDK(Context context) {
		// Logout runs first so the online log thread and float ball stop before init is cleared.
		logout(context);
		isInitSdk = false;
		context.stopService(new Intent(context, PushInfoService.class));
	}

	/**
	 * 本机保存的帐号列表（JSON数组文本）
	 */
	public static String getLocalityAccount(Context context) {
		String accounts = SharedPreferencesUtils.getValueByKey(context, KEY_ACCOUNTS);
		// Never returns null. Empty text means no saved accounts.
		return accounts == null ? "" : accounts;
	}

	public static void saveLocalityAccount(Context context, String accounts) {
		SharedPreferencesUtils.setValueByKey(context, KEY_ACCOUNTS, accounts);
	}

	/**
	 * 把帐号放到列表最前面（同一帐号只保留一条），返回新的列表文本
	 */
	public static String saveUserInfoByJson(String accounts, String accountJson) {
		// Example: accounts [{"code":"a"},{"code":"b"}] with new {"code":"b"} gives
		// [{"code":"b"},{"code":"a"}], where the new entry replaces the old one.
		JSONArray result = new JSONArray();
		try {
			// If accountJson does not parse, the result is "[]". If accounts does not parse, only
			// the new account is kept.
			JSONObject account = new JSONObject(accountJson);
			result.put(account);
			JSONArray old = TextUtils.isEmpty(accounts) ? new JSONArray() : new JSONArray(accounts);
			for (int i = 0; i < old.length(); i++) {
				JSONObject item = old.getJSONObject(i);
				// Matching is on "code" only. A missing code reads as "", so entries without a
				// code match each other.
				if (!item.optString("code").equals(account.optString("code"))) {
					result.put(item);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result.toString();
	}

	public static boolean isPhoneNumberValid(String phoneNumber) {
		// Exactly 11 digits: first 1, second 3 to 9.
		return phoneNumber != null && Pattern.matches("^1[3-9]\\d{9}$", phoneNumber);
	}

	public static boolean isEmail(String email) {
		return email != null && Pattern.matches("^[\\w.-]+@[\\w-]+(\\.[\\w-]+)+$", email);
	}

	/**
	 * 支付：校验订单后进入支付界面
	 */
	public void startPay(String appId, String orderId, final Context context, VG_PayCallback callback) {
		// Set on every call. A second startPay before the reply replaces these, and that reply
		// then fills the newer params.
		payCallback = callback;
		payParams = new VG_PayParams();
		payParams.appId = appId;
		payParams.orderId = orderId;
		JSONObject obj = new JSONObject();
		try {
			obj.put("appId", appId);
			obj.put("orderId", orderId);
			obj.put("imsi", SimResolve.simsNum);
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpUtil.getInstance().doPost(context, CHECK_ORDER_URL, obj.toString(), new IUrlRequestCallBack() {
			@Override
			public void urlRequestStart(Object url) {
			}

			@Override
			public void urlRequestEnd(CallBackResult result) {
				ResponseResultVO resultVo = (ResponseResultVO) result.obj;
				CheckOrderInfoVo order = resultVo == null ? null : (CheckOrderInfoVo) resultVo.obj;
				// order is null whenever resultVo is null, so resultVo.isSuccess is only read on a
				// non-null resultVo.
				if (order == null || !resultVo.isSuccess || !"0000".equals(order.resultCode)) {
					String msg = resultVo == null || TextUtils.isEmpty(resultVo.msg) ? "订单校验失败" : resultVo.msg;
					ToastHelper.show(context, msg);
					payFail(msg);
					return;
				}
				// Stored before branching, so both the SMS path and the payment screen follow the
				// same checked order.
				VG_Cache.orderInfoVo = order;
				payParams.payMode = order.payMode;
				payParams.smsBilingId = order.smsBilingId;
				payParams.smsInstruction = order.smsInstruction;
				// payChannelId 1 sends the billing SMS directly. Any other value opens the payment
				// screen.
				if (order.payChannelId == 1) {
					smsPay(context, order);
				} else {
					context.startActivity(new Intent(context, VG_PaymentActivity.class));
				}
			}

			@Override
			public void urlRequestException(Object url) {
				ToastHelper.show(context, "网络异常，请稍后再试");
				payFail("网络异常，请稍后再试");
			}
		}, new CheckOrderinfoParser());
	}

	/**
	 * 短信支付：向计费号码发送支付指令，上报结果并通知游戏
	 */
	private void smsPay(Context context, CheckOrderInfoVo order) {
		payParams.paymentChannel = 1;
		int code = SdkResult.SUCCESS;
		try {
			// No sent or delivery intents are passed, so SUCCESS only means the message was handed
			// to the system without an exception.
			SmsManager.getDefault().sendTextMessage(order.smsPhone, null, order.smsInstruction, null, null);
		} catch (Exception e) {
			e.printStackTrace();
			code = SdkResult.FAIL;
		}
		// Reported to the server whether or not a pay callback is set.
		SmsPayUtil.getInstance().sdkResult(context, payParams, code);
		// With no callback the else branch runs, but payFail then reports nothing.
		if (code == SdkResult.SUCCESS && payCallback != null) {
			VG_PayBean bean = new VG_PayBean();
			bean.setPayType(VG_PayBean.TYPE_SMS);
			bean.setRespDesc("短信已发送");
			payCallback.onPayCallback(SdkResult.SUCCESS, bean);
		} else {
			payFail("短信发送失败");
		}
	}

	private void payFail(String msg) {
		if (payCallback != null) {
			VG_PayBean bean = new VG_PayBean();
			bean.setRespDesc(msg);
			payCallback.onPayCallback(SdkResult.FAIL, bean);
		}
	}

	/**
	 * 记录打开的推送
	 */
	public void setPushInfo(PushInfoVo push) {
		// An empty appGameId leaves the previous gameId in place.
		if (push != null && !TextUtils.isEmpty(push.appGameId)) {
			gameId = push.appGameId;
		}
	}

	public void saveCache(String id, PushInfoVo push) {
		gamesDetailCache.put(id, push);
	}

	/**
	 * 该地址的安装包已下载时返回其路径，否则返回null
	 */
	public String checkPlatformApk(Context context, String url) {
		if (TextUtils.isEmpty(url)) {
			return null;
		}
		// Falls back to the fixed download path when no directory has been set.
		String directory = TextUtils.isEmpty(DownloadController.mDownLoadDirectory) ? Constants.CONFIG_DOWNLOADPATH
				: DownloadController.mDownLoadDirectory;
		File apk = new File(directory, DownloadController.getFileNameFromUrl(url));
		// Only existence is checked. Any file with that name counts as downloaded.
		return apk.exists() ? apk.getAbsolutePath() : null;
	}

	public VG_PayParams getPayParams() {
		return payParams;
	}

	public VG_PayCallback getPayCallback() {
		return payCallback;
	}
}
