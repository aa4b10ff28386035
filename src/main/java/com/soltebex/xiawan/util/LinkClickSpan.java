/*
 * Records a click time in the shared LinkSpanHelper.initTime, updating it only when more than 1000
 * ms have passed since the stored value.
 */
package com.soltebex.xiawan.util;

import android.text.style.ClickableSpan;
import android.view.View;

final class LinkClickSpan extends ClickableSpan {
    @Override
    public final void onClick(View widget) {
        long now = System.currentTimeMillis();
        if (now - LinkSpanHelper.initTime > 1000) {
            LinkSpanHelper.initTime = now;
        }
    }
}
