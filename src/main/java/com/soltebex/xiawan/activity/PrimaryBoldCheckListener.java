/*
 * Keeps keyBoldCheck and boldCheck in step: keyBoldCheck's state decides whether bold is applied,
 * and both backgrounds and boldCheck's checked state follow it.
 */
package com.soltebex.xiawan.activity;

import android.widget.CompoundButton;

import com.soltebex.xiawan.R;

final class PrimaryBoldCheckListener implements CompoundButton.OnCheckedChangeListener {
    final GameIntroductionActivity activity;

    PrimaryBoldCheckListener(GameIntroductionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (this.activity.keyBoldCheck.isChecked()) {
            this.activity.richEditor.applyBold(true);
            this.activity.keyBoldCheck.setBackgroundResource(R.drawable.rich_bold_pre);
            // setChecked only notifies when the state changes, so mirroring between the two bold
            // checks stops after one round.
            this.activity.boldCheck.setChecked(true);
            this.activity.boldCheck.setBackgroundResource(R.drawable.rich_bold_pre);
            return;
        }
        this.activity.richEditor.applyBold(false);
        this.activity.keyBoldCheck.setBackgroundResource(R.drawable.rich_bold);
        this.activity.boldCheck.setChecked(false);
        this.activity.boldCheck.setBackgroundResource(R.drawable.rich_bold);
    }
}
