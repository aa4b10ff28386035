/*
 * Parcelable creator that rebuilds the tab strip's SavedState from a parcel and allocates typed
 * arrays of it.
 */
package com.soltebex.xiawan.widget;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel in) {
		return new PagerSlidingTabStrip.SavedState(in);
	}

	@Override
	public final Object[] newArray(int size) {
		return new PagerSlidingTabStrip.SavedState[size];
	}
}
