package com.soltebex.xiawan.material;

import android.app.Activity;
import android.view.View;

import com.soltebex.xiawan.activityresult.LoginClickListener;
import com.soltebex.xiawan.util.DensityUtils;

final class DropDownClickListener extends LoginClickListener {

    final MaterialActivity activity;

    DropDownClickListener(MaterialActivity activity, Activity parentActivity) {
        super(parentActivity);
        this.activity = activity;
    }

    @Override
    public final void onLoggedInClick(View v) {
        activity.popupWindow
                .showAsDropDown(activity.clubAddIcon, -DensityUtils.dpToPx(108.0F, activity), -DensityUtils.dpToPx(8.0F, activity));
        activity.popupWindow.update();
    }
}
