package com.mivorio.dev337735.app649775;

public final class AudioPlayback {
	/**
	 * The playback states that the audio service broadcasts.
	 */
	public enum State {
		Paused
	}

	private AudioPlayback() {
	}
}
