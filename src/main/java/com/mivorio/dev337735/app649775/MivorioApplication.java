package com.mivorio.dev337735.app649775;

import android.app.Application;

/**
 * The app's Application. Code without a context of its own, such as the providers' messages and
 * the static helpers, reaches the app through getInstance().
 */
public class MivorioApplication extends Application {
	private static MivorioApplication instance;

	public static MivorioApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}
}
