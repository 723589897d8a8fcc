/*
 * Robolectric tests of photo sharing from both gallery screens. A long-press on an index
 * thumbnail, or the pager's share item or photo long-press, should start a chooser around an
 * ACTION_SEND. Its stream is read back through the content resolver and must match the asset
 * bytes. The index shares the asset itself through FileAssetProvider, which also answers a query
 * for name and size; the pager shares a copy under the package's ".provider" authority. Further
 * cases check that a copy that cannot be written starts nothing and that an unknown asset fails
 * with the app's message.
 */
package com.mivorio.dev337735.app649775;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
	private static final String PHOTO_2 = "Gallery207113/gallery_0/photo_2.jpg";

	/** The stream of the ACTION_SEND that the started chooser wraps. */
	private static Uri sharedStream(Activity activity) {
		// Robolectric pops each started intent off a queue, so successive calls in one test see
		// successive shares.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		return send.getParcelableExtra(Intent.EXTRA_STREAM);
	}

	private static byte[] read(Uri uri) throws IOException {
		try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(uri)) {
			return in.readAllBytes();
		}
	}

	@Test
	public void indexSharesTheAssetThroughTheAssetProvider() throws IOException {
		Gallery207113 index = Robolectric.buildActivity(Gallery207113.class).setup().get();
		// Runs the work posted to the main thread so the recycler has laid out its children before
		// getChildAt.
		ShadowLooper.idleMainLooper();
		// Child 1 holds photo_2.jpg, as positions count from zero; item 1 of its context menu is
		// the share entry, while item 0 is the wallpaper one.
		WallpaperTest.chooseFromContextMenu(((RecyclerView) index.findViewById(R.id.recycler)).getChildAt(1), 1);
		Uri stream = sharedStream(index);
		assertEquals("content://com.mivorio.dev337735.app649775.provider.FileAssetProvider/" + PHOTO_2, stream.toString());
		byte[] photo = WallpaperTest.asset(PHOTO_2);
		assertArrayEquals(photo, read(stream));

		// A null projection returns all columns; the asset provider should report the file name
		// and its byte length under the OpenableColumns names.
		try (Cursor row = index.getContentResolver().query(stream, null, null, null, null)) {
			row.moveToFirst();
			assertEquals("photo_2.jpg", row.getString(row.getColumnIndex("_display_name")));
			assertEquals(photo.length, row.getLong(row.getColumnIndex("_size")));
		}
	}

	@Test
	public void pagerSharesACopyThroughTheFileProvider() throws IOException {
		// Position 1 of the pager is the same photo_2.jpg as child 1 of the index.
		Gallery207113_Content pager = PhotoPagerTest.openPhoto(1).get();
		byte[] photo = WallpaperTest.asset(PHOTO_2);
		shadowOf(pager).clickMenuItem(R.id.share);
		// This read consumes the first chooser, so the long-press share below is checked on its
		// own intent.
		assertArrayEquals(photo, read(sharedStream(pager)));

		WallpaperTest.chooseFromContextMenu(PhotoPagerTest.page(pager, 1).findViewById(R.id.photo), 1);
		Uri stream = sharedStream(pager);
		// Unlike the index, the pager hands out a copy under the app's own ".provider" authority.
		assertEquals(pager.getPackageName() + ".provider", stream.getAuthority());
		assertArrayEquals(photo, read(stream));
	}

	@Test
	public void aFailedCopyForSharingStartsNothing() throws IOException {
		Gallery207113_Content pager = PhotoPagerTest.openPhoto(1).get();
		// The copy can't be written: a plain file stands where the files folder should be.
		File files = pager.getFilesDir();
		// File.delete fails on a non-empty folder, so its contents go first.
		for (File file : files.listFiles()) {
			file.delete();
		}
		files.delete();
		files.createNewFile();
		shadowOf(pager).clickMenuItem(R.id.share);
		// A null next intent means no chooser was started after the copy failed.
		assertNull(shadowOf(pager).getNextStartedActivity());
	}

	@Test
	public void aMissingAssetIsNotFoundWithTheAppsMessage() throws IOException {
		Uri missing = Uri.parse("content://com.mivorio.dev337735.app649775.provider.FileAssetProvider/Gallery207113/none.jpg");
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		try {
			// The stream is closed in case it opens, and then fail() reports that no exception
			// came.
			resolver.openInputStream(missing).close();
			fail();
		} catch (FileNotFoundException e) {
			// The expected message is the unable_to_open_file string formatted with the requested
			// URI.
			assertEquals(RuntimeEnvironment.getApplication().getString(R.string.unable_to_open_file, missing), e.getMessage());
		}
	}
}
