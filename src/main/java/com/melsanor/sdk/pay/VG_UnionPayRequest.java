/*
 * Serializable type carrying only a fixed serialVersionUID and no data fields.
 */
package com.melsanor.sdk.pay;

import java.io.Serializable;

/**
 * 银联支付请求实体
 */
public class VG_UnionPayRequest implements Serializable
{
	private static final long serialVersionUID = -2269504233475385154L;
}
