/*
 * Robolectric tests of the launcher dashboard. startLauncher() finds the launcher through the
 * manifest's launch intent, so these tests follow whichever activity the manifest marks. They
 * cover the list and its tap, the share and up items of the options menu, the column count of
 * ColumnGridLayoutManager on large and normal screens, and Glide finding the app module.
 */
package com.mivorio.dev337735.app649775;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bumptech.glide.module.ManifestParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

	/**
	 * AppStart uses this as well; setup() takes the activity through create, start and resume.
	 */
	static Activity startLauncher() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> screen = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(screen, launch).setup().get();
		// Runs the work posted during setup, such as the grid's layout, so its children exist when
		// the caller looks.
		idleMainLooper();
		return activity;
	}

	@Test
	public void launcherListsTheScreensAndOpensTheTappedOne() throws Exception {
		AppCompatActivity dashboard = (AppCompatActivity) startLauncher();
		// The root screen must not show the up arrow, so the DISPLAY_HOME_AS_UP bit is clear.
		assertEquals(0, dashboard.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);

		RecyclerView screens = dashboard.findViewById(R.id.recycler);
		// The resource array lists a single screen, and its manifest label is "Photos".
		assertEquals(1, screens.getChildCount());
		assertEquals("Photos", ((TextView) screens.getChildAt(0)).getText().toString());

		screens.getChildAt(0).performClick();
		// The start goes through the interstitial; the test expects it to have happened by the
		// time the click returns.
		assertEquals(Gallery207113.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void optionsMenuSharesTheAppAndFinishesOnUp() throws Exception {
		Activity dashboard = startLauncher();
		// clickMenuItem returns true only when the screen handles the share item; the chooser it
		// starts wraps a plain-text send intent.
		assertTrue(shadowOf(dashboard).clickMenuItem(R.id.share));
		Intent chooser = shadowOf(dashboard).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", send.getType());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Wallpaper Gallery"));
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(dashboard.getPackageName()));

		// Up still finishes the screen, even though the root screen hides the arrow.
		assertTrue(shadowOf(dashboard).clickMenuItem(android.R.id.home));
		assertTrue(dashboard.isFinishing());
	}

	/** Screen width / 3 is the target column width; a grid 5/3 of the screen wide meets it with 5. */
	private static int spanCountOfAGridFiveThirdsOfTheScreenWide() throws Exception {
		Activity activity = startLauncher();
		RecyclerView grid = new RecyclerView(activity);
		// Three columns are asked for; the two tests below check what the manager makes of that.
		ColumnGridLayoutManager manager = new ColumnGridLayoutManager(activity, 3);
		grid.setLayoutManager(manager);
		// With a screen 1080 px wide, the grid is 1800 px and the target column is 360 px, so 1800
		// / 360 = 5 columns.
		activity.setContentView(grid, new FrameLayout.LayoutParams(DeviceScreenUtils.getScreenWidth(activity) * 5 / 3, ViewGroup.LayoutParams.MATCH_PARENT));
		idleMainLooper();
		return manager.getSpanCount();
	}

	@Test
	@Config(qualifiers = "large")
	public void spanCountOnALargeScreenFollowsTheScreenWidth() throws Exception {
		assertEquals(5, spanCountOfAGridFiveThirdsOfTheScreenWide());
	}

	@Test
	public void spanCountOnANormalScreenStaysAsAsked() throws Exception {
		// On a normal screen the wider grid does not change the count: the three asked for stay.
		assertEquals(3, spanCountOfAGridFiveThirdsOfTheScreenWide());
	}

	@Test
	public void glideFindsTheAppModuleInTheManifest() {
		// The first module parsed from the manifest's meta-data must be GlideConfiguration.
		assertTrue(new ManifestParser(RuntimeEnvironment.getApplication()).parse().get(0) instanceof GlideConfiguration);
	}
}
