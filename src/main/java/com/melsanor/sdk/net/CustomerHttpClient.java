/*
 * Makes blocking HttpURLConnection requests: JSON POSTs that return the body as text, image
 * fetches and game downloads, plus a connectivity check. open() sets 15-second connect and read
 * timeouts and, once sessionId is known, sends it as the JSESSIONID cookie. keepSession updates
 * that static field after each successful POST, so every later request through this class shares
 * one server session. Errors are logged and become null results or, for downloads, a paused state.
 */
package com.melsanor.sdk.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.melsanor.sdk.push.GameVo;
import com.melsanor.sdk.vo.DownloadController;
import com.melsanor.sdk.vo.DownloadVo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络请求：POST 字符串（保持服务器会话）、网络状态、图片与文件下载
 */
public class CustomerHttpClient {

	private static final String TAG = "CustomerHttpClient";
	private static final int TIMEOUT = 15 * 1000;
	private static final String SESSION_COOKIE = "JSESSIONID";

	// 服务器会话ID，登录后的请求都带上
	public static String sessionId = "";

	private static HttpURLConnection open(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		if (sessionId != null && sessionId.length() > 0) {
			conn.setRequestProperty("Cookie", SESSION_COOKIE + "=" + sessionId);
		}
		return conn;
	}

	private static void keepSession(HttpURLConnection conn) {
		// Index 0 holds the status line, whose key is null, so the scan starts at 1 and ends at
		// the first null key. For "Set-Cookie: JSESSIONID=abc; Path=/" it keeps "JSESSIONID=abc"
		// and stores abc, and a later matching header overwrites an earlier one.
		for (int i = 1; conn.getHeaderFieldKey(i) != null; i++) {
			String pair = conn.getHeaderField(i).split(";")[0].trim();
			if (conn.getHeaderFieldKey(i).equalsIgnoreCase("Set-Cookie") && pair.startsWith(SESSION_COOKIE + "=")) {
				sessionId = pair.substring(SESSION_COOKIE.length() + 1);
			}
		}
	}

	/**
	 * 同步POST，失败时返回null
	 */
	public static String postByString(String url, String body) {
		HttpURLConnection conn = null;
		try {
			conn = open(url);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write((body == null ? "" : body).getBytes("UTF-8"));
			out.close();
			// A non-200 reply returns null before keepSession runs, so only successful replies
			// change the session.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Mlog.e(TAG, url + " -> " + conn.getResponseCode());
				return null;
			}
			keepSession(conn);
			return new String(readAll(conn.getInputStream()), "UTF-8");
		} catch (Exception e) {
			Mlog.e(TAG, url + " -> " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Reads the stream to its end in 4 KB chunks, then closes it.
	 */
	private static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		in.close();
		return out.toByteArray();
	}

	public static boolean checkNetWorkEnable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// No connectivity service, or no active network, counts as offline.
		return info != null && info.isConnected();
	}

	public static Bitmap getBitmapFromUrl(Context context, String url) {
		HttpURLConnection conn = null;
		try {
			conn = open(url);
			byte[] data = readAll(conn.getInputStream());
			// decodeByteArray gives null for data that is not an image, so callers get null both
			// for failed requests and for undecodable data.
			return BitmapFactory.decodeByteArray(data, 0, data.length);
		} catch (Exception e) {
			Mlog.e(TAG, url + " -> " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * 下载游戏到临时文件，进度写入downloadVo并回调百分比，完成时回调100；downloadVo.isRunning为false时停止；失败时转为暂停
	 */
	public static void download(Context context, DownloadController app, DownloadController.DownLoadTaskCallBack callback,
			File file, File tempFile) {
		DownloadVo downloadVo = app.downloadVo;
		HttpURLConnection conn = null;
		InputStream in = null;
		OutputStream out = null;
		try {
			// The controller must be a GameVo to supply the URL; anything else fails the cast and
			// takes the failure path.
			conn = open(((GameVo) app).url);
			downloadVo.fileSize = conn.getContentLength();
			tempFile.getParentFile().mkdirs();
			in = conn.getInputStream();
			out = new FileOutputStream(tempFile);
			byte[] buffer = new byte[8192];
			int len;
			downloadVo.downloadSize = 0;
			// isRunning is checked before each read, so clearing it stops the download after the
			// current chunk and skips the final 100 callback.
			while (downloadVo.isRunning && (len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
				downloadVo.downloadSize += len;
				// An unknown length of -1 keeps the percent at 0; with fileSize 2000 and 1000
				// bytes read it is 50. Values of 100 are held back here, so 100 is reported once,
				// after the stream ends.
				int percent = downloadVo.fileSize > 0 ? (int) (downloadVo.downloadSize * 100 / downloadVo.fileSize) : 0;
				if (percent != downloadVo.percent && percent < 100) {
					downloadVo.percent = percent;
					callback.onProgressUpdate(percent);
				}
			}
			out.close();
			in.close();
			if (downloadVo.isRunning) {
				downloadVo.percent = 100;
				callback.onProgressUpdate(100);
			}
		} catch (Exception e) {
			Mlog.e(TAG, "download -> " + e);
			// 下载失败：删除未完成的临时文件，并转为暂停状态，再次点击下载即可重新开始
			tempFile.delete();
			// A download that was already stopped keeps its state; only one still running is
			// marked paused.
			if (downloadVo.isRunning) {
				downloadVo.isRunning = false;
				app.downSwitch = DownloadController.STATE_PAUSE;
			}
		} finally {
			// Closing again after the normal closes is harmless, and it covers streams left open
			// on the failure path.
			try {
				if (out != null) {
					out.close();
				}
				if (in != null) {
					in.close();
				}
			} catch (Exception e) {
				Mlog.e(TAG, "download close -> " + e);
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
