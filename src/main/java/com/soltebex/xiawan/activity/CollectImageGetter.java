/*
 * Html image getter that records each image source into the given list and returns null, so
 * parsing HTML through it gathers image URLs without drawing anything.
 */
package com.soltebex.xiawan.activity;

import android.graphics.drawable.Drawable;
import android.text.Html;

import java.util.ArrayList;

final class CollectImageGetter implements Html.ImageGetter {
    final GameIntroductionActivity activity;

    final ArrayList imageUrls;

    CollectImageGetter(GameIntroductionActivity activity, ArrayList items) {
        this.activity = activity;
        this.imageUrls = items;
    }

    @Override
    public final Drawable getDrawable(String source) {
        this.imageUrls.add(source);
        return null;
    }
}
