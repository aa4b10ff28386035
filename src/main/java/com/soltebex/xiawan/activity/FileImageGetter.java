/*
 * Html.ImageGetter that treats each image source as a local file path. A path that cannot be
 * decoded yields null. A decoded image gets its intrinsic size as bounds, so Html can lay it out.
 */
package com.soltebex.xiawan.activity;

import android.graphics.drawable.Drawable;
import android.text.Html;

final class FileImageGetter implements Html.ImageGetter {
    public final Drawable getDrawable(String source)
    {
        Drawable drawable = Drawable.createFromPath(source);
        if (drawable == null) {
            return null;
        }
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }

    final ClubIntroductionActivity activity;

    FileImageGetter(ClubIntroductionActivity clubIntroductionActivity){
        activity = clubIntroductionActivity;
    }
}
