/*
 * Turns reply text for a url into a ResponseResultVO, and turns a JSON object into a payload
 * object.
 */
package com.melsanor.sdk.net;

import org.json.JSONObject;

public interface IJsonParse {
	ResponseResultVO parseJsonByUrl(String json,String url) ;
    public Object toObject(JSONObject json,String url);
}
