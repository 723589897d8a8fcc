package com.mivorio.dev337735.app649775;

import android.app.Activity;
import android.content.Context;
import android.view.MenuItem;

/**
 * Settings and options-menu handling shared by the screens.
 */
public final class AppConfig {
	private AppConfig() {
	}

	/**
	 * The screens' base theme, the application's theme in the manifest.
	 */
	public static int getThemeId(Context context) {
		return context.getApplicationInfo().theme;
	}

	/**
	 * The up item finishes the screen. Returns false for any item it does not handle.
	 */
	public static boolean handleOptionsItem(Activity activity, MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			activity.finish();
			return true;
		}
		return false;
	}
}
