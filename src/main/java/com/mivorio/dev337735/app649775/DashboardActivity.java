/*
 * Abstract base activity for dashboard screens. On create, a root screen hides the up button. Any
 * other screen finds its own position in the configured screen class list. It then sets up the
 * content ad if the subclass asks for one and notifies the ad manager. The options menu adds a
 * share item that launches a share intent, and other items go to AppConfig and then to the
 * superclass.
 */
package com.mivorio.dev337735.app649775;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class DashboardActivity extends MivorioRecyclerActivity {
	private ImageView backgroundImage;

	/**
	 * Position of this activity in the screen class list. It stays -1 on root screens or when no
	 * name matches.
	 */
	int screenIndex = -1;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isRootScreen()) {
			ActionBar ab = getSupportActionBar();
			if (ab != null) {
				ab.setDisplayHomeAsUpEnabled(false);
			}
		} else {
			if (screenIndex == -1) {
				String[] screenNames = getScreenClassNames();
				String myClassname = this.getClass().getName();
				// List entries are relative to the package. Example: entry "Foo" in package
				// "com.x" matches class "com.x.Foo".
				final String packageName = getPackageName() + ".";

				// Find the position of this activity among the screens
				int index = -1;
				for (int n = 0; n < screenNames.length; n++) {
					if (myClassname.equals(packageName + screenNames[n])) {
						index = n;
						break;
					}
				}
				screenIndex = index;
			}
		}

		if (shouldShowContentAd()) {
			AdManager.setupContentAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
		}
		AdManager.onScreenCreated();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		final MenuInflater inflater = getMenuInflater();
		if (null != inflater) {
			inflater.inflate(R.menu.dashboard_options_menu, menu);
		}
		MenuItem shareIcon = menu.add(0, R.id.share, 0, R.string.options_menu_share);
		if (null != shareIcon) {
			shareIcon.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			shareIcon.setIcon(R.drawable.ic_share_black_24dp);
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (backgroundImage != null) {
			backgroundImage.setImageDrawable(null);
			backgroundImage.setBackgroundDrawable(null);
			backgroundImage = null;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.share) {
			startActivity(ShareIntentFactory.createShareIntent(this));
			return true;
		}
		// Share is handled first. AppConfig gets the next chance, and the superclass is used only
		// if AppConfig does not consume the item.
		return AppConfig.handleOptionsItem(this, item) || super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Subclasses decide whether they are the top screen, which controls the up button and the
	 * index lookup.
	 */
	protected abstract boolean isRootScreen();

	protected abstract boolean shouldShowContentAd();
}
