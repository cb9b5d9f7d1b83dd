/*
 * Maps the whole reply object into a UnionSpeechVo through that class's parseJson.
 */
package com.melsanor.sdk.parser;

import com.melsanor.sdk.net.BaseJsonParse;
import com.melsanor.sdk.vo.UnionSpeechVo;

import org.json.JSONObject;

public class UnionSpeechParser extends BaseJsonParse {

	@Override
	public Object toObject(JSONObject json, String url) {
		UnionSpeechVo unionSpeechVo = new UnionSpeechVo();
		unionSpeechVo.parseJson(json);
		return unionSpeechVo;
	}

}
