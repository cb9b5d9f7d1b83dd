/*
 * Turns a JSON response string into a ResponseResultVO. Empty input returns null. Otherwise it
 * copies known top-level fields and lets the subclass's toObject build the payload from the parsed
 * object and the request url. Any JSONException discards the partial result and returns null.
 */
package com.melsanor.sdk.net;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据解析公用类
 * 
 * 
 */
public abstract class BaseJsonParse implements IJsonParse
{
    private static final String TAG = "JsonParse";

    /**
     * 通用解析
     *
     * @param jsonString
     *            json字符串
     * @param url  请求的url
     * @return 解析结果，字符串为空或解析失败时为 null
     */
    @Override
    public ResponseResultVO parseJsonByUrl(String jsonString,String url)
    {
        ResponseResultVO result = null;
        if (TextUtils.isEmpty(jsonString))
        {
            return null;
        }
        else
        {
            result = new ResponseResultVO();
            // 转换json数据
            JSONObject jsonObjects = null;
            try
            {
                jsonObjects = new JSONObject(jsonString);
                // isNull is true both for a missing key and for JSON null, so such fields keep
                // their defaults. A mistyped value, such as "totalCnt":"abc", throws and nulls the
                // whole result.
                if (!jsonObjects.isNull("msg"))
                {
                    result.msg = jsonObjects.getString("msg");
                }
                if (!jsonObjects.isNull("success"))
                {
                    result.isSuccess = jsonObjects.getBoolean("success");
                }
                if (!jsonObjects.isNull("totalCnt"))
                {
                    result.totalCnt = jsonObjects.getInt("totalCnt");
                }
                if (!jsonObjects.isNull("LKEY"))
                {
                    result.LKEY = jsonObjects.getString("LKEY");
                }
                if(!jsonObjects.isNull("platformUrl"))
                {
                    result.platformUrl = jsonObjects.getString("platformUrl");
                }
                if(!jsonObjects.isNull("loginValidate"))
                {
                    result.loginValidate = jsonObjects.getBoolean("loginValidate");
                }
                // toObject runs last, on the same JSONObject, with the url so a subclass can
                // choose the payload shape per request.
                result.obj = toObject(jsonObjects,url);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
                // Callers get null both for unparsable text and for empty input.
                result = null;
            }
        }
        return result;
    }
}
