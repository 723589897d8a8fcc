/*
 * Stand-in for the ad network's interstitial, which this build does not have: it never has an ad
 * to show, so InterstitialHelperBase runs each pending action at once.
 */
package com.mivorio.dev337735.app649775;

import android.app.Activity;

public final class InterstitialHelper extends InterstitialHelperBase {
	@Override
	protected boolean isLoaded() {
		return false;
	}

	@Override
	protected boolean canShow(Activity activity) {
		return false;
	}

	@Override
	protected int getState() {
		return ActionTiming.IMMEDIATE;
	}

	@Override
	protected boolean hasAd() {
		return false;
	}

	@Override
	protected boolean canShowNow() {
		return false;
	}

	@Override
	protected void loadAd() {
	}
}
