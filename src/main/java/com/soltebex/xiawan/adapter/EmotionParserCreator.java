/*
 * Parcelable creator that rebuilds a SocialStreamEmotionParser from a Parcel and allocates typed
 * arrays of it for the Parcelable framework.
 */
package com.soltebex.xiawan.adapter;

import android.os.Parcel;
import android.os.Parcelable;

final class EmotionParserCreator implements Parcelable.Creator {

	@Override
	public final Object createFromParcel(Parcel parcel) {
		return new SocialStreamEmotionParser(parcel);
	}

	@Override
	public final Object[] newArray(int size) {
		return new SocialStreamEmotionParser[size];
	}
}
