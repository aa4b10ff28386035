/*
 * Opens the text-colour popup above an anchor view and wires its five colour swatches to listeners
 * that apply a colour and dismiss the popup. The PopupWindow is created on the first click and
 * kept on the activity, so later clicks reuse it and the swatch listeners reach it through
 * activity.colorPopup.
 */
package com.soltebex.xiawan.activity;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

import com.soltebex.xiawan.R;
import com.soltebex.xiawan.util.DensityUtils;

final class ColorPopupClickListener
  implements android.view.View.OnClickListener
{

  public final void onClick(View view)
  {
    if (activity.colorPopup == null)
      activity.colorPopup = new PopupWindow(activity.colorMenuView, activity.richEditor.getWidth(), -2, true);
    int anchorLocation[] = new int[2];
    anchorView.getLocationOnScreen(anchorLocation);
    int viewLocation[] = new int[2];
    activity.colorPopup.setClippingEnabled(true);
    activity.colorPopup.setOutsideTouchable(true);
    // Setting a background drawable lets touches outside the popup dismiss it on older Android
    // versions.
    activity.colorPopup.setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(17170445)));
    // The popup is not focusable, so the editor and soft keyboard keep input focus while it is
    // shown.
    activity.colorPopup.setFocusable(false);
    activity.colorPopup.setTouchable(true);
    activity.colorPopup.setInputMethodMode(2);
    view.getLocationOnScreen(viewLocation);
    // The y position is the anchor's on-screen top minus 37 dp converted to pixels, which places
    // the popup just above the anchor.
    activity.colorPopup.showAtLocation(view, 48, 0, anchorLocation[1] - DensityUtils.dpToPx(37F, activity));
    // Swatch listeners are set again on every click. The fields keyPanel through keyKeyboard end
    // up holding the blue, purple, red, green and black swatches.
    activity.keyPanel = activity.colorMenuView.findViewById(R.id.rl_game_desc_color_blue);
    activity.richPanel = activity.colorMenuView.findViewById(R.id.rl_game_desc_color_purple);
    activity.colorPanel = activity.colorMenuView.findViewById(R.id.rl_game_desc_color_red);
    activity.fontPanel = activity.colorMenuView.findViewById(R.id.rl_game_desc_color_green);
    activity.keyKeyboard = activity.colorMenuView.findViewById(R.id.rl_game_desc_color_black);
    activity.keyPanel.setOnClickListener(new BlueColorClickListener(this));
    activity.richPanel.setOnClickListener(new PurpleColorClickListener(this));
    activity.colorPanel.setOnClickListener(new RedColorClickListener(this));
    activity.fontPanel.setOnClickListener(new GreenColorClickListener(this));
    activity.keyKeyboard.setOnClickListener(new BlackColorClickListener(this));
  }

  ColorPopupClickListener(ClubIntroductionActivity clubIntroductionActivity, View anchor)
  {
    activity = clubIntroductionActivity;
    anchorView = anchor;
  }

  final ClubIntroductionActivity activity;
  final View anchorView;
}
