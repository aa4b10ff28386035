/*
 * Purple choice in the text color popup: applies purple to the editor's text, shows purple on both
 * swatch views, and dismisses the popup.
 */
package com.soltebex.xiawan.activity;

import android.view.View;

import com.soltebex.xiawan.R;
import com.soltebex.xiawan.widget.richeditor.DroidWriterEditText;

final class PurpleColorClickListener2 implements View.OnClickListener {

    final ColorPickerClickListener parent;

    PurpleColorClickListener2(ColorPickerClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(View v) {
        this.parent.activity.richEditor.applyTextColor(DroidWriterEditText.TEXT_COLOR.TEXT_PURPLE);
        this.parent.activity.colorView.setBackgroundResource(R.drawable.shap_rich_color_purple);
        this.parent.activity.keyColorView.setBackgroundResource(R.drawable.shap_rich_color_purple);
        // Dismissing here closes the picker after a choice; the parent created the popup before
        // attaching this listener.
        this.parent.activity.colorPopup.dismiss();
    }
}
