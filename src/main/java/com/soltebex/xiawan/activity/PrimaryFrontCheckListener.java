/*
 * Keeps keyFontCheck and fontCheck in step: keyFontCheck's state picks TEXT_BIG when checked or
 * TEXT_SMALL when not, and both backgrounds and fontCheck's checked state follow it.
 */
package com.soltebex.xiawan.activity;

import android.widget.CompoundButton;

import com.soltebex.xiawan.R;
import com.soltebex.xiawan.widget.richeditor.DroidWriterEditText;

final class PrimaryFrontCheckListener implements CompoundButton.OnCheckedChangeListener {
    final GameIntroductionActivity activity;

    PrimaryFrontCheckListener(GameIntroductionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (this.activity.keyFontCheck.isChecked()) {
            this.activity.richEditor.applyTextSize(DroidWriterEditText.TEXT_SIZE.TEXT_BIG);
            this.activity.keyFontCheck.setBackgroundResource(R.drawable.rich_front_pre);
            // setChecked only notifies when the state changes, so mirroring between the two font
            // checks stops after one round.
            this.activity.fontCheck.setChecked(true);
            this.activity.fontCheck.setBackgroundResource(R.drawable.rich_front_pre);
            return;
        }
        // Unchecking applies TEXT_SMALL rather than clearing the size.
        this.activity.richEditor.applyTextSize(DroidWriterEditText.TEXT_SIZE.TEXT_SMALL);
        this.activity.keyFontCheck.setBackgroundResource(R.drawable.rich_front);
        this.activity.fontCheck.setChecked(false);
        this.activity.fontCheck.setBackgroundResource(R.drawable.rich_front);
    }
}
