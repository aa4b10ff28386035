/*
 * Keeps the two font-size toggles in step when keyFontCheck changes. Checked applies big text to
 * the editor and unchecked applies small text, and fontCheck and both icons follow.
 * MirrorTextSizeToggleListener does the same from fontCheck's side.
 */
package com.soltebex.xiawan.activity;

import android.widget.CompoundButton;

import com.soltebex.xiawan.R;
import com.soltebex.xiawan.widget.richeditor.DroidWriterEditText;

final class TextSizeToggleListener implements android.widget.CompoundButton.OnCheckedChangeListener {

  public final void onCheckedChanged(CompoundButton button, boolean checked)
  {
    if (activity.keyFontCheck.isChecked())
    {
      activity.richEditor.applyTextSize(DroidWriterEditText.TEXT_SIZE.TEXT_BIG);
      activity.keyFontCheck.setBackgroundResource(R.drawable.rich_front_pre);
      // setChecked notifies a change listener only when the state differs, so pushing this state
      // to fontCheck cannot bounce back endlessly.
      activity.fontCheck.setChecked(true);
      activity.fontCheck.setBackgroundResource(R.drawable.rich_front_pre);
      return;
    }

    activity.richEditor.applyTextSize(DroidWriterEditText.TEXT_SIZE.TEXT_SMALL);
    activity.keyFontCheck.setBackgroundResource(R.drawable.rich_front);
    activity.fontCheck.setChecked(false);
    activity.fontCheck.setBackgroundResource(R.drawable.rich_front);
  }

  TextSizeToggleListener(ClubIntroductionActivity clubIntroductionActivity)
  {
    activity = clubIntroductionActivity;
  }

  private final ClubIntroductionActivity activity;
}
