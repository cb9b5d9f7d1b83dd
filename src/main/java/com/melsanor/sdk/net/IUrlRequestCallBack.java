/*
 * Callbacks for one request: it started, it ended with a result, or it failed.
 */
package com.melsanor.sdk.net;

public interface IUrlRequestCallBack {
	public void urlRequestStart(Object url);
	public void urlRequestEnd(CallBackResult result);
	public void urlRequestException(Object url);
}
