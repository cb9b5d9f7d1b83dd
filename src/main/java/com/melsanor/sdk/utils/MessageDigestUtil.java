/*
 * Hashes UTF-8 text with MD5 into 32 lowercase hex characters, two per byte; any exception,
 * including null text, yields an empty string.
 */
package com.melsanor.sdk.utils;

import java.security.MessageDigest;

/**
 * 摘要工具
 */
public class MessageDigestUtil {

	public static String HashToMD5Hex(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}
}
