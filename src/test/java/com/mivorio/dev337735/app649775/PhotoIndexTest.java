/*
 * Tests the photo index of Gallery207113 and how ImageLoadTask and ImageCache work together.
 * AsyncTask work runs on the calling thread, so each decode finishes before the looper idles. The
 * placeholder photos are solid colours, so assertColour() can tell which one a view shows from its
 * centre pixel. One test checks the grid, the cache hit and the tap; the other checks that a stale
 * load leaves the view alone.
 */
package com.mivorio.dev337735.app649775;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoIndexTest {
	/** The colour of each placeholder photo and its thumbnail. */
	static final int[] COLOURS = {0xE53935, 0x43A047, 0x1E88E5, 0xFFB300};

	@Before
	public void decodeOnTheCallingThread() {
		// Decoding runs in the thread that calls execute(), so the thumbnails are set before the
		// assertions read them.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	static void assertColour(int expected, BitmapDrawable drawable) {
		Bitmap bitmap = drawable.getBitmap();
		// The centre pixel is read, away from the edges of the image.
		int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
		// Shifts of 0, 8 and 16 compare blue, green and red; alpha is not compared. For 0x43A047
		// the green byte is 0xA0, that is 160, and the pixel's green must lie within 8 of it.
		for (int shift = 0; shift <= 16; shift += 8) {
			assertEquals(expected >> shift & 0xFF, pixel >> shift & 0xFF, 8);
		}
	}

	@Test
	public void indexShowsEachThumbnailAndOpensTheTappedPhoto() {
		Gallery207113 index = Robolectric.buildActivity(Gallery207113.class).setup().get();
		idleMainLooper();
		RecyclerView grid = index.findViewById(R.id.recycler);
		// Every file of the index array must have a cell laid out at once.
		assertEquals(index.getResources().getStringArray(R.array.Gallery207113_photo_index_files).length, grid.getChildCount());
		for (int n = 0; n < COLOURS.length; n++) {
			ImageView thumbnail = grid.getChildAt(n).findViewById(R.id.thumbnail);
			assertColour(COLOURS[n], (BitmapDrawable) thumbnail.getDrawable());
		}

		// A second bind of the same asset comes from the cache, at once.
		RecyclerView.ViewHolder again = grid.getAdapter().createViewHolder(grid, 0);
		// A fresh holder bound to position 2 finds that asset in the cache, so the drawable is set
		// during the bind, and it is the very instance the grid's cell shows.
		grid.getAdapter().bindViewHolder(again, 2);
		ImageView first = grid.getChildAt(2).findViewById(R.id.thumbnail);
		assertSame(first.getDrawable(), ((ImageView) again.itemView.findViewById(R.id.thumbnail)).getDrawable());

		grid.getChildAt(2).performClick();
		Intent started = shadowOf(index).getNextStartedActivity();
		assertEquals(Gallery207113_Content.class.getName(), started.getComponent().getClassName());
		// The tapped position travels as the "index_position" extra, and FLAG_ACTIVITY_CLEAR_TOP
		// is set on the intent.
		assertEquals(2, started.getIntExtra("index_position", -1));
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	@Test
	public void aLoadThatFinishesAfterTheViewWasReboundLeavesTheView() {
		ImageView view = new ImageView(RuntimeEnvironment.getApplication());
		String path = "Gallery207113/gallery_0/thumb_1.jpg";
		// The view's tag names another asset, as if the view had been rebound while the load ran.
		view.setTag("Gallery207113/gallery_0/thumb_4.jpg");
		new ImageLoadTask(view, path).execute();
		idleMainLooper();
		// onPostExecute still caches the decoded thumbnail but leaves the view alone, since the
		// tag no longer matches the path.
		assertNull(view.getDrawable());
		// This call is a cache hit, so it returns the stored drawable and the new task passed in
		// is never executed.
		assertColour(COLOURS[0], ImageCache.getInstance(view.getContext()).loadDrawable(path, new ImageLoadTask(view, path)));
	}
}
