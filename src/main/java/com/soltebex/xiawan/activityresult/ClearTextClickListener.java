/*
 * Click listener that clears the text of the EditText passed to its constructor, whatever view was
 * clicked.
 */
package com.soltebex.xiawan.activityresult;

import android.view.View;
import android.widget.EditText;

/**
 * 为"x"（清除）按钮添加的Listener 用于清除EditText中的text
 *
 *
 */
public final class ClearTextClickListener implements View.OnClickListener {

    private EditText editText;

    public ClearTextClickListener(EditText editText) {
        this.editText = editText;
    }

    @Override
    public final void onClick(View v) {
        editText.setText("");
    }

}
