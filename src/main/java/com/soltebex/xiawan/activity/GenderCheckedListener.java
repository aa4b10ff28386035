/*
 * Records the gender chosen in the sex dialog on the activity, shows its label on the sex row and
 * closes the dialog.
 */
package com.soltebex.xiawan.activity;

import android.widget.RadioGroup;

final class GenderCheckedListener implements RadioGroup.OnCheckedChangeListener {

    GenderCheckedListener(UploadProfileActivity activity){
        this.activity = activity;
    }
    final UploadProfileActivity activity;

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each radio button's tag holds the numeric gender; a tag that is not an integer makes
        // parseInt throw.
        activity.sex = Integer.parseInt(group.findViewById(checkedId).getTag().toString());
        // Values other than 1 or 2 are still stored in sex but leave the row's text unchanged, and
        // the dialog is dismissed either way.
        if (activity.sex == 1) {
            activity.sexItem.setContentText("男");
        } else if (activity.sex == 2) {
            activity.sexItem.setContentText("女");
        }
        activity.sexDialog.dismiss();
    }

}
