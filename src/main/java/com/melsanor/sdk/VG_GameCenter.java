package com.melsanor.sdk;

/**
 * SDK 入口：初始化、登录、支付、悬浮球、推送
 */
public class VG_GameCenter {

	private static VG_GameCenter instance;

	// 游戏的应用ID（清单 meta-data APP_ID）
	public static String appid = "";

	// 渠道号
	public String channelId = "";

	public static VG_GameCenter getInstance() {
		if (instance == null) {
			instance = new VG_GameCenter();
		}
		return instance;
	}
}
