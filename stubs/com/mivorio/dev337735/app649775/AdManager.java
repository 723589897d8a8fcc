/*
 * Stand-in for the ad network, which this build does not have: it shows no ad, so the ad layouts
 * stay empty.
 */
package com.mivorio.dev337735.app649775;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdManager {
	private AdManager() {
	}

	public static void setupContentAd(Activity activity, LinearLayout layout) {
	}

	public static void loadContentAd(Activity activity, LinearLayout layout) {
	}

	public static void showBanner(Activity activity, LinearLayout layout, AdSettings.Placement placement) {
	}

	public static void onScreenCreated() {
	}

	public static void refresh() {
	}
}
