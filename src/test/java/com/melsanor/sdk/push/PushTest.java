/*
 * Tests the push service and the screens its notifications open. Before each test it mounts
 * external storage, deletes the platform APK and stops the SDK before calling Init. It also sets a
 * fresh device id, then runs the PushInfoService that Init asked to start and waits for the two
 * notifications it posts. Tests open a notification by title as the player would, building
 * PushGameDetailActivity from the intent saved in its PendingIntent. They then check views,
 * started intents, toasts, backend push reports and assertHttps.
 */
package com.melsanor.sdk.push;

import static com.melsanor.sdk.TestSupport.assertHttps;
import static com.melsanor.sdk.TestSupport.byText;
import static com.melsanor.sdk.TestSupport.click;
import static com.melsanor.sdk.TestSupport.get;
import static com.melsanor.sdk.TestSupport.grid;
import static com.melsanor.sdk.TestSupport.waitFor;
import static com.melsanor.sdk.TestSupport.waitShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.melsanor.sdk.VG_GameCenter;
import com.melsanor.sdk.login.VG_FloatActivity;
import com.melsanor.sdk.login.VG_FloatDialog;
import com.melsanor.sdk.utils.Constants;
import com.melsanor.sdk.utils.SimResolve;
import com.melsanor.sdk.vo.VG_DownPlatformDialog;
import com.pelvirex.one.vg.UnityEntry;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

	private UnityEntry game;
	private NotificationManager nm;

	/** Init starts the push service; the system runs it, and it posts one notification per push. */
	@Before
	public void initFetchesPushes() {
		// The download path lives on external storage, so it is mounted before Init and before any
		// download.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		new File(Constants.CONFIG_DOWNLOADPATH, "v5game.apk").delete(); // the V5 platform is not downloaded yet
		game = Robolectric.buildActivity(UnityEntry.class).setup().get();
		nm = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
		// Stops any SDK state left by an earlier test, so Init starts from a stopped SDK.
		VG_GameCenter.stopSDK(game);
		game.Init(null);
		waitFor(() -> VG_GameCenter.isInitSdk);
		SimResolve.uuid = "device-" + System.nanoTime(); // a new device: the backend delivers each push once per device
		// Robolectric only queues started services, so the intent is taken from the application's
		// queue and the service is run by hand below.
		Intent service = shadowOf(game.getApplication()).getNextStartedService();
		assertEquals(PushInfoService.class.getName(), service.getComponent().getClassName());
		Robolectric.buildService(PushInfoService.class, service).create().startCommand(0, 1);
		// Exactly two pushes are expected for a fresh device id.
		waitFor(() -> shadowOf(nm).size() == 2);
	}

	/** The player taps the notification whose title is this. */
	private PushGameDetailActivity open(String title) {
		// Matched by content title; if none matches, the test fails with an AssertionError.
		for (Notification n : shadowOf(nm).getAllNotifications()) {
			if (title.equals(shadowOf(n).getContentTitle().toString())) {
				Intent intent = shadowOf(n.contentIntent).getSavedIntent();
				return Robolectric.buildActivity(PushGameDetailActivity.class, intent).setup().get();
			}
		}
		throw new AssertionError("no notification " + title);
	}

	private Intent nextStarted(Activity from) {
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		return shadowOf(from).getNextStartedActivity();
	}

	@Test
	public void notificationsOpenGameAndNews() throws Exception {
		PushGameDetailActivity detail = open("三国群英");
		assertNotNull(byText(detail.getWindow().getDecorView(), "三国群英"));
		// Opening a notification removes it: one of the two is left here, and none after the
		// second is opened.
		assertEquals(1, shadowOf(nm).size());
		// Opening the game push sets the SDK's gameId.
		assertEquals("5001", VG_GameCenter.gameId);
		assertHttps("/service/push/push_list");

		// the games panel hides, then shows again
		View panel = (View) grid(detail.getWindow().getDecorView()).getParent();
		// The toggle is taken as the first child of the view that holds the grid's panel.
		View toggle = ((ViewGroup) panel.getParent()).getChildAt(0);
		for (int visibility : new int[] { View.GONE, View.VISIBLE }) {
			toggle.performClick();
			// Runs a second of main-looper time so a delayed visibility change finishes before the
			// check.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			assertEquals(visibility, panel.getVisibility());
		}

		PushGameDetailActivity news = open("新版本上线");
		assertNotNull(byText(news.getWindow().getDecorView(), "新版本上线"));
		assertEquals(0, shadowOf(nm).size());
	}

	@Test
	public void downloadEndsInInstallAndIsReported() throws Exception {
		PushGameDetailActivity detail = open("三国群英");
		// Clicking view 101 downloads the game and then starts an install intent with the APK MIME
		// type.
		detail.findViewById(101).performClick();
		Intent install = nextStarted(detail);
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		// 96 * 1024 is 98304 bytes, the full length the stub serves, so a partly written file
		// fails here.
		assertEquals(96 * 1024, apk.length());
		waitFor(() -> {
			try {
				String reports = get("http://127.0.0.1/stub/pushreports");
				// Polls the backend until its push reports hold the download entry and the p1:g1
				// entry.
				return reports.contains("download p1:g1") && reports.contains("p1:g1");
			} catch (Exception e) {
				return false;
			}
		});
		// checkPlatformApk is expected to return the absolute path of the downloaded file when
		// given its name.
		assertEquals(apk.getAbsolutePath(), VG_GameCenter.getInstance().checkPlatformApk(detail, apk.getName()));
		assertHttps("/service/push/push_click", "/service/push/push_download", "/stub/files/sanguo.apk");
	}

	@Test
	public void giftPackWithoutTheV5AppDownloadsThePlatform() {
		PushGameDetailActivity detail = open("三国群英");
		// Without the platform APK, view 102 shows the toast and starts installing the platform
		// instead.
		detail.findViewById(102).performClick();
		assertEquals("下载安装V5手游平台后方能领取礼包", ShadowToast.getTextOfLatestToast());
		Intent install = nextStarted(detail);
		assertTrue(install.getData().getPath().endsWith("v5game.apk"));
	}

	@Test
	public void floatMenuOpensOrInstallsThePlatform() throws Exception {
		File apk = new File(Constants.CONFIG_DOWNLOADPATH, "v5game.apk");
		Robolectric.buildActivity(VG_FloatActivity.class).setup();
		click(waitShown(VG_FloatDialog.class), 7);
		VG_DownPlatformDialog platform = waitShown(VG_DownPlatformDialog.class);
		byText(platform.getWindow().getDecorView(), "下载").performClick();
		// With no APK on disk, "下载" opens the platform's download URL with the stub's host in it.
		Intent open = nextStarted(game);
		assertEquals("https://m.gamehub.example/stub/files/v5game.apk", open.getDataString());
		assertHttps("/service/platform/down");

		apk.getParentFile().mkdirs();
		// An empty file under the expected name is enough to make the same choice install it
		// instead.
		apk.createNewFile();
		Robolectric.buildActivity(VG_FloatActivity.class).setup();
		click(waitShown(VG_FloatDialog.class), 7);
		byText(waitShown(VG_DownPlatformDialog.class).getWindow().getDecorView(), "下载").performClick();
		Intent install = nextStarted(game);
		assertEquals(Uri.fromFile(apk), install.getData());
	}

	@Test
	public void downloadIsRefusedWithoutNetwork() {
		PushGameDetailActivity detail = open("三国群英");
		// A null active network makes the download refuse with a toast before any request.
		shadowOf((ConnectivityManager) detail.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		detail.findViewById(101).performClick();
		assertEquals("网络已断开...", ShadowToast.getTextOfLatestToast());
	}
}
