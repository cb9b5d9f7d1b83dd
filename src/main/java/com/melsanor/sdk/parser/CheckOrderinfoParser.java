/*
 * Maps the whole reply object into a CheckOrderInfoVo, whose parseJson decides which fields are
 * read.
 */
package com.melsanor.sdk.parser;

import com.melsanor.sdk.net.BaseJsonParse;
import com.melsanor.sdk.vo.CheckOrderInfoVo;

import org.json.JSONObject;

/**
 * 订单校验信息解析器
 */
public class CheckOrderinfoParser extends BaseJsonParse {

	@Override
	public Object toObject(JSONObject json, String url) {

		CheckOrderInfoVo checkOrderVo = new CheckOrderInfoVo();
		checkOrderVo.parseJson(json);
		return checkOrderVo;
	}

}
