/*
 * Serializable type with no fields besides its fixed serialVersionUID.
 */
package com.melsanor.sdk.pay;

import java.io.Serializable;

/**
 * 银联支付结果实体
 */
public class VG_UnionPayBean implements Serializable
{
	private static final long serialVersionUID = 3311722446207318467L;
}
