package com.mivorio.dev337735.app649775;

/**
 * The root dashboard, the app's first screen: it lists the screens of R.array.activity_000_classes.
 */
public class Dashboard000 extends DashboardActivity {
	@Override
	protected boolean isRootScreen() {
		return true;
	}

	@Override
	protected boolean shouldShowContentAd() {
		return true;
	}

	@Override
	protected String getScreenName() {
		return "Dashboard";
	}

	@Override
	protected boolean isBannerEnabled() {
		return false;
	}

	@Override
	protected boolean isAdEnabled() {
		return false;
	}
}
