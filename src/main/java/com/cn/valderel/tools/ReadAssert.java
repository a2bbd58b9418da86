/*
 * Loads text, bitmaps and drawables from the app's assets through one lazily created instance.
 * That instance keeps the Context passed to the first getInstance call, and later calls ignore
 * their argument.
 */
package com.cn.valderel.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import java.io.IOException;
import java.io.InputStream;

public class ReadAssert {
	private ReadAssert(Context context){
		this.context = context;
	}

	private Context context;
	
	public String readAssertText(String path){
		String content = "";
		InputStream is;
		try {
			is = context.getAssets().open(path);
			// The buffer is sized from available(), and the bytes are decoded as GB2312. Any
			// IOException gives "".
			int n = is.available();
			byte[] buffer = new byte[n];
			is.read(buffer);
			is.close();
			content = new String(buffer, "GB2312");
		} catch (IOException e) {
			e.printStackTrace();
		}
		return content;
	}

	private static ReadAssert instance;
	public static ReadAssert getInstance(Context context){
		if (instance == null) {
			instance = new ReadAssert(context);
		}
		return instance;
	}

	public Bitmap getBitmap(String path){
		InputStream is = null;
		try {
			is = context.getAssets().open(path);
		} catch (IOException e) {
			e.printStackTrace();
		}
		Bitmap bmp = BitmapFactory.decodeStream(is);
		close(is);
		// Tagging the bitmap as xxhdpi makes Android scale it as if it were drawn for that
		// density.
		bmp.setDensity(DisplayMetrics.DENSITY_XXHIGH);
		return bmp;
	}

	public Drawable getDrawable(String path){
		InputStream is = null;
		try {
			is = context.getAssets().open(path);
		} catch (IOException e) {
			e.printStackTrace();
		}
		BitmapDrawable bd = new BitmapDrawable(null, is);
		close(is);
		// The target density sets the size the drawable reports, scaled as for an xxhdpi screen.
		bd.setTargetDensity(DisplayMetrics.DENSITY_XXHIGH);
		return bd;
	}

	/**
	 * A null stream is skipped, and a failure while closing is only logged.
	 */
	private static void close(InputStream is) {
		try {
			if (is != null)
				is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
