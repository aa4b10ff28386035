/*
 * Keeps the two bold toggles in step when boldCheck changes. Checked applies bold to the editor
 * and unchecked removes it, and keyBoldCheck and both icons follow. BoldToggleListener does the
 * reverse, driven by keyBoldCheck.
 */
package com.soltebex.xiawan.activity;

import android.widget.CompoundButton;

import com.soltebex.xiawan.R;

final class ToggleStyleListener implements android.widget.CompoundButton.OnCheckedChangeListener {

  public final void onCheckedChanged(CompoundButton button, boolean checked)
  {
    if (activity.boldCheck.isChecked())
    {
      activity.richEditor.applyBold(true);
      activity.boldCheck.setBackgroundResource(R.drawable.rich_bold_pre);
      // setChecked notifies a change listener only when the state differs, so this mutual update
      // stops after one round.
      activity.keyBoldCheck.setChecked(true);
      activity.keyBoldCheck.setBackgroundResource(R.drawable.rich_bold_pre);
      return;
    }

    activity.richEditor.applyBold(false);
    activity.boldCheck.setBackgroundResource(R.drawable.rich_bold);
    activity.keyBoldCheck.setChecked(false);
    activity.keyBoldCheck.setBackgroundResource(R.drawable.rich_bold);
  }

  ToggleStyleListener(ClubIntroductionActivity clubIntroductionActivity)
  {
    activity = clubIntroductionActivity;
  }

  private final ClubIntroductionActivity activity;
}
