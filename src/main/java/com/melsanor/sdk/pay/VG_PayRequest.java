/*
 * Serializable wrapper holding an optional card-payment request, with EXTRA_NAME as a string key
 * equal to the class name.
 */
package com.melsanor.sdk.pay;

import java.io.Serializable;

public class VG_PayRequest implements Serializable
{
	public static final String EXTRA_NAME = "VG_PayRequest";
	private static final long serialVersionUID = 1753771109336698587L;
	private VG_UnionPayRequest unionPay;
	
	public VG_PayRequest()
	{
		
	}

	public VG_UnionPayRequest getUnionPay()
	{
		return unionPay;
	}

	public void setUnionPay(VG_UnionPayRequest unionPay)
	{
		this.unionPay = unionPay;
	}
}
