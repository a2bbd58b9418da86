/*
 * Shared image loader (its instance comes from ImageInitHolder) that gets bitmaps from the
 * FileUtils disk cache, or else downloads them and saves them to that cache. The banner path
 * queues tasks with AddTask and then calls startTask, which submits each new task as an
 * ImageFetchTask and then one ImageCacheWaiter. The interstitial path calls doTask, which submits
 * an ImageLoadTask and fixes width from the screen and IntView's width fraction. Whichever path
 * runs first creates the executor, so it is either a four-thread pool or a single thread for the
 * life of the instance. Loaded bitmaps are kept as weak references so that clear() can recycle
 * them.
 */
package com.cn.valderel.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.cn.telrolia.adload.ImageCacheWaiter;
import com.cn.telrolia.adload.ImageDisplayTask;
import com.cn.telrolia.adload.ImageFetchTask;
import com.cn.telrolia.adload.ImageInitHolder;
import com.cn.telrolia.adload.ImageLoadTask;
import com.cn.valderel.model.ShowImageViewTask;
import com.cn.valderel.tools.DisplayUtil;
import com.cn.valderel.tools.FileUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageInitFromWeb {

	private ArrayList<ShowImageViewTask> tasks = null;
	private boolean idle = true;
	/**
	 * Count of queued tasks already submitted; startTask resumes from here.
	 */
	public int taskIndex = 0;
	private FileUtils fileUtils = null;
	public int pendingCount = 0;
	public int width = 0;
	/**
	 * Derived once from the first scaled bitmap's aspect ratio; IntView sizes its dialog window
	 * with width and height.
	 */
	public int height = 0;

	private ArrayList<WeakReference<Bitmap>> bitmapRefs = new ArrayList<WeakReference<Bitmap>>();
	private ExecutorService executor;

	public ImageInitFromWeb(byte marker) {
		this();
	}

	private ImageInitFromWeb() {
	}

	/**
	 * get instance
	 */
	public static ImageInitFromWeb getInstance() {
		return ImageInitHolder.getInstance();
	}

	public static Bitmap getBitmapScaled(ImageInitFromWeb web, String path) {
		return web.loadBitmapScaled(path);
	}

	private Bitmap loadBitmapScaled(String path) {
		Bitmap bitmap = fileUtils.getImage(path);
		if (bitmap == null) {
			try {
				bitmap = FileUtils.getImageFromUrl(path);
				fileUtils.saveBitmap(bitmap, path);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (bitmap == null) {
			Log.e("error", "null drawable");
		} else {
			if (width != 0 && height == 0) {
				int imageWidth = bitmap.getWidth();
				int imageHeight = bitmap.getHeight();
				// Height follows the image's aspect ratio at the set width: width 720 with a
				// 600x200 image gives 720 / 600 * 200 = 240. It is computed only while height is
				// still 0.
				height = (int) ((float) width / imageWidth * imageHeight);
			}
			// A weak reference does not keep the bitmap alive, so clear() recycles only those
			// still in memory.
			bitmapRefs.add(new WeakReference<Bitmap>(bitmap));
		}

		return bitmap;
	}

	public static Bitmap getBitmap(ImageInitFromWeb web, String path) {
		return web.loadBitmap(path);
	}

	private Bitmap loadBitmap(String path) {
		Bitmap bitmap = fileUtils.getImage(path);
		if (bitmap == null) {
			try {
				bitmap = FileUtils.getImageFromUrl(path);
				fileUtils.saveBitmap(bitmap, path);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (bitmap == null) {
			Log.e("error", "null drawable");
		} else {
			bitmapRefs.add(new WeakReference<Bitmap>(bitmap));
		}

		return bitmap;
	}

	public static void clearTasks(ImageInitFromWeb web, ArrayList list) {
		web.tasks = null;
	}

	public void AddTask(ShowImageViewTask task) {
		if (tasks == null) {
			tasks = new ArrayList<ShowImageViewTask>();
		}
		tasks.add(task);
	}

	public static void setIdle(ImageInitFromWeb web, boolean idle) {
		web.idle = true;
	}

	public static boolean isIdle(ImageInitFromWeb web) {
		return web.idle;
	}

	public void startTask(Context context) {
		this.idle = false;

		if (fileUtils == null) {
			fileUtils = new FileUtils();
		}
		if (executor == null) {
			executor = Executors.newFixedThreadPool(4);
		}
		// Starts at taskIndex so a second call submits only tasks added since: after 3 tasks
		// taskIndex is 3, and 2 more added later are submitted as indices 3 and 4.
		for (int i = taskIndex; i < tasks.size(); i++) {
			taskIndex++;
			ShowImageViewTask showImageViewTask = tasks.get(i);
			executor.execute(new ImageFetchTask(this, showImageViewTask));
		}
		// Submitted after all the fetch tasks, so it enters the executor's queue behind them.
		executor.execute(new ImageCacheWaiter(this));

	}

	public void clear() {

		// Recycles the bitmaps that are still reachable but keeps the references in the list.
		if (bitmapRefs == null || bitmapRefs.size() == 0) {
			return;
		}

		for (int i = 0; i < bitmapRefs.size(); i++) {
			Bitmap bitmap = bitmapRefs.get(i).get();
			if (bitmap != null) {
				bitmap.recycle();
			}
		}
	}

	/**
	 * small task for a imageview Single thread is recommended
	 * 
	 * @param showImageViewTask
	 */
	public void doTask(ShowImageViewTask showImageViewTask, Context context) {

		// Set only while width is still 0: a 1080-pixel screen with IntView width 0.8 gives 864.
		if (width == 0) {
			width = (int) (DisplayUtil.getScreenWidth(context) * IntView
					.getInstance().width);
		}

		if (fileUtils == null) {
			fileUtils = new FileUtils();
		}
		if (executor == null) {
			executor = Executors.newSingleThreadExecutor();
		}
		executor.execute(new ImageLoadTask(this, showImageViewTask));
	}

	public static void postDisplay(ImageInitFromWeb web, ShowImageViewTask task, Bitmap bitmap) {
		// Posts the display step to IntView's handler, so it runs on that handler's thread and not
		// on the worker thread.
		IntView.getInstance().mHandler.post(new ImageDisplayTask(web, task, bitmap));
	}

}
