package com.mivorio.dev337735.app649775;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.LinearLayout;

/**
 * Base of the app's screens. The theme from getThemeStyle() is set before any view is inflated;
 * setupLayout() then sets the screen's layout and title and loads its ads.
 */
public abstract class MivorioActivity extends AppCompatActivity {

	/**
	 * Tells whether an ad network is switched on for a screen; "none" switches it off.
	 */
	public static class AdsHelper {
		public boolean isEnabled(Context context, String network) {
			return !"none".equals(network);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setTheme(getThemeStyle());
		super.onCreate(savedInstanceState);
	}

	protected int getThemeStyle() {
		return AppConfig.getThemeId(this);
	}

	/**
	 * Sets the layout and the title, then loads the ads if the screen has them. Called once from
	 * the screen's onCreate.
	 */
	protected void setupLayout() {
		setScreenLayout();
		setTitle(getActivityTitle());
		if (isAdEnabled()) {
			loadAds();
		}
	}

	/**
	 * The theme itself is set in onCreate; this lays out the themed screen.
	 */
	protected void applyTheme() {
		setupLayout();
	}

	public void loadAds() {
		if (isBannerEnabled()) {
			AdManager.showBanner(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);
		}
	}

	/**
	 * The screens of the app, relative to the package.
	 */
	public String[] getActivityClasses() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	protected abstract void setScreenLayout();

	protected abstract String getActivityTitle();

	protected abstract String getScreenName();

	protected abstract boolean isBannerEnabled();

	protected abstract boolean isAdEnabled();
}
