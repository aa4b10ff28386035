/*
 * Gathers image sources without loading them. Each src met while Html parses is appended to the
 * shared list, and null is returned, so no image is drawn during that pass.
 */
package com.soltebex.xiawan.activity;

import android.graphics.drawable.Drawable;
import android.text.Html;

import java.util.ArrayList;

final class CollectImageSourcesGetter implements Html.ImageGetter {
    public final Drawable getDrawable(String source)
    {
        sources.add(source);
        return null;
    }

    final ArrayList sources;
    final ClubIntroductionActivity activity;
    CollectImageSourcesGetter(ClubIntroductionActivity clubIntroductionActivity, ArrayList sourceList){
        activity = clubIntroductionActivity;
        sources = sourceList;
    }
}
