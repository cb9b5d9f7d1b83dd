package com.melsanor.sdk.login;

/**
 * 登录结果回调
 */
public interface VG_LoginCallBackExtend {
	/**
	 * 登录成功
	 * @param sid 帐号ID
	 * @param name 帐号
	 * @param token 登录密钥
	 */
	void onUserLogin(String sid, String name, String token);
}
