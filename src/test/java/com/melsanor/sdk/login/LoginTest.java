/*
 * Robolectric tests of the login flows as the game drives them: SDK start, one-key registration,
 * login with saved or typed credentials, the online report, registration by SMS or by phone code,
 * and the settings dialog. Each test starts from a fresh game activity with the SDK stopped, no
 * login dialog, no messages to the game and no SIM. Results are read from the dialogs' views by
 * id, from toasts, from the messages sent to the game and from the backend's outbox and scheme
 * records.
 */
package com.melsanor.sdk.login;

import static com.melsanor.sdk.TestSupport.assertHttps;
import static com.melsanor.sdk.TestSupport.click;
import static com.melsanor.sdk.TestSupport.outbox;
import static com.melsanor.sdk.TestSupport.shown;
import static com.melsanor.sdk.TestSupport.text;
import static com.melsanor.sdk.TestSupport.toast;
import static com.melsanor.sdk.TestSupport.type;
import static com.melsanor.sdk.TestSupport.unityMessage;
import static com.melsanor.sdk.TestSupport.waitFor;
import static com.melsanor.sdk.TestSupport.waitShown;
import static com.melsanor.sdk.TestSupport.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.SmsManager;
import android.view.KeyEvent;

import com.melsanor.sdk.TestSupport;
import com.melsanor.sdk.VG_GameCenter;
import com.melsanor.sdk.pay.DES;
import com.melsanor.sdk.utils.SharedPreferencesUtils;
import com.melsanor.sdk.utils.SimResolve;
import com.pelvirex.one.vg.UnityEntry;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	private UnityEntry game;

	@Before
	public void startGame() {
		game = Robolectric.buildActivity(UnityEntry.class).setup().get();
		VG_GameCenter.stopSDK(game);
		// Drops the static reference so the next login dialog is a new one.
		VG_LoginActivity.dialog = null;
		UnityPlayer.messages.clear();
		SimResolve.simsNum = ""; // no SIM card unless a test puts one in
	}

	private VG_LoginActivity startLogin() {
		game.StartLogin();
		return waitShown(VG_LoginActivity.class);
	}

	private VG_RegisterSuccessActivity oneKeyRegister() {
		// Button 6 on the login dialog opens quick registration, where button 3 registers at once.
		click(startLogin(), 6);
		click(shown(VG_QuickRegisterActivity.class), 3);
		return waitShown(VG_RegisterSuccessActivity.class);
	}

	private JSONObject waitLogin() throws Exception {
		// Waits for the SDK's login flag, then returns the newest OnLogin message sent to the
		// game.
		waitFor(() -> VG_GameCenter.isLogin);
		return unityMessage("OnLogin");
	}

	@Test
	public void initStartsTheSdk() throws Exception {
		game.Init(null);
		waitFor(() -> VG_GameCenter.isInitSdk);
		// Init must leave an eight-character client DES key, a non-empty SMS number and the app
		// id, and must have called the start endpoint over https.
		assertEquals(8, DES.clientDesKey.length());
		assertFalse(VG_GameCenter.SendPhoneNum.isEmpty());
		assertEquals("10054", VG_GameCenter.appid);
		assertHttps("/service/sdk/start");
	}

	@Test
	public void oneKeyRegisterShowsPasswordChangesItAndEntersGame() throws Exception {
		VG_RegisterSuccessActivity success = oneKeyRegister();
		String code = text(success, 10).replace("帐号:", "").trim();
		assertTrue(code.startsWith("v5"));
		// One-key registration hands out a "v5" code and an eight-digit password.
		assertTrue(text(success, 17).matches("\\d{8}"));

		// Tapping view 4, typing and tapping it again changes the password on the server.
		click(success, 4);
		type(success, 17, "newpass1");
		click(success, 4);
		waitToast("修改成功，请妥善保管");
		click(success, 5);
		JSONObject onLogin = waitLogin();
		assertEquals(code, onLogin.getString("name"));
		assertFalse(onLogin.getString("sid").isEmpty());
		assertFalse(onLogin.getString("token").isEmpty());
		assertNull(shown(VG_LoginActivity.class));

		// Exit, then the saved account logs in with the changed password
		game.Exit();
		assertFalse(VG_GameCenter.isLogin);
		UnityPlayer.messages.clear();
		VG_LoginActivity login = startLogin();
		// The login dialog prefills the saved first account's password, which must be the changed
		// one.
		assertEquals("newpass1", text(login, 4));
		click(login, 5);
		assertEquals(code, waitLogin().getString("name"));
		assertHttps("/service/auth/oneKeyReg", "/service/account/resetPassword", "/service/auth/login");

		game.Logout();
		assertFalse(VG_GameCenter.isLogin);
		// Logout must clear both the login flag and the SDK start flag.
		assertFalse(VG_GameCenter.isInitSdk);
	}

	@Test
	public void onlineStatusIsReportedWhileLoggedIn() throws Exception {
		VG_RegisterSuccessActivity success = oneKeyRegister();
		String code = text(success, 10).replace("帐号:", "").trim();
		click(success, 5);
		waitLogin();
		// Polls the backend's online count for this code until it is not "0"; a failed read counts
		// as not yet.
		waitFor(() -> {
			try {
				return !TestSupport.get("http://127.0.0.1/stub/online?code=" + code).equals("0");
			} catch (Exception e) {
				return false;
			}
		});
		assertHttps("/service/account/online_log");
	}

	@Test
	public void smsRegisterRouteFallsBackToPhoneAndCode() {
		game.Init(null);
		waitFor(() -> VG_GameCenter.isInitSdk);
		SimResolve.simsNum = "89860012345678901234"; // a device with a SIM card
		click(startLogin(), 6);
		click(shown(VG_QuickRegisterActivity.class), 4);
		// With a SIM serial set, button 4 texts the serial between dollar signs to the SDK's SMS
		// number.
		assertEquals("$89860012345678901234$", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
		assertEquals(VG_GameCenter.SendPhoneNum, shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
		// When no registration follows the SMS, the flow falls back to the phone-number screen
		// with a toast.
		VG_PhoneGetFaultActivity fault = waitShown(VG_PhoneGetFaultActivity.class);
		assertEquals("未收到您的注册短信，请用手机号获取验证码注册", toast());
		assertNotNull(fault);
	}

	@Test
	public void typedAccountLogsInAndWrongOrEmptyIsRefused() throws Exception {
		VG_RegisterSuccessActivity success = oneKeyRegister();
		String code = text(success, 10).replace("帐号:", "").trim();
		String password = text(success, 17);
		// Back on the success dialog returns to the login dialog, which must show the new
		// password.
		success.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		VG_LoginActivity login = shown(VG_LoginActivity.class);
		assertEquals(password, text(login, 4));

		// An empty password is refused locally, without a server call.
		type(login, 4, "");
		click(login, 5);
		assertEquals("帐号和密码不能为空", toast());

		// A wrong password reaches the server, whose message is toasted, and login stays off.
		type(login, 4, "wrong-pass");
		click(login, 5);
		waitToast("帐号或密码错误");
		assertFalse(VG_GameCenter.isLogin);

		((VG_AccountEditText) login.findViewById(3)).setText("");
		type(login, 4, password);
		click(login, 5);
		assertEquals("帐号和密码不能为空", toast());

		((VG_AccountEditText) login.findViewById(3)).setText(code);
		click(login, 5);
		assertEquals(code, waitLogin().getString("name"));
	}

	@Test
	public void phoneRegisterWithVerificationCode() throws Exception {
		click(startLogin(), 6);
		click(shown(VG_QuickRegisterActivity.class), 4);
		VG_PhoneGetFaultActivity phone = waitShown(VG_PhoneGetFaultActivity.class);
		type(phone, 12, "13912345678");
		click(phone, 3);
		VG_PhoneCheckActivity check = waitShown(VG_PhoneCheckActivity.class);

		// Picks a code that differs from the one sent, to provoke the wrong-code toast.
		type(check, 15, "000000".equals(outbox("13912345678")) ? "111111" : "000000");
		click(check, 6);
		waitToast("验证码错误");

		type(check, 15, outbox("13912345678"));
		click(check, 6);
		VG_RegisterSuccessActivity success = waitShown(VG_RegisterSuccessActivity.class);
		// After phone registration the phone number itself is the account.
		assertEquals("帐号:  13912345678", text(success, 10));
		assertHttps("/service/sdk/user/getPhoneValideNum", "/service/sdk/user/phoneOneKeyRegister");
		assertTrue(text(success, 17).matches("\\d{8}"));
	}

	@Test
	public void settingsSwitchAndFindPasswordByMail() {
		Context context = game;
		click(startLogin(), 7);
		VG_SettingActivity setting = waitShown(VG_SettingActivity.class);
		boolean before = VG_GameCenter.isShowFloatBall;
		// View 0x0F toggles the float-ball setting and saves it under "isShow".
		click(setting, 0x0F);
		assertEquals(!before, VG_GameCenter.isShowFloatBall);
		assertEquals(!before, SharedPreferencesUtils.getValueByKey(context, "isShow", before));
		// Resetting the field before initSDK proves that initSDK reloads the saved value.
		VG_GameCenter.isShowFloatBall = before;
		VG_GameCenter.initSDK(context, null, false);
		assertEquals(!before, VG_GameCenter.isShowFloatBall);

		click(setting, 0x0B);
		VG_FindMsgByMailActivity mail = waitShown(VG_FindMsgByMailActivity.class);
		// An address bound to no account gets a toast, and the recovery dialog stays open.
		type(mail, 13, "nobody@qq.com");
		click(mail, 5);
		waitToast("该邮箱未绑定帐号");
		assertNotNull(shown(VG_FindMsgByMailActivity.class));
	}
}
