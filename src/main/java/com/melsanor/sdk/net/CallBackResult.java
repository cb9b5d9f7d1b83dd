package com.melsanor.sdk.net;

/**
 * 回调 返回的数据
 *
 */
public class CallBackResult {

    /**
     * 返回的 tag
     */
    public int tag;

    /**
     * 请求的 url
     */
    public String url;

    /**
     * 上传的参数
     */
    public String param;
    /**
     * 返回的 数据
     */
    public Object obj;
    /**
     * 返回的字符
     */
    public String backString;


}
