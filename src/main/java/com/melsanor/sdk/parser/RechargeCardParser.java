/*
 * Maps the whole reply object into a RechargeCardVo through that class's parseJson.
 */
package com.melsanor.sdk.parser;

import com.melsanor.sdk.net.BaseJsonParse;
import com.melsanor.sdk.vo.RechargeCardVo;

import org.json.JSONObject;

/**
 * 充值卡充值解析器
 * 
 */
public class RechargeCardParser extends BaseJsonParse {

	@Override
	public Object toObject(JSONObject json,String url){
		RechargeCardVo rechargeCardVo = new RechargeCardVo();
		rechargeCardVo.parseJson(json);
		return rechargeCardVo;
	}
}
