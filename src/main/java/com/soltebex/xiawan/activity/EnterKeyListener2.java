/*
 * Consumes the Enter key in a SendSMSActivity field.
 */
package com.soltebex.xiawan.activity;

import android.view.KeyEvent;
import android.view.View;

final class EnterKeyListener2 implements View.OnKeyListener {
    final SendSMSActivity activity;

    EnterKeyListener2(SendSMSActivity activity) {
        this.activity = activity;
    }

    /**
     * 66 is KeyEvent.KEYCODE_ENTER. Returning true for its down and up events keeps the view from
     * handling it, while every other key passes through.
     */
    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        // Consume the Enter key
        return keyCode == 66;
    }
}
