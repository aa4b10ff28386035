/*
 * Keeps the two font-size toggles in step when fontCheck changes. Checked applies big text to the
 * editor and unchecked applies small text, and keyFontCheck and both icons follow.
 * TextSizeToggleListener does the same from keyFontCheck's side.
 */
package com.soltebex.xiawan.activity;

import android.widget.CompoundButton;

import com.soltebex.xiawan.R;
import com.soltebex.xiawan.widget.richeditor.DroidWriterEditText;

final class MirrorTextSizeToggleListener implements android.widget.CompoundButton.OnCheckedChangeListener {

  public final void onCheckedChanged(CompoundButton button, boolean checked)
  {
    if (activity.fontCheck.isChecked())
    {
      activity.richEditor.applyTextSize(DroidWriterEditText.TEXT_SIZE.TEXT_BIG);
      activity.fontCheck.setBackgroundResource(R.drawable.rich_front_pre);
      // setChecked notifies a change listener only when the state differs, so pushing this state
      // to keyFontCheck cannot bounce back endlessly.
      activity.keyFontCheck.setChecked(true);
      activity.keyFontCheck.setBackgroundResource(R.drawable.rich_front_pre);
      return;
    }

    activity.richEditor.applyTextSize(DroidWriterEditText.TEXT_SIZE.TEXT_SMALL);
    activity.fontCheck.setBackgroundResource(R.drawable.rich_front);
    activity.keyFontCheck.setChecked(false);
    activity.keyFontCheck.setBackgroundResource(R.drawable.rich_front);
  }

  MirrorTextSizeToggleListener(ClubIntroductionActivity clubIntroductionActivity)
  {
    activity = clubIntroductionActivity;
  }

  private final ClubIntroductionActivity activity;
}
