package com.mivorio.dev337735.app649775;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Build;

public final class ShareIntentFactory {
	private ShareIntentFactory() {
	}

	/**
	 * A chooser for a text that shares the app: its label and its package id.
	 */
	public static Intent createShareIntent(Activity activity) {
		CharSequence label = activity.getApplicationInfo().loadLabel(activity.getPackageManager());
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		sendIntent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_app_text, label, activity.getPackageName()));
		return Intent.createChooser(sendIntent, activity.getString(R.string.share_using));
	}

	/**
	 * Whether this device keeps the app from setting a wallpaper. Before API 24 it cannot say, and
	 * the app may try.
	 */
	public static boolean isWallpaperDisabled() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
			return false;
		}
		WallpaperManager manager = WallpaperManager.getInstance(MivorioApplication.getInstance());
		return !manager.isWallpaperSupported() || !manager.isSetWallpaperAllowed();
	}
}
