/*
 * Builds an AccountVo from the object under the "account" key of a reply.
 */
package com.melsanor.sdk.parser;

import com.melsanor.sdk.net.BaseJsonParse;
import com.melsanor.sdk.vo.AccountVo;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountParser extends BaseJsonParse{

	@Override
	public Object toObject(JSONObject json, String url) {
		JSONObject jsonObject = null;
		try {
			// A missing or non-object "account" value is only logged, so jsonObject stays null and
			// is still passed to parseJson.
			jsonObject = json.getJSONObject("account");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		AccountVo accountVo = new AccountVo();
		accountVo.parseJson(jsonObject);
		return accountVo;
	}

}
