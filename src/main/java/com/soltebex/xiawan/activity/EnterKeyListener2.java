package com.soltebex.xiawan.activity;

import android.view.KeyEvent;
import android.view.View;

final class EnterKeyListener2 implements View.OnKeyListener {
    final SendSMSActivity activity;

    EnterKeyListener2(SendSMSActivity sendsmsactivity) {
        activity = sendsmsactivity;
    }

    @Override
    public final boolean onKey(View view, int i, KeyEvent keyevent) {
        // Consume the Enter key
        return i == 66;
    }
}
