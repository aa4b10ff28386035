/*
 * Red choice in the text color popup: sets red on the editor's text, repaints both swatch views
 * red, and dismisses the popup.
 */
package com.soltebex.xiawan.activity;

import android.view.View;

import com.soltebex.xiawan.R;
import com.soltebex.xiawan.widget.richeditor.DroidWriterEditText;

final class RedColorClickListener2 implements View.OnClickListener {

    final ColorPickerClickListener parent;

    RedColorClickListener2(ColorPickerClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(View v) {
        this.parent.activity.richEditor.applyTextColor(DroidWriterEditText.TEXT_COLOR.TEXT_RED);
        this.parent.activity.colorView.setBackgroundResource(R.drawable.shap_rich_color_red);
        // Both swatch views are updated together so either one reflects the last color picked.
        this.parent.activity.keyColorView.setBackgroundResource(R.drawable.shap_rich_color_red);
        this.parent.activity.colorPopup.dismiss();
    }
}
