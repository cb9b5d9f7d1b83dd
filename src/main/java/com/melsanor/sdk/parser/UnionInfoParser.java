/*
 * Maps the whole reply object into a UnionInfoVo, which payment channels read for resultCode and
 * payment data.
 */
package com.melsanor.sdk.parser;

import com.melsanor.sdk.net.BaseJsonParse;
import com.melsanor.sdk.vo.UnionInfoVo;

import org.json.JSONObject;

/**
 * 创建订单解析器
 */
public class UnionInfoParser extends BaseJsonParse {

	@Override
	public Object toObject(JSONObject json, String url) {
		
		UnionInfoVo unionInfoVo = new UnionInfoVo();
		unionInfoVo.parseJson(json);
		return unionInfoVo;
	}

}
