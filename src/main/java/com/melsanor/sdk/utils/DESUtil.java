/*
 * Wraps DES/ECB/PKCS5Padding with a key derived from a string, converting between UTF-8 text and
 * Base64 without line breaks. Both encrypt and decrypt print the exception and return "" on
 * failure.
 */
package com.melsanor.sdk.utils;

import android.util.Base64;

import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES 加解密（密钥可为任意长度，输出为Base64文本）
 */
public class DESUtil {

	private final byte[] keyBytes;

	public DESUtil(String key) {
		byte[] bytes;
		try {
			// The MD5 digest is 16 bytes and only its first 8 become the DES key, so a key of any
			// length maps to 8 bytes. If MD5 is unavailable, the raw platform-charset bytes are
			// truncated or zero-filled to 8 instead.
			bytes = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
		} catch (Exception e) {
			bytes = key.getBytes();
		}
		keyBytes = Arrays.copyOf(bytes, 8);
	}

	private Cipher getCipher(int mode) throws Exception {
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(keyBytes)));
		return cipher;
	}

	public String encrypt(String text) {
		try {
			return Base64.encodeToString(getCipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	public String decrypt(String text) {
		try {
			// Decryption fails on text that is not valid Base64, was encrypted with another key,
			// or has bad padding.
			return new String(getCipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(text, Base64.NO_WRAP)), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
