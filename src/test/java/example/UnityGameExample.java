package example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.melsanor.sdk.VG_GameCenter;
import com.melsanor.sdk.login.VG_LoginActivity;
import com.pelvirex.one.vg.UnityEntry;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: plays the Unity game's part. It opens the game activity UnityEntry, calls Init and
 * StartLogin as the game does, and prints what the game receives (UnityPlayer prints each message).
 * Run: mvn -B test -Dtest=UnityGameExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityGameExample {

	@Test
	public void play() throws Exception {
		UnityEntry game = Robolectric.buildActivity(UnityEntry.class).setup().get();
		game.Init(null);
		long end = System.currentTimeMillis() + 10000;
		while (!VG_GameCenter.isInitSdk && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		System.out.println("SDK started: " + VG_GameCenter.isInitSdk);
		game.StartLogin();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("login dialog shown: " + (VG_LoginActivity.dialog != null && VG_LoginActivity.dialog.isShowing()));
		System.out.println("game received: " + UnityPlayer.messages);
	}
}
