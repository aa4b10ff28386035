/*
 * Html.ImageGetter that serves drawables already loaded into a map keyed by source. An unknown
 * source returns null. A found drawable gets its intrinsic size as bounds, and the same shared
 * instance is reused on every call.
 */
package com.soltebex.xiawan.activity;

import android.graphics.drawable.Drawable;
import android.text.Html;

import java.util.Map;

final class MapImageGetter implements Html.ImageGetter {
    public final Drawable getDrawable(String source)
    {
        Drawable drawable = (Drawable)drawableCache.get(source);
        if (drawable == null)
            drawable = null;
        else
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }
    final ClubIntroductionActivity activity;
    final Map drawableCache;
    MapImageGetter(ClubIntroductionActivity clubIntroductionActivity, Map drawables){
        activity = clubIntroductionActivity;
        drawableCache = drawables;
    }
}
