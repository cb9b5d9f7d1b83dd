/*
 * Holds one parsed server reply; the string constants name reply keys, for example LIST read by
 * PushParser, and obj carries the payload.
 */
package com.melsanor.sdk.net;

public class ResponseResultVO {
	public static final String IS_LOGINVALIDATE="loginValidate";
	public static final String IS_SUCCESS = "success";
	public static final String MSG = "msg";
	public static final String KEY = "LKEY";
	public static final String LIST = "list";
	public static final String PLATFORMURL = "platformUrl";
	public static final String TOTALCNT = "totalCnt";
	public String LKEY;
	public String msg;
	public boolean isSuccess=true;//默认成功
	public int totalCnt;
	public String platformUrl;
	public Object obj;
	public String responseName;
	public boolean  loginValidate;
}
