package com.mivorio.dev337735.app649775;

/**
 * When a caller's pending action runs around an interstitial (InterstitialHelperBase.getState()).
 */
public final class ActionTiming {
	public static final int IMMEDIATE = 0;
	public static final int AFTER_SHOW = 1;
	public static final int ON_RESUME = 2;
	public static final int ON_PAUSE = 3;

	private ActionTiming() {
	}
}
