/*
 * Maps the whole reply object into a SdkStartInfoVo through that class's parseJson.
 */
package com.melsanor.sdk.parser;

import com.melsanor.sdk.net.BaseJsonParse;
import com.melsanor.sdk.vo.SdkStartInfoVo;

import org.json.JSONObject;

public class SdkStartParser extends BaseJsonParse {

	@Override
	public Object toObject(JSONObject json, String url) {
		SdkStartInfoVo sdkInfoVo = new SdkStartInfoVo();
		sdkInfoVo.parseJson(json);
		return sdkInfoVo;
	}

}
