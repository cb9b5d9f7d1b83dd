/*
 * Base for value objects filled from JSON by parseJson. Its readers return "", 0, 0L or false when
 * the object is null or the key is absent or JSON null.
 */
package com.melsanor.sdk.net;

import org.json.JSONObject;

/**
 * 可由JSON解析的数据对象；取值缺失或为null时返回默认值
 */
public abstract class ParseBaseVo {

	public abstract void parseJson(JSONObject json);

	public String getString(JSONObject json, String key) {
		return json == null || json.isNull(key) ? "" : json.optString(key, "");
	}

	public int getInt(JSONObject json, String key) {
		// optInt also coerces values, so "12" gives 12, 3.9 gives 3 and "abc" gives 0.
		return json == null || json.isNull(key) ? 0 : json.optInt(key, 0);
	}

	public long getLong(JSONObject json, String key) {
		return json == null || json.isNull(key) ? 0L : json.optLong(key, 0L);
	}

	public boolean getBoolean(JSONObject json, String key) {
		return json != null && !json.isNull(key) && json.optBoolean(key, false);
	}
}
