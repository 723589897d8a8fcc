package com.mivorio.dev337735.app649775;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an asset off the main thread and stores it in the ImageCache. The view gets it only if
 * its tag still names that asset, since a recycled view may have been bound to another one.
 */
public class ImageLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {
	private final ImageView imageView;
	private final String path;

	public ImageLoadTask(ImageView imageView, String path) {
		this.imageView = imageView;
		this.path = path;
	}

	@Override
	protected BitmapDrawable doInBackground(Void... params) {
		Resources resources = imageView.getResources();
		try (InputStream in = resources.getAssets().open(path)) {
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			return bitmap == null ? null : new BitmapDrawable(resources, bitmap);
		} catch (IOException e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(BitmapDrawable drawable) {
		if (drawable == null) {
			return;
		}
		ImageCache.getInstance(imageView.getContext()).put(path, drawable);
		if (path.equals(imageView.getTag())) {
			imageView.setImageDrawable(drawable);
		}
	}
}
