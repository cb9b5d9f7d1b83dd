/*
 * Serializable holder for the result of a non-card payment: an integer error code and its
 * description, set and read through plain accessors.
 */
package com.melsanor.sdk.pay;

import java.io.Serializable;

public class VG_OtherPayBean implements Serializable
{
	private static final long serialVersionUID = 2771874521387761789L;

	private String respDesc;// 错误描述
	private int retCode;// 错误代码

	public void setRespDesc(String respDesc)
	{
		this.respDesc = respDesc;
	}

	public String getRespDesc()
	{
		return respDesc;
	}

	public int getRetCode()
	{
		return retCode;
	}

	public void setRetCode(int retCode)
	{
		this.retCode = retCode;
	}
}
