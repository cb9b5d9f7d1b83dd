/*
 * Turns a JSON response into a PlatformVo through that object's parseJson. The url argument is not
 * used.
 */
package com.melsanor.sdk.parser;

import com.melsanor.sdk.net.BaseJsonParse;
import com.melsanor.sdk.vo.PlatformVo;

import org.json.JSONObject;

/**
 * V5手游平台下载信息解析器
 */
public class PlatformParser extends BaseJsonParse {

	@Override
	public Object toObject(JSONObject json, String url) {
		PlatformVo platformVo = new PlatformVo();
		platformVo.parseJson(json);
		return platformVo;
	}

}
