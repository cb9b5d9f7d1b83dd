/*
 * Drives payments end to end under Robolectric, acting as the game, the system and the player. The
 * @Before method starts UnityEntry and waits for SDK init. It then makes the activity manager
 * report VG_PaymentActivity as the running task and builds a unique order id. Each test registers
 * the order with the stub backend, calls StartPay and builds the payment screen from the intent
 * the game started. It then picks a channel by id in the grid, plays that channel's screen and
 * hands its result back. Outcomes are read from the code in the OnPay Unity message, from the
 * backend's per-order reports and from assertHttps.
 */
package com.melsanor.sdk.pay;

import static com.melsanor.sdk.TestSupport.assertHttps;
import static com.melsanor.sdk.TestSupport.byText;
import static com.melsanor.sdk.TestSupport.get;
import static com.melsanor.sdk.TestSupport.grid;
import static com.melsanor.sdk.TestSupport.shown;
import static com.melsanor.sdk.TestSupport.toast;
import static com.melsanor.sdk.TestSupport.unityMessage;
import static com.melsanor.sdk.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.melsanor.sdk.VG_GameCenter;
import com.melsanor.sdk.VG_PaymentActivity;
import com.melsanor.sdk.VG_SZFPayActivity;
import com.melsanor.sdk.VG_TenpayActivity;
import com.melsanor.sdk.VG_UnionSpeechActivity;
import com.melsanor.sdk.vo.VG_Cache;
import com.pelvirex.one.vg.UnityEntry;
import com.unity3d.player.UnityPlayer;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

	/**
	 * Static because JUnit makes a new instance for each test; it keeps ids distinct even if two
	 * tests read the same nanoTime.
	 */
	private static int orders;
	private UnityEntry game;
	private VG_PaymentActivity payment;
	private String orderId;
	private Intent started;

	@Before
	public void startGame() {
		game = Robolectric.buildActivity(UnityEntry.class).setup().get();
		// UnityPlayer.messages is static, so it is cleared here; otherwise onPay could pick up an
		// OnPay message left by an earlier test.
		UnityPlayer.messages.clear();
		game.Init(null);
		waitFor(() -> VG_GameCenter.isInitSdk);
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		// Both the base and the top activity of the single running task are VG_PaymentActivity, so
		// any code reading the task list sees the payment screen in front.
		task.baseActivity = task.topActivity = new ComponentName(game, VG_PaymentActivity.class);
		shadowOf((ActivityManager) game.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
		// Gives ids such as "G123456789-1", unique for each test, so reports the backend holds for
		// earlier orders never match this order.
		orderId = "G" + System.nanoTime() + "-" + (++orders);
	}

	/** The game's server registers the order, then the game asks the SDK to pay it. */
	private void startPay(String query) throws Exception {
		get("http://127.0.0.1/stub/order?appId=10054&orderId=" + orderId + "&amount=600&" + query);
		// The amount must equal the amount=600 registered with the backend; the screen shows it as
		// "6.00元", so the unit is hundredths.
		game.StartPay(600, orderId, "");
	}

	/**
	 * channels is a comma-separated list of channel ids that the backend attaches to the order.
	 */
	private VG_PaymentActivity openPayment(String channels) throws Exception {
		startPay("channels=" + channels);
		waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
		// The activity is built from the exact intent the game started, so it gets the extras the
		// SDK put there.
		payment = Robolectric.buildActivity(VG_PaymentActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
		return payment;
	}

	/** The list a picker dialog shows. */
	private ListView list(Dialog dialog) {
		// The picker's list is taken to be the first child of the dialog's content view.
		return (ListView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
	}

	private void choose(int channel) {
		GridView grid = grid(payment.getWindow().getDecorView());
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// Grid position i is compared with payChannelList.get(i), which assumes the adapter
			// shows channels in list order. Every matching position is clicked, and an id that is
			// not in the list clicks nothing.
			if (VG_Cache.orderInfoVo.payChannelList.get(i).payChannelId == channel) {
				grid.performItemClick(null, i, i);
			}
		}
	}

	/** The system's part: runs the screen the payment screen started for a result ... */
	private <T extends Activity> T startedForResult(Class<T> type) {
		waitFor(() -> {
			// getNextStartedActivityForResult removes the entry from the queue, so a screen of
			// another class started first is dropped while polling.
			ShadowActivity.IntentForResult next = shadowOf(payment).getNextStartedActivityForResult();
			// The matched intent is kept in a field because handBack needs the same request intent
			// to route the result.
			started = next == null ? null : next.intent;
			return started != null && type.getName().equals(started.getComponent().getClassName());
		});
		return Robolectric.buildActivity(type, started).setup().get();
	}

	/** ... and hands its result back. */
	private void handBack(Activity screen) {
		// Hands the code and data the screen set back to the payment activity's result handling,
		// paired with the original request.
		shadowOf(payment).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}

	/** Types the value into every field with this hint. */
	private void fill(View v, String hint, String value) {
		// getHint can be null, and String.valueOf turns it into "null", so fields without a hint
		// never match a real hint.
		if (v instanceof TextView && hint.equals(String.valueOf(((TextView) v).getHint()))) {
			((TextView) v).setText(value);
		}
		// The instanceof test in the loop condition means a plain view runs zero iterations;
		// groups are walked depth first.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			fill(((ViewGroup) v).getChildAt(i), hint, value);
		}
	}

	private void fillCard(View root) {
		fill(root, "请输入姓名", "张三");
		fill(root, "请输入身份证号", "110101199001011234");
		// The card number ends with the last four characters of the order id, with non-digits
		// replaced by 0. For example, "G123456789-12" ends in "9-12", which gives "9012".
		fill(root, "请输入银行卡号", "62220202001122" + orderId.substring(orderId.length() - 4).replaceAll("\\D", "0"));
		fill(root, "请输入手机号", "13800001111");
	}

	private int onPay() throws Exception {
		waitFor(() -> {
			try {
				// unityMessage may throw before any OnPay message exists, and that counts as not
				// arrived yet.
				return unityMessage("OnPay") != null;
			} catch (Exception e) {
				return false;
			}
		});
		return unityMessage("OnPay").getInt("code");
	}

	/** Waits until the backend holds these reports (channel:sdkResult) for the order. */
	private void waitReports(String expected) {
		waitFor(() -> {
			try {
				// The reports are compared with equality, so the wait goes on until the list is
				// exactly, for example, "6:1", not just until it contains it.
				return get("http://127.0.0.1/stub/reports?orderId=" + orderId).equals(expected);
			} catch (Exception e) {
				return false;
			}
		});
	}

	@Test
	public void screenShowsChannelsAmountAndHelpAndLeavingGivesMinus999() throws Exception {
		openPayment("5,6,7,15,16,17");
		// One grid cell for each of the six channel ids registered.
		assertEquals(6, grid(payment.getWindow().getDecorView()).getAdapter().getCount());
		View root = payment.getWindow().getDecorView();
		assertNotNull(byText(root, "6.00元"));
		waitFor(() -> byText(root, "充值帮助：选择支付方式后按提示完成支付。\n客服QQ：10000000") != null);
		assertHttps("/service/sdk/help");
		payment.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Leaving with the back key reports -999 to the game.
		assertEquals(-999, onPay());
	}

	@Test
	public void unknownOrderIsRefused() throws Exception {
		// This order was never registered, so the game gets code 1 and a toast, and no screen is
		// started.
		game.StartPay(600, "no-such-order", "");
		assertEquals(1, onPay());
		assertEquals("订单不存在", toast());
		assertNull(shadowOf(game).peekNextStartedActivity());
	}

	@Test
	public void alipayAnswersUnpaid() throws Exception {
		openPayment("6");
		choose(6);
		assertEquals(1, onPay());
		waitReports("6:1");
		assertHttps("/service/trans/init", "/service/trans/sdk_result");
	}

	@Test
	public void channelTheOrderNoLongerAllowsFailsToTheGame() throws Exception {
		openPayment("7");
		get("http://127.0.0.1/stub/order?appId=10054&orderId=" + orderId + "&amount=600&channels=6");
		choose(7);
		assertEquals(1, onPay());
		waitReports("7:1");
	}

	@Test
	public void tenpayFailureReachesTheGame() throws Exception {
		openPayment("7");
		choose(7);
		VG_TenpayActivity tenpay = startedForResult(VG_TenpayActivity.class);
		WebView web = (WebView) ((ViewGroup) tenpay.findViewById(android.R.id.content)).getChildAt(0);
		String page = get(shadowOf(web).getLastLoadedUrl());
		// Takes the text between the first src=" and the last quote of the fetched page and feeds
		// it to the WebView client as a loaded resource, which makes the screen set result code 1.
		String resource = page.substring(page.indexOf("src=\"") + 5, page.lastIndexOf('"'));
		shadowOf(web).getWebViewClient().onLoadResource(web, resource);
		assertEquals(1, shadowOf(tenpay).getResultCode());
		handBack(tenpay);
		assertEquals(1, onPay());
	}

	@Test
	public void rechargeCardIsSubmittedAndAnEmptyCardRefused() throws Exception {
		openPayment("5");
		choose(5);
		VG_SZFPayActivity card = startedForResult(VG_SZFPayActivity.class);
		View root = card.getWindow().getDecorView();
		// With both card fields empty, clicking view 106 only shows the empty-number toast and
		// sends nothing.
		root.findViewById(106).performClick();
		assertEquals("卡号不能为空!", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

		byText(root, "请输入充值卡序列号").setText("1234567890123456");
		byText(root, "请输入充值卡密码").setText("654321");
		root.findViewById(106).performClick();
		waitFor(() -> shown(Dialog.class) != null && byText(shown(Dialog.class).getWindow().getDecorView(), "返回游戏") != null);
		Dialog tip = shown(Dialog.class);
		byText(tip.getWindow().getDecorView(), "查询订单状态").performClick();
		waitFor(() -> byText(tip.getWindow().getDecorView(), "订单正在处理中") != null);
		byText(tip.getWindow().getDecorView(), "返回游戏").performClick();
		handBack(card);
		// When the order is still processing and the player goes back to the game, the code is 2.
		assertEquals(2, onPay());
		assertHttps("/service/trans/rechargeCard", "/service/trans/rechargeCard_result");
	}

	@Test
	public void unionSpeechAsksForMoreDetailsThenSubmits() throws Exception {
		openPayment("17");
		choose(17);
		VG_UnionSpeechActivity speech = startedForResult(VG_UnionSpeechActivity.class);
		View root = speech.getWindow().getDecorView();
		fillCard(root);
		root.findViewById(109).performClick();
		list(shown(Dialog.class)).performItemClick(null, 4, 4); // 河北省
		// Submitting the first form opens a dialog; confirming it replaces the form, so the decor
		// view is read again below.
		root.findViewById(106).performClick();
		waitFor(() -> shown(Dialog.class) != null && byText(shown(Dialog.class).getWindow().getDecorView(), "确定") != null);
		byText(shown(Dialog.class).getWindow().getDecorView(), "确定").performClick();

		View more = speech.getWindow().getDecorView();
		more.findViewById(110).performClick();
		// Position 1 of the city list, after the province chosen above, is expected to be the city
		// asserted next.
		list(shown(Dialog.class)).performItemClick(null, 1, 1);
		assertEquals("唐山市", ((TextView) more.findViewById(110)).getText().toString());
		// fillCard does not set the address field, so the submit right after it must give the
		// empty-address toast.
		fillCard(more);
		more.findViewById(106).performClick();
		assertEquals("身份证地址不能为空!", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		fill(more, "请输入身份证地址", "北京市东城区");
		more.findViewById(106).performClick();
		waitFor(() -> byText(speech.getWindow().getDecorView(), "订单提交成功") != null);
		byText(speech.getWindow().getDecorView(), "订单查询").performClick();
		waitFor(() -> byText(speech.getWindow().getDecorView(), "订单正在处理中") != null);
		byText(speech.getWindow().getDecorView(), "返回游戏").performClick();
		handBack(speech);
		assertEquals(2, onPay());
	}

	@Test
	public void yilianPluginAnswersUnpaidOncePerPayment() throws Exception {
		// Pays twice. The second pass adds "b" to the id to use a new order, then checks that the
		// first order's reports did not change.
		String first = null;
		for (int i = 0; i < 2; i++) {
			// Cleared on every pass so onPay reads the OnPay of this payment, not the one before.
			UnityPlayer.messages.clear();
			orderId = first == null ? orderId : orderId + "b";
			openPayment("16");
			choose(16);
			waitFor(() -> shadowOf(payment).peekNextStartedActivity() != null);
			// The plugin screen is only set up and never hands a result back; the payment still
			// ends with code 1 and finishes.
			Robolectric.buildActivity(com.payeco.android.plugin.PayecoPluginLoadingActivity.class,
					shadowOf(payment).getNextStartedActivity()).setup();
			assertEquals(1, onPay());
			assertTrue(payment.isFinishing());
			waitReports("16:1");
			first = first == null ? orderId : first;
		}
		assertEquals("16:1", get("http://127.0.0.1/stub/reports?orderId=" + first));
	}

	@Test
	public void unionPayPluginAnswersUnpaid() throws Exception {
		openPayment("15");
		choose(15);
		Activity plugin = startedForResult(com.unionpay.uppay.PayActivity.class);
		handBack(plugin);
		assertEquals(1, onPay());
		waitReports("15:1");
		assertHttps("/service/trans/sdk_result");
	}

	@Test
	public void smsOrderSendsTheInstruction() throws Exception {
		// An empty channel list plus an SMS number sends the order as a text message instead of
		// opening the screen; the game gets 0 and the report is "1:0".
		startPay("channels=&smsPhone=10658000");
		assertEquals(0, onPay());
		assertEquals("10658000", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
		// The message text is built as "PAY#" + order id + "#" + amount.
		assertEquals("PAY#" + orderId + "#600", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
		waitReports("1:0");
		assertHttps("/service/trans/checkOrder", "/service/trans/sdk_result");
	}
}
