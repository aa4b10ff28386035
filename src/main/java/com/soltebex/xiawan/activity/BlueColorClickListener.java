/*
 * Applies blue text colour from the colour popup. It sets the rich editor's colour, gives both
 * colour icons (colorIcon and keyColorIcon) the blue shape, then dismisses the popup created by
 * ColorPopupClickListener.
 */
package com.soltebex.xiawan.activity;

import android.view.View;

import com.soltebex.xiawan.R;
import com.soltebex.xiawan.widget.richeditor.DroidWriterEditText;

final class BlueColorClickListener implements android.view.View.OnClickListener {

  public final void onClick(View view)
  {
    colorPopup.activity.richEditor.applyTextColor(DroidWriterEditText.TEXT_COLOR.TEXT_BLUE);
    colorPopup.activity.colorIcon.setBackgroundResource(R.drawable.shap_rich_color_blue);
    colorPopup.activity.keyColorIcon.setBackgroundResource(R.drawable.shap_rich_color_blue);
    colorPopup.activity.colorPopup.dismiss();
  }

  BlueColorClickListener(ColorPopupClickListener popupListener)
  {
    colorPopup = popupListener;
  }

  final ColorPopupClickListener colorPopup;
}
