/*
 * Checks two helpers: a DES cipher built from a key string must decrypt its own output, and assets
 * must load as drawables, with a missing asset giving null.
 */
package com.melsanor.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.NinePatchDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

	@Test
	public void desWithV5KeyRoundTrips() {
		// Encrypts and decrypts with separate instances built from the same key, so decryption
		// depends only on the key.
		String secret = new DESUtil("v5").encrypt("pass123");
		assertNotEquals("pass123", secret);
		assertEquals("pass123", new DESUtil("v5").decrypt(secret));
	}

	@Test
	public void assetsGiveNinePatchOrNull() {
		// An asset whose name ends in ".9.png" must load as a NinePatchDrawable.
		assertTrue(UIUtil.getDrawableFromAssets(RuntimeEnvironment.getApplication(), "vg_login_input_bg.9.png") instanceof NinePatchDrawable);
		// A missing asset returns null instead of throwing.
		assertNull(UIUtil.getDrawableFromAssets(RuntimeEnvironment.getApplication(), "vg_not_there.png"));
	}
}
