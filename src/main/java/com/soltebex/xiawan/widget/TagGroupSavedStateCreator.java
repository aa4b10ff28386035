/*
 * Parcelable creator that rebuilds TagGroup's SavedState from a parcel and allocates typed arrays
 * of it.
 */
package com.soltebex.xiawan.widget;

import android.os.Parcel;
import android.os.Parcelable;

final class TagGroupSavedStateCreator implements Parcelable.Creator {

	@Override
	public final Object createFromParcel(Parcel in) {
		return new TagGroup.SavedState(in);
	}

	@Override
	public final Object[] newArray(int size) {
		return new TagGroup.SavedState[size];
	}
}
