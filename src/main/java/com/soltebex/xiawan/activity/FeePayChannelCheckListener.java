/*
 * Stores the tag of the newly checked radio button in the activity's sexValue field, so each
 * button's tag has to be a String for the cast to succeed.
 */
package com.soltebex.xiawan.activity;

import android.view.View;
import android.widget.RadioGroup;

final class FeePayChannelCheckListener implements RadioGroup.OnCheckedChangeListener {
	final FeePayActivity activity;

	FeePayChannelCheckListener(FeePayActivity parent) {
		activity = parent;
	}

	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
        View radioButtonchecked = activity.findViewById(checkedId);
        activity.sexValue = (String) radioButtonchecked.getTag();
	}
}
