/*
 * Loads bitmaps by URL through three layers: a per-instance soft-reference memory map, PNG files
 * under Constants.CONFIG_USER_TEMP_PATH plus img named by MessageDigestUtil.HashToMD5Hex of the
 * URL, and CustomerHttpClient for the network. Background work runs on a static pool of three
 * threads shared by all instances. Results reach the caller through ImageCallback on the main
 * thread.
 */
package com.melsanor.sdk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.melsanor.sdk.net.CustomerHttpClient;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片异步加载：内存缓存、SD卡缓存、网络
 */
public class AsyncBitmapLoader {

	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
	/**
	 * Access is guarded by synchronized blocks because worker threads write to the map. Soft
	 * references let the collector drop bitmaps under memory pressure; the next request then
	 * reloads from file or network.
	 */
	private final HashMap<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Context context;

	public AsyncBitmapLoader(Context context) {
		this.context = context;
	}

	/**
	 * 内存中有则直接返回，否则返回null并在后台加载，加载完成后在主线程回调
	 */
	public Bitmap loadBitmap(final String url, final ImageCallback callback) {
		if (url == null || url.length() == 0) {
			return null;
		}
		synchronized (imageCache) {
			SoftReference<Bitmap> ref = imageCache.get(url);
			if (ref != null && ref.get() != null) {
				return ref.get();
			}
		}
		// Loads in flight are not tracked, so two calls for the same uncached URL each start a
		// load and each get a callback.
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = getBitmapFromSD(url);
				if (bitmap == null) {
					bitmap = CustomerHttpClient.getBitmapFromUrl(context, url);
					// Only network results are written to a file; a bitmap read from a file is not
					// written again.
					saveBitmapToSD(bitmap, url);
				}
				// When neither source produces a bitmap, nothing is cached and the callback is not
				// called.
				if (bitmap == null) {
					return;
				}
				synchronized (imageCache) {
					imageCache.put(url, new SoftReference<Bitmap>(bitmap));
				}
				final Bitmap loaded = bitmap;
				handler.post(new Runnable() {
					@Override
					public void run() {
						callback.imageLoaded(loaded, url);
					}
				});
			}
		});
		return null;
	}

	private File getCacheFile(String url) {
		return new File(Constants.CONFIG_USER_TEMP_PATH + "img", MessageDigestUtil.HashToMD5Hex(url));
	}

	public Bitmap getBitmapFromSD(String url) {
		File file = getCacheFile(url);
		return file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
	}

	public void saveBitmapToSD(Bitmap bitmap, String url) {
		if (bitmap == null || url == null) {
			return;
		}
		File file = getCacheFile(url);
		file.getParentFile().mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void cleanAll() {
		synchronized (imageCache) {
			imageCache.clear();
		}
	}

	public interface ImageCallback {
		public void imageLoaded(Bitmap imageBitmap, String imageUrl);
	}
}
