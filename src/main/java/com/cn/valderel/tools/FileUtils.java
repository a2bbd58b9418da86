/*
 * Images are stored as PNG files named from their url, read back by getImage, and fetched over
 * HTTP by the static getImageFromUrl.
 */
package com.cn.valderel.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Disk cache of ad images under Utils.SAVEPATH, one file per url, and their fetch. */
public class FileUtils {
	private File dir = new File(Utils.SAVEPATH, "images");

	private File fileOf(String url) {
		// The name is the hex form of the url's String.hashCode, so the same url always maps to
		// the same file.
		return new File(dir, Integer.toHexString(url.hashCode()));
	}

	public Bitmap getImage(String url) {
		File file = fileOf(url);
		// A missing file gives null, and decodeFile also returns null for a file it cannot decode.
		return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
	}

	public void saveBitmap(Bitmap bitmap, String url) throws Exception {
		// mkdirs creates the folder on the first save and does nothing once it exists.
		dir.mkdirs();
		FileOutputStream out = new FileOutputStream(fileOf(url));
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	public static Bitmap getImageFromUrl(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// The connect step waits at most 10 seconds and each read at most 20 before it throws.
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(20000);
		InputStream is = conn.getInputStream();
		Bitmap bitmap = BitmapFactory.decodeStream(is);
		is.close();
		return bitmap;
	}
}
