/*
 * Runs HTTP POST requests on a background task and reports each one through an
 * IUrlRequestCallBack. Every doPost overload with a non-empty url builds an HttpRequestAsyncTask,
 * and start stores the url on it before execute. The task then calls urlRequestStart, posts the
 * string body through CustomerHttpClient, and optionally parses the reply into a CallBackResult.
 * It finally routes a tag of -1 to urlRequestException and any other tag to urlRequestEnd. An
 * empty or null url starts no task and fires no callback.
 */
package com.melsanor.sdk.net;

import android.content.Context;
import android.text.TextUtils;

import java.util.Map;

public class HttpUtil {

	private static HttpUtil instance = null;

	private HttpUtil() {
	}

	/**
	 * The single instance is created lazily on the first call and reused afterwards.
	 */
	public static HttpUtil getInstance() {
		if (instance == null) {
			instance = new HttpUtil();
		}
		return instance;
	}

	public void doPost(Context context, String url, IUrlRequestCallBack callBack, Map<String, String> post) {
		if (!TextUtils.isEmpty(url)) {
			start(new HttpRequestAsyncTask(context, callBack, post), url);
		}
	}

	/**
	 * result.tag keeps the default token -2 unless the reply is empty; a non-null parser fills
	 * result.obj.
	 */
	public void doPost(Context context, String url, String postString, IUrlRequestCallBack callBack, IJsonParse parser) {
		if (!TextUtils.isEmpty(url)) {
			start(new HttpRequestAsyncTask(context, callBack, postString, parser), url);
		}
	}

	/**
	 * `what` becomes the task token and is copied into result.tag, so callbacks can tell requests
	 * apart; no parser is set, so result.obj stays null.
	 */
	public void doPost(Context context, int what, String url, String postString, IUrlRequestCallBack callBack) {
		if (!TextUtils.isEmpty(url)) {
			start(new HttpRequestAsyncTask(context, what, callBack, postString), url);
		}
	}

	// 先记下请求地址，开始回调即可拿到它
	private void start(HttpRequestAsyncTask task, String url) {
		task.url = url;
		task.execute(url);
	}

	class HttpRequestAsyncTask extends PreReadTask<String, Integer, CallBackResult> {

		private static final String TAG="HttpRequestAsyncTask";
		private Context context;
		private IUrlRequestCallBack callback;
		private String postString;
		private Map<String, String> post;
		private String url = null;
		private IJsonParse parser;
		private CallBackResult result;
		/**
		 * -1 in result.tag marks an empty reply, so a caller token of -1 is routed to
		 * urlRequestException even when the reply has data.
		 */
		private int token = -2;

		public HttpRequestAsyncTask(Context context, int token, IUrlRequestCallBack callback, String postString) {
			this.context = context;
			this.token = token;
			this.callback = callback;
			this.postString = postString;
		}

		public HttpRequestAsyncTask(Context context, IUrlRequestCallBack callback, String postString, IJsonParse parser) {
			this.context = context;
			this.callback = callback;
			this.postString = postString;
			this.parser = parser;
		}

		public HttpRequestAsyncTask(Context context, IUrlRequestCallBack callback, Map<String, String> post) {
			this.context = context;
			this.callback = callback;
			this.post = post;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (callback != null) {
				// url holds the value set by start, because doInBackground has not run yet.
				callback.urlRequestStart(url);
			}
		}

		@Override
		protected CallBackResult doInBackground(String... params) {
			if (params != null && params.length > 0) {
				// Overwrites url with the execute argument, which equals the stored url when
				// launched through start.
				this.url = params[0];
			}
			// Kept in a field so onProgressUpdate can hand the same object to the callback.
			result = new CallBackResult();
			result.url = this.url;
			result.tag = token;
			result.param = postString;
			String json = null;
			// only string bodies are sent; map bodies leave the response empty
			if (post == null) {
				json = CustomerHttpClient.postByString(this.url, this.postString);
			}

			// A null or empty reply sets tag to -1, which onPostExecute sends to
			// urlRequestException.
			if (TextUtils.isEmpty(json)) {
				result.tag = -1;
			} else {
				long starttime = System.currentTimeMillis();
				Mlog.e(TAG ,"------>"+starttime);
				if (parser != null) {
					// The parser receives the raw reply and the url, and its ResponseResultVO
					// becomes result.obj.
					result.obj = parser.parseJsonByUrl(json, this.url);
				} 
				result.backString = json;
				Mlog.e(TAG,"------>" + (System.currentTimeMillis() - starttime));
			}
			return result;
		}

		@Override
		protected void onPostExecute(CallBackResult result) {
			if (callback != null) {
				// Example: token 5 with a non-empty reply keeps tag 5 and goes to urlRequestEnd.
				if (result.tag == -1) {
					callback.urlRequestException(result);
				} else {
					callback.urlRequestEnd(result);
				}
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			if (callback != null) {
				if(values!=null&& values.length>0){
					// Calls urlRequestStart with the result object, not the url, when progress
					// value -1 is published and the token is not -1.
					if(values[0] == -1&&token!=-1){
						callback.urlRequestStart(result);
					}
				}
			}
		}
	}

}
