/*
 * Toggles the wrapped switch button, with animation, each time the setting view is clicked.
 */
package com.soltebex.xiawan.widget;

import android.util.Log;
import android.view.View;

final class AnanSettingSwitchClickListener implements View.OnClickListener {
    final AnanSettingSwitch switchView;
    AnanSettingSwitchClickListener(AnanSettingSwitch asw) {
        switchView = asw;
    }
    @Override
    public final void onClick(View view) {
        Log.d("AnanSettingSwitch", "onclicked ");
        // Reads the current state and sets the inverse, so every click flips it.
        switchView.switchButton.setCheckedAnimated(!switchView.switchButton.isChecked());
    }

}
