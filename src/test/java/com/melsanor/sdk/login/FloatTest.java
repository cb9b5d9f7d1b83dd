/*
 * Robolectric tests of the floating ball that appears after login. Each test first logs in through
 * one-key registration, then builds the float service from the intent the SDK started. The tests
 * check that a tap on the ball opens the menu and that exiting removes the ball. They also set a
 * login name, bind a phone with the code read back from the backend outbox, and set a security
 * mail that later recovers the password from the login screen's settings.
 */
package com.melsanor.sdk.login;

import static com.melsanor.sdk.TestSupport.assertHttps;
import static com.melsanor.sdk.TestSupport.click;
import static com.melsanor.sdk.TestSupport.outbox;
import static com.melsanor.sdk.TestSupport.shown;
import static com.melsanor.sdk.TestSupport.text;
import static com.melsanor.sdk.TestSupport.toast;
import static com.melsanor.sdk.TestSupport.type;
import static com.melsanor.sdk.TestSupport.waitFor;
import static com.melsanor.sdk.TestSupport.waitShown;
import static com.melsanor.sdk.TestSupport.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;

import com.melsanor.sdk.VG_GameCenter;
import com.pelvirex.one.vg.UnityEntry;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class FloatTest {

	private UnityEntry game;
	private ServiceController<VG_FloatService> ball;
	private String code;

	/** Logs in through one-key register; the system then starts the float service the SDK asked for. */
	@Before
	public void loginShowsBall() {
		game = Robolectric.buildActivity(UnityEntry.class).setup().get();
		// Resets the SDK's static state left over from earlier tests.
		VG_GameCenter.stopSDK(game);
		VG_GameCenter.isShowFloatBall = true; // the setting "游戏内显示悬浮图标" as it starts: on
		// The only running task reports the game as both its base and its top activity.
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.baseActivity = task.topActivity = new ComponentName(game, UnityEntry.class);
		shadowOf((ActivityManager) game.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));

		game.StartLogin();
		click(waitShown(VG_LoginActivity.class), 6);
		click(shown(VG_QuickRegisterActivity.class), 3);
		VG_RegisterSuccessActivity success = waitShown(VG_RegisterSuccessActivity.class);
		// The account code is the success dialog's text view 10 with its label stripped.
		code = text(success, 10).replace("帐号:", "").trim();
		click(success, 5);

		// Robolectric only records started services, so the test checks that the intent names
		// VG_FloatService and then creates the service from that intent.
		Intent started = shadowOf(game.getApplication()).getNextStartedService();
		assertEquals(VG_FloatService.class.getName(), started.getComponent().getClassName());
		ball = Robolectric.buildService(VG_FloatService.class, started).create();
	}

	/**
	 * Searches the views added through the application's window manager for a FloatView; null
	 * means the ball is not showing.
	 */
	private View ballView() {
		WindowManager wm = (WindowManager) game.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
			if (v instanceof FloatView) {
				return v;
			}
		}
		return null;
	}

	/**
	 * A tap on the ball starts VG_FloatActivity, and the test builds that activity from the
	 * recorded intent so that it shows the menu dialog.
	 */
	private VG_FloatDialog openMenu() {
		ballView().performClick();
		Intent intent = shadowOf(game.getApplication()).getNextStartedActivity();
		Robolectric.buildActivity(VG_FloatActivity.class, intent).setup();
		return waitShown(VG_FloatDialog.class);
	}

	private String savedAccounts() {
		return VG_GameCenter.getLocalityAccount(game);
	}

	@Test
	public void ballOpensMenuAndLogoutRemovesIt() {
		assertNotNull(ballView());
		VG_FloatDialog menu = openMenu();
		assertTrue(text(menu, 3).contains(code));

		// Exit must ask for the float service to stop; the test then destroys it and expects the
		// FloatView to be gone.
		game.Exit();
		Intent stopped = shadowOf(game.getApplication()).getNextStoppedService();
		assertEquals(VG_FloatService.class.getName(), stopped.getComponent().getClassName());
		ball.destroy();
		assertEquals(null, ballView());
	}

	@Test
	public void setLoginNameAndBindPhone() throws Exception {
		click(openMenu(), 4);
		VG_SelfdomSettingDialog selfdom = waitShown(VG_SelfdomSettingDialog.class);

		click(selfdom, 6);
		VG_SetAccountDialog name = waitShown(VG_SetAccountDialog.class);
		// Seven letters with no digit are refused with the format toast.
		type(name, 11, "abcdefg");
		click(name, 5);
		assertEquals("格式不对，请输入6~12位的数字和字母组合", toast());
		// "hero" plus the four characters after the "v5" prefix gives an eight-character name
		// unique to this account.
		type(name, 11, "hero" + code.substring(2, 6));
		click(name, 5);
		waitShown(VG_MsgDialog.class);
		assertTrue(savedAccounts().contains("\"loginName\":\"hero" + code.substring(2, 6) + "\""));

		click(selfdom, 8);
		VG_SetPhoneNumDialog phone = waitShown(VG_SetPhoneNumDialog.class);
		// The number is derived from the account code, so each run binds a different phone.
		String number = "137" + code.substring(2) + "00";
		type(phone, 11, number);
		click(phone, 5);
		VG_PhoneCheckDialog check = waitShown(VG_PhoneCheckDialog.class);
		// Picks a code that differs from the one sent, to provoke the wrong-code toast.
		type(check, 0x0f, "000000".equals(outbox(number)) ? "111111" : "000000");
		click(check, 0x06);
		waitToast("验证码错误");
		type(check, 0x0f, outbox(number));
		click(check, 0x06);
		// Binding must reach both the saved accounts and the online account.
		waitFor(() -> savedAccounts().contains("\"loginPhone\":\"" + number + "\""));
		assertEquals(number, VG_GameCenter.onLineAccount.loginPhone);
		assertHttps("/service/account/sendSecurityCode");
	}

	@Test
	public void securityMailFindsThePassword() throws Exception {
		click(openMenu(), 5);
		VG_SetMailDialog mail = waitShown(VG_SetMailDialog.class);
		type(mail, 11, "not-a-mail");
		click(mail, 5);
		assertEquals("邮箱格式不正确，请重新输入", toast());
		// The address is derived from the account code, so the recovery mail can be matched to
		// this account.
		String address = code + "@qq.com";
		type(mail, 11, address);
		click(mail, 5);
		waitToast("密保邮箱设置成功");

		game.Exit();
		game.StartLogin();
		// Opens the settings dialog from the login screen, where 0x0B leads to recovery by mail.
		click(waitShown(VG_LoginActivity.class), 7);
		click(waitShown(VG_SettingActivity.class), 0x0B);
		VG_FindMsgByMailActivity find = waitShown(VG_FindMsgByMailActivity.class);
		type(find, 13, address);
		click(find, 5);
		waitToast("找回成功，已发送至邮件！");
		// The recovery mail must contain the account code.
		assertTrue(outbox(address).contains(code));
	}
}
