/*
 * Passes check changes of the switch's inner button on to the AnanSettingSwitch's optional
 * checkedListener. It then snaps the on-icon alpha to match the new state.
 */
package com.soltebex.xiawan.widget;

import android.util.Log;
import android.widget.CompoundButton;

final class AnanSettingSwitchCheckListener implements CompoundButton.OnCheckedChangeListener {
    final AnanSettingSwitch switchView;
    AnanSettingSwitchCheckListener(AnanSettingSwitch asw) {
        switchView = asw;
    }
    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        Log.d("AnanSettingSwitch", "onCheckedChanged   isChecked:" + b);
        if(switchView.checkedListener != null) {
            switchView.checkedListener.onCheckedChanged(compoundButton, b);
        }
        // Alpha goes to exactly 1.0 when checked and 0.0 when unchecked, replacing any partial
        // value a drag left behind.
        AnanSettingSwitch.updateOnIconAlpha(switchView, b ? 1.0D : 0.0D);
    }

}
