package com.mivorio.dev337735.app649775;

public final class AdSettings {
	/**
	 * Where on a screen an ad is placed.
	 */
	public enum Placement {
		CONTENT
	}

	private AdSettings() {
	}
}
