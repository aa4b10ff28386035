/*
 * Turns the remaining-length count reported by the activity's limited edit field into the number
 * shown in its count view, coloured red once the limit is exceeded and with the hint colour
 * otherwise.
 */
package com.soltebex.xiawan.activity;

import com.soltebex.xiawan.R;
import com.soltebex.xiawan.widget.AnanEditText;

final class ContentInputCountListener implements AnanEditText.OnLimitListener {
	final ContentInputActivity activity;
	
	ContentInputCountListener(ContentInputActivity parent) {
		activity = parent;
	}

	@Override
	public final void onRemainingChanged(int noUsedInputLength) {
        // Remaining length is shown in units of three, rounded away from zero
        int input_length = noUsedInputLength < 0 ? (noUsedInputLength % 3 == 0 ? noUsedInputLength / 3
                : noUsedInputLength / 3 - 1)
                : (noUsedInputLength % 3 == 0 ? noUsedInputLength / 3
                        : noUsedInputLength / 3 + 1);
        // For example 7 gives 7/3+1 = 3 and -7 gives -7/3-1 = -3, while 6 and -6 divide exactly to
        // 2 and -2.
        if (noUsedInputLength < 0) {
            activity.countView.setTextColor(activity.getResources().getColor(R.color.time_count_red));
        }else {
            activity.countView.setTextColor(activity.getResources().getColor(R.color.comment_edit_hint));
        }
        activity.countView.setText(String.valueOf(input_length));
	}
}
