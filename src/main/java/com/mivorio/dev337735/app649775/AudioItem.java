/*
 * Parcelable type with no fields. It writes nothing, and its creator returns a fresh empty
 * instance. The private constructor means instances come only from that creator.
 */
package com.mivorio.dev337735.app649775;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable {

	private AudioItem() {}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}

	public static final Parcelable.Creator<AudioItem> CREATOR =
		new Parcelable.Creator<AudioItem>() {
			@Override
			public AudioItem createFromParcel(Parcel source) {
				return new AudioItem();
			}

			@Override
			public AudioItem[] newArray(int size) {
				return new AudioItem[size];
			}
		};
}
