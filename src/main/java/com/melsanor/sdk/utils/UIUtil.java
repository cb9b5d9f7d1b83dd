/*
 * Loads images and text from the app's assets and reports the screen width. An asset named .9.png
 * decodes with its one-pixel marker border still in place, so the stretch regions are read from
 * that border and a nine-patch chunk is built by hand.
 */
package com.melsanor.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.DisplayMetrics;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * 界面工具：assets 中的图片与文本、屏幕宽度
 */
public class UIUtil {

	public static Drawable getDrawableFromAssets(Context context, String name) {
		// A null context, an undecodable or missing asset, or any exception gives null. The stream
		// is closed in every case.
		if (context == null) {
			return null;
		}
		InputStream in = null;
		try {
			in = context.getAssets().open(name);
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			if (bitmap == null) {
				return null;
			}
			// A .9.png must be more than 2 pixels each way to leave content after the border is
			// cropped; a smaller one falls through to a plain bitmap.
			if (name.endsWith(".9.png") && bitmap.getWidth() > 2 && bitmap.getHeight() > 2) {
				return getNinePatchDrawable(context, bitmap, name);
			}
			return new BitmapDrawable(context.getResources(), bitmap);
		} catch (Exception e) {
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * 未经aapt编译的 .9.png：由1像素黑边得出拉伸区域，去掉黑边后生成点九图
	 */
	private static Drawable getNinePatchDrawable(Context context, Bitmap raw, String name) {
		List<Integer> xDivs = getDivs(raw, raw.getWidth(), true);
		List<Integer> yDivs = getDivs(raw, raw.getHeight(), false);
		// There is one colour entry per region. For example, 2 x-divs and 2 y-divs give 3 by 3
		// regions, which is 9 colours and a chunk of 32 + (2 + 2 + 9) * 4 = 84 bytes.
		int numColors = (xDivs.size() + 1) * (yDivs.size() + 1);
		ByteBuffer chunk = ByteBuffer.allocate(32 + (xDivs.size() + yDivs.size() + numColors) * 4).order(ByteOrder.nativeOrder());
		// The fixed part is a zero byte and three count bytes followed by seven ints, 32 bytes in
		// all.
		chunk.put((byte) 0).put((byte) xDivs.size()).put((byte) yDivs.size()).put((byte) numColors);
		for (int i = 0; i < 7; i++) {
			chunk.putInt(0); // 偏移量与内边距
		}
		for (int x : xDivs) {
			chunk.putInt(x);
		}
		for (int y : yDivs) {
			chunk.putInt(y);
		}
		for (int i = 0; i < numColors; i++) {
			chunk.putInt(1); // NO_COLOR
		}
		// Cropping the 1-pixel border lines the content up with the div positions, which getDivs
		// already shifted by one.
		Bitmap content = Bitmap.createBitmap(raw, 1, 1, raw.getWidth() - 2, raw.getHeight() - 2);
		return new NinePatchDrawable(context.getResources(), content, chunk.array(), new Rect(), name);
	}

	private static List<Integer> getDivs(Bitmap raw, int length, boolean top) {
		List<Integer> divs = new ArrayList<Integer>();
		boolean inside = false;
		// Scans the top row or left column between the corners and records a div at each switch
		// into or out of pure Color.BLACK. For example, width 10 with black at x 3 to 5 gives divs
		// 2 and 5 in content coordinates.
		for (int i = 1; i < length - 1; i++) {
			boolean black = (top ? raw.getPixel(i, 0) : raw.getPixel(0, i)) == Color.BLACK;
			if (black != inside) {
				divs.add(i - 1);
				inside = black;
			}
		}
		// A black run that reaches the last content pixel is closed at length - 2, the content
		// size. For example, width 10 with black at 7 to 8 gives 6 and 8.
		if (inside) {
			divs.add(length - 2);
		}
		return divs;
	}

	public static int getWindowsW(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	public static String getTXTFromAssets(Context context, String name) {
		try {
			Scanner scanner = new Scanner(context.getAssets().open(name), "UTF-8").useDelimiter("\\A");
			// The \A delimiter makes the whole stream one token. An empty asset or any failure
			// yields "".
			String text = scanner.hasNext() ? scanner.next() : "";
			scanner.close();
			return text;
		} catch (Exception e) {
			return "";
		}
	}

	public static Bitmap drawableToBitmap(Drawable drawable) {
		if (drawable == null) {
			return null;
		}
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// getIntrinsicWidth and getIntrinsicHeight return -1 for a drawable without a size, so
		// Math.max keeps the bitmap at least 1 by 1.
		int w = Math.max(1, drawable.getIntrinsicWidth());
		int h = Math.max(1, drawable.getIntrinsicHeight());
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}
}
