/*
 * Keeps the two bold toggles in step when keyBoldCheck changes. Checked applies bold to the editor
 * and unchecked removes it, and boldCheck and both icons then match keyBoldCheck.
 * ToggleStyleListener does the reverse, driven by boldCheck.
 */
package com.soltebex.xiawan.activity;

import android.widget.CompoundButton;

import com.soltebex.xiawan.R;

final class BoldToggleListener implements android.widget.CompoundButton.OnCheckedChangeListener {

  public final void onCheckedChanged(CompoundButton button, boolean checked)
  {
    if (activity.keyBoldCheck.isChecked())
    {
      activity.richEditor.applyBold(true);
      activity.keyBoldCheck.setBackgroundResource(R.drawable.rich_bold_pre);
      // setChecked notifies a change listener only when the state actually differs, so pushing the
      // state to boldCheck cannot bounce back and forth endlessly.
      activity.boldCheck.setChecked(true);
      activity.boldCheck.setBackgroundResource(R.drawable.rich_bold_pre);
      return;
    }

    activity.richEditor.applyBold(false);
    activity.keyBoldCheck.setBackgroundResource(R.drawable.rich_bold);
    activity.boldCheck.setChecked(false);
    activity.boldCheck.setBackgroundResource(R.drawable.rich_bold);
  }

  BoldToggleListener(ClubIntroductionActivity clubIntroductionActivity)
  {
    activity = clubIntroductionActivity;
  }

  private final ClubIntroductionActivity activity;
}
