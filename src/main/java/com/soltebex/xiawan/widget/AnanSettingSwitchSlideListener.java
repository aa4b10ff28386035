/*
 * Feeds the PortedSwitch thumb position into the on-icon alpha while the thumb moves, so the icon
 * follows the drag.
 */
package com.soltebex.xiawan.widget;

final class AnanSettingSwitchSlideListener implements PortedSwitch.ThumbPositionListener {
    final AnanSettingSwitch switchView;
    AnanSettingSwitchSlideListener(AnanSettingSwitch asw) {
        switchView = asw;
    }
    @Override
    public final void onPositionChanged(double position) {
        AnanSettingSwitch.updateOnIconAlpha(switchView,position);
    }

}
