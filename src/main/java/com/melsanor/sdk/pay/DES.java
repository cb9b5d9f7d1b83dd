/*
 * Keeps the client key in a static field and encrypts a UTF-8 string with a given key, returning
 * Base64 without line breaks.
 */
package com.melsanor.sdk.pay;

import android.util.Base64;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 充值卡信息加密（密钥由SDK启动接口下发）
 */
public class DES {

	// 客户端DES密钥
	public static String clientDesKey = "";

	/**
	 * DES/ECB/PKCS5Padding 加密，密钥取前8字节（不足补0），输出Base64
	 */
	public static String encode(String data, String key) throws Exception {
		// Arrays.copyOf truncates or zero-fills to 8 bytes. A 5-byte key gets three zero bytes,
		// and a 12-byte key loses its last four.
		byte[] keyBytes = Arrays.copyOf(key.getBytes("UTF-8"), 8);
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(keyBytes)));
		return Base64.encodeToString(cipher.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
	}
}
