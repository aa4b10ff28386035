package com.soltebex.xiawan.material;

import android.view.View;

final class RefreshDismissListener implements View.OnClickListener {

    final MaterialActivity activity;

    RefreshDismissListener(MaterialActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Starts club creation first, then closes the popup menu.
        activity.openCreateClub();
        activity.popupWindow.dismiss();

    }
}
