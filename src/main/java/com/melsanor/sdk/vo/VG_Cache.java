/*
 * Shares one CheckOrderInfoVo across the whole process through a static field that starts as null.
 */
package com.melsanor.sdk.vo;

public class VG_Cache {
	public static CheckOrderInfoVo orderInfoVo;
}
