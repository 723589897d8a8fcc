/*
 * Tests the photo pager Gallery207113_Content. openPhoto() taps an entry on the real index and
 * starts the pager with the intent that tap produced, so the pager gets the same extras it gets in
 * the app. The tests check that the pager opens on the tapped photo, that the photo is fitted and
 * keeps its ratio, that a swipe moves to the next page and that a plain start opens at 0. They
 * also check that the captions toggle reaches every live page and that its state survives
 * recreation.
 */
package com.mivorio.dev337735.app649775;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoPagerTest {

	@Before
	public void decodeOnTheCallingThread() {
		// Decodes run on the calling thread, so each page's photo is set before the assertions
		// read it.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/**
	 * The controller is returned, not the activity, so that a test can recreate the pager.
	 */
	static ActivityController<Gallery207113_Content> openPhoto(int position) {
		Gallery207113 index = Robolectric.buildActivity(Gallery207113.class).setup().get();
		idleMainLooper();
		ActivityController<Gallery207113_Content> pager = Robolectric.buildActivity(Gallery207113_Content.class, openedFromIndex(index, position)).setup();
		idleMainLooper();
		return pager;
	}

	private static Intent openedFromIndex(Gallery207113 index, int position) {
		// The tap goes through the interstitial; getNextStartedActivity() hands back the intent
		// without starting anything.
		index.onItemClick(position);
		return shadowOf(index).getNextStartedActivity();
	}

	static View page(Gallery207113_Content pager, int position) {
		// The page's view comes from the fragment the adapter keeps at that position, so the page
		// must already have been created.
		return pager.adapter.fragments.get(position).get().getView();
	}

	private static String title(Gallery207113_Content pager, int position) {
		return ((TextView) page(pager, position).findViewById(R.id.title)).getText().toString();
	}

	private static int captionsVisibility(Gallery207113_Content pager, int position) {
		return page(pager, position).findViewById(R.id.captions).getVisibility();
	}

	/**
	 * Drags leftwards from 10 px inside the right edge in ten moves of width/12 each, then lifts
	 * at width/6. For a width of 1200 the drag goes 1190, 1090 … 190 and lifts at 200, about five
	 * sixths of the page.
	 */
	private static void swipeLeft(View view) {
		long time = SystemClock.uptimeMillis();
		float y = view.getHeight() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, view.getWidth() - 10, y, 0));
		for (int step = 1; step <= 10; step++) {
			view.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 10, MotionEvent.ACTION_MOVE, view.getWidth() - 10 - step * view.getWidth() / 12f, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(time, time + 110, MotionEvent.ACTION_UP, view.getWidth() / 6f, y, 0));
		// A second of looper time lets the settle scroll finish, so the current item is final.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	@Config(qualifiers = "w640dp-h480dp")
	public void pagerShowsTheTappedPhotoFittedAndSwipesToTheNext() {
		Gallery207113_Content pager = openPhoto(1).get();
		// Opening position 1 shows the second photo, green, with its title and caption.
		assertEquals(1, pager.viewPager.getCurrentItem());
		assertEquals("Green", title(pager, 1));
		assertEquals("A green placeholder photo", ((TextView) page(pager, 1).findViewById(R.id.caption)).getText().toString());
		ImageView photo = page(pager, 1).findViewById(R.id.photo);
		PhotoIndexTest.assertColour(PhotoIndexTest.COLOURS[1], (BitmapDrawable) photo.getDrawable());
		// The 4:3 photo fills the page's height, the tighter bound, and keeps its ratio.
		assertEquals(page(pager, 1).getHeight(), photo.getHeight());
		// A tolerance of one pixel allows for rounding of the width.
		assertEquals(photo.getHeight() * 4 / 3.0, photo.getWidth(), 1);

		swipeLeft(pager.viewPager);
		assertEquals(2, pager.viewPager.getCurrentItem());
		assertEquals("Blue", title(pager, 2));

		// Started with no extras, the pager opens at the first photo.
		Gallery207113_Content fromStart = Robolectric.buildActivity(Gallery207113_Content.class).setup().get();
		idleMainLooper();
		assertEquals(0, fromStart.viewPager.getCurrentItem());
	}

	@Test
	public void aFittedPhotoKeepsItsRatioWhenItsHeightIsUnspecified() {
		View page = page(openPhoto(1).get(), 1);
		// As in a vertical scrolling list: the width is given, the height is not.
		page.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		View photo = page.findViewById(R.id.photo);
		assertEquals(400, photo.getMeasuredWidth());
		// A width of 400 gives a height of 400 × 3 / 4 = 300.
		assertEquals(300, photo.getMeasuredHeight());
	}

	@Test
	public void captionsToggleOnTheLivePagesAndSurvivesRecreation() {
		ActivityController<Gallery207113_Content> controller = openPhoto(1);
		Gallery207113_Content pager = controller.get();
		// The captions start shown, so the first click hides them; the idle second lets the fade
		// end and its end action set GONE.
		assertTrue(shadowOf(pager).clickMenuItem(R.id.captions));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Pages 0 to 2 all change, not only the page on screen.
		for (int n = 0; n <= 2; n++) {
			assertEquals(View.GONE, captionsVisibility(pager, n));
		}
		shadowOf(pager).clickMenuItem(R.id.captions);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		for (int n = 0; n <= 2; n++) {
			assertEquals(View.VISIBLE, captionsVisibility(pager, n));
		}

		// Hidden without idling, and the pager is recreated at once; the restored pages read the
		// state from their arguments and are GONE without a fade.
		shadowOf(pager).clickMenuItem(R.id.captions);
		pager = controller.recreate().get();
		idleMainLooper();
		for (int n = 0; n <= 2; n++) {
			assertEquals(View.GONE, captionsVisibility(pager, n));
		}
		// After recreation the toggle still reaches the restored pages.
		shadowOf(pager).clickMenuItem(R.id.captions);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.VISIBLE, captionsVisibility(pager, 1));
	}
}
