/*
 * Robolectric tests of setting a photo as wallpaper from item 0 of an index thumbnail's context
 * menu and from the pager's set_as_wallpaper item. Both paths request WRITE_EXTERNAL_STORAGE with
 * request code 2. Once granted, they write a copy under Pictures/Dinosaur Wallpaper and start a
 * chooser around ACTION_ATTACH_DATA of a MediaStore image row. When a rationale should be shown, a
 * dialog asks first and only its OK requests the permission. If nothing can take the chooser, the
 * photo is set directly and the success toast shows once. ShareTest reuses chooseFromContextMenu
 * and asset.
 */
package com.mivorio.dev337735.app649775;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
	private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

	/** Long-clicks the view and picks an item of the context menu that it opens. */
	static void chooseFromContextMenu(View view, int item) {
		view.performLongClick();
		// The context menu is a framework AlertDialog, unlike the support-library rationale
		// dialog, and item counts from zero.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(item);
		// Runs the work that the item click posted, such as the permission request or the started
		// chooser.
		idleMainLooper();
	}

	static byte[] asset(String path) throws IOException {
		try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(path)) {
			return in.readAllBytes();
		}
	}

	private static Gallery207113 openIndex() {
		Gallery207113 index = Robolectric.buildActivity(Gallery207113.class).setup().get();
		idleMainLooper();
		return index;
	}

	private static View thumbnail(Gallery207113 index, int position) {
		return ((RecyclerView) index.findViewById(R.id.recycler)).getChildAt(position);
	}

	private static void grantRequestedPermission(Activity activity) {
		// Robolectric does not call back on its own, so the grant is recorded in the shadow
		// application before the result is delivered by hand with the same code.
		assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
		shadowOf(activity.getApplication()).grantPermissions(WRITE);
		activity.onRequestPermissionsResult(2, new String[] {WRITE}, new int[] {PackageManager.PERMISSION_GRANTED});
	}

	/** The chooser wraps ATTACH_DATA of the MediaStore row of the copy, whose bytes are the photo's. */
	private static void assertWallpaperOffered(Activity activity, String copyName, int photo) throws IOException {
		// The copy lands in the shared Pictures folder; photo is a zero-based position, so photo 2
		// must hold the bytes of photo_3.jpg.
		File copy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Dinosaur Wallpaper/" + copyName);
		assertArrayEquals(asset("Gallery207113/gallery_0/photo_" + (photo + 1) + ".jpg"), Files.readAllBytes(copy.toPath()));
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
		Uri media = attach.getData();
		// Dropping the last path segment, the row id, leaves a URI that must equal the external
		// images content URI.
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString(), media.toString().substring(0, media.toString().lastIndexOf('/')));
	}

	@Test
	public void indexContextMenuSetsThePhotoAsWallpaper() throws IOException {
		Gallery207113 index = openIndex();
		chooseFromContextMenu(thumbnail(index, 2), 0);
		grantRequestedPermission(index);
		// The first set in a fresh folder yields wallpaper.jpg.
		assertWallpaperOffered(index, "wallpaper.jpg", 2);

		// The permission is now granted, so no request comes, and since wallpaper.jpg exists the
		// copy is expected as wallpaper1.jpg.
		chooseFromContextMenu(thumbnail(index, 2), 0);
		assertWallpaperOffered(index, "wallpaper1.jpg", 2);
	}

	@Test
	public void pagerOptionsItemSetsThePhotoAsWallpaper() throws IOException {
		Gallery207113_Content pager = PhotoPagerTest.openPhoto(3).get();
		// clickMenuItem returns true only when the activity handled the item.
		assertTrue(shadowOf(pager).clickMenuItem(R.id.set_as_wallpaper));
		grantRequestedPermission(pager);
		assertWallpaperOffered(pager, "wallpaper.jpg", 3);
	}

	/** The rationale dialog asks for nothing itself; its OK asks for the permission with code 2. */
	private static void assertRationaleAsksOnOk(Activity screen) {
		// While only the dialog is showing, no permission has been requested yet.
		assertNull(shadowOf(screen).getLastRequestedPermission());
		((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idleMainLooper();
		assertEquals(2, shadowOf(screen).getLastRequestedPermission().requestCode);
	}

	@Test
	public void afterADenialTheRationaleDialogAsksAgainOnOk() {
		// Set before the screens open, so both the index and the pager see that a rationale is
		// due.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
		Gallery207113 index = openIndex();
		chooseFromContextMenu(thumbnail(index, 1), 0);
		assertRationaleAsksOnOk(index);

		Gallery207113_Content pager = PhotoPagerTest.openPhoto(1).get();
		shadowOf(pager).clickMenuItem(R.id.set_as_wallpaper);
		assertRationaleAsksOnOk(pager);
	}

	@Test
	public void aDirectSetShowsTheSuccessToastOnce() {
		// Granted up front, so the flow goes straight to the copy without a request.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
		// No app takes the chooser and no wallpaper picker exists, so the photo is set directly.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		Gallery207113 index = openIndex();
		chooseFromContextMenu(thumbnail(index, 0), 0);
		// Two wallpaper-changed broadcasts check that the success toast appears once, not once per
		// broadcast.
		index.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		index.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		idleMainLooper();
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals(index.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
	}
}
