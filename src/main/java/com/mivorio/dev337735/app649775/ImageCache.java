package com.mivorio.dev337735.app649775;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/**
 * The app's one memory cache of decoded images, keyed by asset path.
 */
public final class ImageCache {
	private static ImageCache instance;

	private final LruCache<String, BitmapDrawable> cache;

	private ImageCache(int maxKilobytes) {
		cache = new LruCache<String, BitmapDrawable>(maxKilobytes) {
			@Override
			protected int sizeOf(String path, BitmapDrawable drawable) {
				return drawable.getBitmap().getByteCount() / 1024;
			}
		};
	}

	public static synchronized ImageCache getInstance(Context context) {
		if (instance == null) {
			// An eighth of the memory the app may use.
			int memoryClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
			instance = new ImageCache(memoryClass * 1024 / 8);
		}
		return instance;
	}

	/**
	 * Returns the cached drawable, or starts the task that loads it and returns null.
	 */
	public BitmapDrawable loadDrawable(String path, ImageLoadTask task) {
		BitmapDrawable drawable = cache.get(path);
		if (drawable == null) {
			task.execute();
		}
		return drawable;
	}

	void put(String path, BitmapDrawable drawable) {
		cache.put(path, drawable);
	}
}
