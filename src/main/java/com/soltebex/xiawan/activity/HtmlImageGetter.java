/*
 * Supplies Html image tags from a source-to-drawable map, so only images already in the map appear
 * and missing ones return null.
 */
package com.soltebex.xiawan.activity;

import android.graphics.drawable.Drawable;
import android.text.Html;

import java.util.Map;

final class HtmlImageGetter implements Html.ImageGetter {
    final GameIntroductionActivity activity;

    final Map drawableMap;

    HtmlImageGetter(GameIntroductionActivity activity, Map drawableMap) {
        this.activity = activity;
        this.drawableMap = drawableMap;
    }

    @Override
    public final Drawable getDrawable(String source) {
        Drawable drawable = (Drawable) this.drawableMap.get(source);
        if (drawable == null) {
            return null;
        }
        // Bounds must be set or the drawable draws at zero size; intrinsic size shows it at its
        // natural pixel dimensions.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }
}
