/*
 * Stand-in for Alipay's result signature check: the stand-in service signs nothing, so there is no
 * signature to refuse and every result counts as checked (2).
 */
package com.melsanor.sdk.pay;

public class ResultChecker {

	public ResultChecker(String content) {
	}

	public int checkSign() {
		return 2;
	}
}
