/*
 * Checks when InterstitialHelperBase.show() runs the pending action for each ActionTiming value.
 * TestInterstitial fixes the timing state, and one flag answers every readiness check, so nothing
 * waits on an ad network. The action counts its runs in a field; the tests drive onPaused() and
 * onResumed() by hand and compare the count after each step.
 */
package com.mivorio.dev337735.app649775;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InterstitialHelperBaseTest {

	/** An interstitial whose timing and readiness the test sets; the ad network is not rebuilt. */
	private static final class TestInterstitial extends InterstitialHelperBase {
		final int state;
		/**
		 * One flag answers isLoaded, canShow, hasAd and canShowNow alike, so an instance is either
		 * fully ready or not ready at all.
		 */
		final boolean canShowNow;

		TestInterstitial(int state, boolean canShowNow) {
			this.state = state;
			this.canShowNow = canShowNow;
		}

		@Override
		protected boolean isLoaded() {
			return canShowNow;
		}

		@Override
		protected boolean canShow(Activity activity) {
			return canShowNow;
		}

		@Override
		protected int getState() {
			return state;
		}

		@Override
		protected boolean hasAd() {
			return canShowNow;
		}

		@Override
		protected boolean canShowNow() {
			return canShowNow;
		}

		/**
		 * Left empty so that no request is made.
		 */
		@Override
		protected void loadAd() {
		}
	}

	/**
	 * JUnit makes a new instance of the test class for each test, so the count starts at zero in
	 * each.
	 */
	private int runs;

	private final Runnable action = new Runnable() {
		@Override
		public void run() {
			runs++;
		}
	};

	@Test
	public void immediateAndAfterShowRunTheActionOnceAtOnce() {
		for (int state : new int[] {ActionTiming.IMMEDIATE, ActionTiming.AFTER_SHOW}) {
			// Both timings share the field, so it is reset on each pass of the loop.
			runs = 0;
			TestInterstitial interstitial = new TestInterstitial(state, true);
			assertTrue(interstitial.show(action));
			// The pause and resume after show() prove that the action is not run a second time:
			// the count stays at 1.
			interstitial.onPaused();
			interstitial.onResumed();
			assertEquals(1, runs);
		}
	}

	@Test
	public void onPauseRunsOnPauseOrLaterOnResumeAndOnResumeOnlyOnResume() {
		TestInterstitial onPause = new TestInterstitial(ActionTiming.ON_PAUSE, true);
		onPause.show(action);
		assertEquals(0, runs);
		// With ON_PAUSE the action waits through show() and runs by the pause; the resume after it
		// adds nothing.
		onPause.onPaused();
		onPause.onResumed();
		assertEquals(1, runs);

		// A second show() on the same instance with no pause in between runs on the resume
		// instead, taking the count to 2.
		onPause.show(action);
		onPause.onResumed();
		assertEquals(2, runs);

		TestInterstitial onResume = new TestInterstitial(ActionTiming.ON_RESUME, true);
		onResume.show(action);
		// ON_RESUME ignores the pause; only the resume takes the count to 3.
		onResume.onPaused();
		assertEquals(2, runs);
		onResume.onResumed();
		assertEquals(3, runs);
	}

	@Test
	public void anAdThatCannotShowNowLetsTheActionRunAtOnce() {
		TestInterstitial interstitial = new TestInterstitial(ActionTiming.ON_RESUME, false);
		// show() returns false and runs the action at once; a later resume must not run it again.
		assertFalse(interstitial.show(action));
		assertEquals(1, runs);
		interstitial.onResumed();
		assertEquals(1, runs);
	}
}
