/*
 * Runs once EnrollCheckedListener's fade-out has finished. It removes the sign-up panel from the
 * layout and marks gameInfo as not enrolling with "0".
 */
package com.soltebex.xiawan.activity;

import android.view.View;

final class HidePanelTask implements Runnable {
    private final EnrollCheckedListener host;

    HidePanelTask(EnrollCheckedListener host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.activity.sponsorPanel.setVisibility(View.GONE);
        host.activity.gameInfo.setEnroll("0");
    }
}
