/*
 * Records the tag of the newly checked radio button as sexValue. Each button's tag must therefore
 * be a String, or the cast throws. The debug log carries no data.
 */
package com.soltebex.xiawan.activity;

import android.widget.RadioGroup;

import com.soltebex.xiawan.util.Logger;

final class RadioCheckedListener implements RadioGroup.OnCheckedChangeListener {
    private final GameEnrollActivity activity;

    RadioCheckedListener(GameEnrollActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        Logger.logDebug("mqaaqq", "onCheckedChangedonCheckedChangedonCheckedChanged");
        activity.sexValue = (String) activity.findViewById(checkedId).getTag();
    }
}
