package com.melsanor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.unity3d.player.UnityPlayer;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Drives the SDK's dialogs under Robolectric and reads what the player and the game see. */
public class TestSupport {

	/** Runs the main looper until the SDK's background work has come back. */
	public static void waitFor(BooleanSupplier done) {
		// Gives the SDK's background work up to 20 seconds before the test fails.
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			// Idling runs posted main-thread callbacks, and the sleep lets background threads move
			// before the next poll.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** The newest dialog of this class that is on screen, or null. */
	@SuppressWarnings("unchecked")
	public static <T extends Dialog> T shown(Class<T> type) {
		// Idle first so that dialogs shown by pending callbacks are already in the list.
		shadowOf(Looper.getMainLooper()).idle();
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		// Walks from newest to oldest; dismissed dialogs stay in the list, which is why isShowing
		// is checked.
		for (int i = dialogs.size() - 1; i >= 0; i--) {
			if (type.isInstance(dialogs.get(i)) && dialogs.get(i).isShowing()) {
				return (T) dialogs.get(i);
			}
		}
		return null;
	}

	public static <T extends Dialog> T waitShown(Class<T> type) {
		waitFor(() -> shown(type) != null);
		return shown(type);
	}

	public static void click(Dialog dialog, int id) {
		dialog.findViewById(id).performClick();
		// Idle so the click's posted work has run before the caller reads any state.
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	public static void type(Dialog dialog, int id, String text) {
		((TextView) dialog.findViewById(id)).setText(text);
	}

	/** The view under root showing this text or hint, or null. */
	public static TextView byText(View root, String text) {
		// Matches either the text or the hint; String.valueOf turns a null hint into "null".
		if (root instanceof TextView && (text.equals(((TextView) root).getText().toString())
				|| text.equals(String.valueOf(((TextView) root).getHint())))) {
			return (TextView) root;
		}
		// Depth-first, so the first match in child order wins.
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			TextView found = byText(((ViewGroup) root).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The first grid under root, or null. */
	public static GridView grid(View v) {
		if (v instanceof GridView) {
			return (GridView) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			GridView g = grid(((ViewGroup) v).getChildAt(i));
			if (g != null) {
				return g;
			}
		}
		return null;
	}

	/** Reads a page of the stand-in backend, as a browser or the game's server would. */
	public static String get(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), "UTF-8");
		}
	}

	/** Text of the newest toast (the SDK's toasts are views holding one TextView). */
	public static String toast() {
		if (ShadowToast.getLatestToast() == null) {
			// Empty rather than null, so callers can compare with equals.
			return "";
		}
		View view = ShadowToast.getLatestToast().getView();
		// Follows first children down to the leaf; a toast without a custom view, or one with an
		// empty group, falls back to its plain text.
		while (view instanceof ViewGroup) {
			view = ((ViewGroup) view).getChildAt(0);
		}
		return view == null ? ShadowToast.getTextOfLatestToast() : ((TextView) view).getText().toString();
	}

	public static void waitToast(String text) {
		waitFor(() -> toast().equals(text));
	}

	/** The newest message the game received by this method name, or null. */
	public static JSONObject unityMessage(String method) throws Exception {
		synchronized (UnityPlayer.messages) {
			for (int i = UnityPlayer.messages.size() - 1; i >= 0; i--) {
				// Splits into at most three parts, so a '|' inside the JSON stays in parts[2];
				// parts[1] is the method name.
				String[] parts = UnityPlayer.messages.get(i).split("\\|", 3);
				if (parts[1].equals(method)) {
					return new JSONObject(parts[2]);
				}
			}
		}
		return null;
	}

	/** Fails unless the SDK last called each of these backend paths over https. */
	public static void assertHttps(String... paths) throws Exception {
		for (String path : paths) {
			// The assertion message names the path whose scheme was wrong.
			assertEquals(path, "https", get("http://127.0.0.1/stub/scheme?path=" + path));
		}
	}

	/** What the stand-in backend last texted or mailed to this phone or address. */
	public static String outbox(String to) throws Exception {
		// Encoded so mail addresses and other special characters survive in the query string.
		return get("http://127.0.0.1/stub/outbox?to=" + URLEncoder.encode(to, "UTF-8"));
	}
}
