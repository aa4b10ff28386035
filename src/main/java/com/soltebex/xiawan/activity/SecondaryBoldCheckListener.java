/*
 * Keeps boldCheck and keyBoldCheck in step: boldCheck's state decides whether bold is applied, and
 * both backgrounds and keyBoldCheck's checked state follow it.
 */
package com.soltebex.xiawan.activity;

import android.widget.CompoundButton;

import com.soltebex.xiawan.R;

final class SecondaryBoldCheckListener implements CompoundButton.OnCheckedChangeListener {

    final GameIntroductionActivity activity;

    SecondaryBoldCheckListener(GameIntroductionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (this.activity.boldCheck.isChecked()) {
            this.activity.richEditor.applyBold(true);
            this.activity.boldCheck.setBackgroundResource(R.drawable.rich_bold_pre);
            // setChecked only notifies when the state changes, so mirroring between the two bold
            // checks stops after one round.
            this.activity.keyBoldCheck.setChecked(true);
            this.activity.keyBoldCheck.setBackgroundResource(R.drawable.rich_bold_pre);
            return;
        }
        this.activity.richEditor.applyBold(false);
        this.activity.boldCheck.setBackgroundResource(R.drawable.rich_bold);
        this.activity.keyBoldCheck.setChecked(false);
        this.activity.keyBoldCheck.setBackgroundResource(R.drawable.rich_bold);
    }
}
