package com.mivorio.dev337735.app649775;

import android.app.Activity;
import android.content.Intent;

public final class WallpaperHelper {
	private WallpaperHelper() {
	}

	/**
	 * The photo goes to the "Set as" chooser, so the user picks the app that sets it, rather than
	 * straight to WallpaperManager.
	 */
	public static boolean useChooser() {
		return true;
	}

	/**
	 * Whether an activity handles ACTION_SET_WALLPAPER.
	 */
	public static boolean hasWallpaperPicker() {
		return new Intent(Intent.ACTION_SET_WALLPAPER).resolveActivity(MivorioApplication.getInstance().getPackageManager()) != null;
	}

	public static void openWallpaperPicker(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
	}
}
