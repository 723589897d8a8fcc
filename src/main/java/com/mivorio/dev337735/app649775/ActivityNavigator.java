package com.mivorio.dev337735.app649775;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the app's screens. Each navigation is the pending action of the interstitial, so
 * InterstitialHelperBase's rules decide when it runs.
 */
public final class ActivityNavigator {
	private static final InterstitialHelperBase interstitial = new InterstitialHelper();

	private ActivityNavigator() {
	}

	public static void start(final Activity activity, final Intent intent) {
		interstitial.show(new Runnable() {
			@Override
			public void run() {
				activity.startActivity(intent);
			}
		});
	}
}
