/*
 * Opens the text color popup above an anchor view and wires its five color rows. The popup is
 * created lazily on the first click with the editor's width and then reused; each click re-applies
 * its window settings, positions it from the anchor's screen Y, and attaches fresh child listeners
 * that hold this object so they can reach the activity and the popup.
 */
package com.soltebex.xiawan.activity;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.soltebex.xiawan.R;
import com.soltebex.xiawan.util.DensityUtils;

final class ColorPickerClickListener implements View.OnClickListener {
    final GameIntroductionActivity activity;

    final View anchorView;

    ColorPickerClickListener(GameIntroductionActivity activity, View anchorView) {
        this.activity = activity;
        this.anchorView = anchorView;
    }

    @Override
    public final void onClick(View v) {
        if (this.activity.colorPopup == null) {
            // -2 is WRAP_CONTENT for the height; the final true makes the popup focusable at
            // creation, which setFocusable(false) below overrides.
            this.activity.colorPopup = new PopupWindow(this.activity.colorMenuView, this.activity.richEditor.getWidth(), -2, true);
        }
        int[] location = new int[2];
        // location[1] is the anchor's top edge in screen pixels and becomes the base of the
        // popup's Y offset.
        this.anchorView.getLocationOnScreen(location);
        int[] xyLocation = new int[2];
        this.activity.colorPopup.setClippingEnabled(true);
        this.activity.colorPopup.setOutsideTouchable(true);
        this.activity.colorPopup.setBackgroundDrawable(new ColorDrawable(this.activity.getResources().getColor(
                android.R.color.transparent)));
        this.activity.colorPopup.setFocusable(false);
        this.activity.colorPopup.setTouchable(true);
        // INPUT_METHOD_NOT_NEEDED lets the popup cover the soft keyboard area instead of
        // interacting with it.
        this.activity.colorPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        v.getLocationOnScreen(xyLocation);
        // With Gravity.TOP, y is the anchor top minus 37dp in pixels; if 37dp converts to 111px,
        // an anchor at 800px gives y = 689.
        this.activity.colorPopup.showAtLocation(v, Gravity.TOP, 0, location[1]
                - DensityUtils.dpToPx(37.0f, this.activity));
        // Rows are looked up on every click; fontLayout holds the blue row, fontSizeLayout purple,
        // fontColorLayout red, alignLayout green and listLayout black.
        this.activity.fontLayout = this.activity.colorMenuView
                .findViewById(R.id.rl_game_desc_color_blue);
        this.activity.fontSizeLayout = this.activity.colorMenuView
                .findViewById(R.id.rl_game_desc_color_purple);
        this.activity.fontColorLayout = this.activity.colorMenuView
                .findViewById(R.id.rl_game_desc_color_red);
        this.activity.alignLayout = this.activity.colorMenuView
                .findViewById(R.id.rl_game_desc_color_green);
        this.activity.listLayout = this.activity.colorMenuView
                .findViewById(R.id.rl_game_desc_color_black);
        // setOnClickListener replaces any listener set on an earlier click, so each row keeps just
        // one.
        this.activity.fontLayout.setOnClickListener(new BlueColorClickListener2(this));
        this.activity.fontSizeLayout.setOnClickListener(new PurpleColorClickListener2(this));
        this.activity.fontColorLayout.setOnClickListener(new RedColorClickListener2(this));
        this.activity.alignLayout.setOnClickListener(new GreenColorClickListener2(this));
        this.activity.listLayout.setOnClickListener(new BlackColorClickListener2(this));
    }
}
