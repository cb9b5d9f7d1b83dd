/*
 * Static payment settings: a plugin file name and an RSA public key kept as text split across
 * joined literals, which join exactly as written, so edits must keep every character.
 */
package com.melsanor.sdk.pay;

public class PartnerConfig {
	//支付宝插件文件名
	public static final String ALIPAY_PLUGIN_NAME = "alipay_plugin_20120428msp.apk";
	//支付宝公钥
	public static final String RSA_ALIPAY_PUBLIC = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCk5kagP1yHK5c"+
												   "ANbqeP9us5Nft3W/MXbWLOxRJ "+
												   "iFuszi/irDY55Xxf2A5spq"+
												   "a5UL2+60+VH5ugwdIcK2vsQ"+
												   "b97E0NxDeIFLBgOguZ3ERtps"+
												   "UTT9E9W F8l3oCOtevnpjp"+
												   "vc2HTWJ+tyXGldW3"+
												   "RZo5AbNEyGVFKBmQ5/"+
												   "WRpBwCMqCwIDAQAB";
}
