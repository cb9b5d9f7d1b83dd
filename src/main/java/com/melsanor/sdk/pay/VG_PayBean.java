/*
 * Serializable result given to VG_PayCallback: a response code and description, plus a
 * card-payment bean or an other-payment bean, with payType telling which one applies.
 */
package com.melsanor.sdk.pay;

import java.io.Serializable;

public class VG_PayBean implements Serializable
{
	private static final long serialVersionUID = 2551604459041963370L;
	
	/**
	 * Values for payType; the numbering skips 2, and TYPE_SMS is not listed in the payType doc
	 * comment.
	 */
	public static final int TYPE_NONE = 0;
	public static final int TYPE_UNION = 1;
	public static final int TYPE_OTHER = 3;
	public static final int TYPE_SMS = 4;

	/**
	 * 返回结果码
	 */
	private String respCode;
	/**
	 * 返回结果描述
	 */
	private String respDesc;
	/**
	 * 银联卡支付
	 */
	private VG_UnionPayBean unionBean;
	/**
	 * 其他支付方式结果
	 */
	private VG_OtherPayBean otherBean;
	/**
	 * 返回支付类型
	 * @see #TYPE_NONE 默认值，无类型
	 * @see #TYPE_UNION 表示银联卡支付
	 * @see #TYPE_OTHER 表示其他类型
	 */
	private int payType;
	
	public String getRespCode()
	{
		return respCode;
	}

	public void setRespCode(String respCode)
	{
		this.respCode = respCode;
	}

	public String getRespDesc()
	{
		return respDesc;
	}

	public void setRespDesc(String respDesc)
	{
		this.respDesc = respDesc;
	}

	public VG_UnionPayBean getUnionBean()
	{
		return unionBean;
	}

	public void setUnionBean(VG_UnionPayBean unionBean)
	{
		this.unionBean = unionBean;
	}

	public VG_OtherPayBean getOtherBean()
	{
		return otherBean;
	}

	public void setOtherBean(VG_OtherPayBean otherBean)
	{
		this.otherBean = otherBean;
	}

	public int getPayType()
	{
		return payType;
	}

	/**
	 * Any int is accepted; nothing checks it against the TYPE_ constants.
	 */
	public void setPayType(int payType)
	{
		this.payType = payType;
	}
}
