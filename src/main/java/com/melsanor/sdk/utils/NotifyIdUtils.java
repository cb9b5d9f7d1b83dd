/*
 * Hands out notification ids counting up from 1001, distinct across threads through AtomicInteger.
 */
package com.melsanor.sdk.utils;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 通知栏ID生成
 */
public class NotifyIdUtils {

	private static final AtomicInteger ID = new AtomicInteger(1000);

	public static int createNotifyId() {
		return ID.incrementAndGet();
	}
}
