/*
 * Black choice in the text color popup: colors the editor text black, paints both color swatch
 * views black, and closes the popup.
 */
package com.soltebex.xiawan.activity;

import android.view.View;

import com.soltebex.xiawan.R;
import com.soltebex.xiawan.widget.richeditor.DroidWriterEditText;

final class BlackColorClickListener2 implements View.OnClickListener {

    final ColorPickerClickListener parent;

    BlackColorClickListener2(ColorPickerClickListener parent) {
        this.parent = parent;
    }


    @Override
    public final void onClick(View v) {
        this.parent.activity.richEditor.applyTextColor(DroidWriterEditText.TEXT_COLOR.TEXT_BLACK);
        this.parent.activity.colorView.setBackgroundResource(R.drawable.shap_rich_color_black);
        this.parent.activity.keyColorView.setBackgroundResource(R.drawable.shap_rich_color_black);
        // The popup exists here because ColorPickerClickListener creates it before attaching this
        // listener.
        this.parent.activity.colorPopup.dismiss();
    }
}
