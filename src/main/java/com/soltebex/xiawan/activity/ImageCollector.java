package com.soltebex.xiawan.activity;

import android.graphics.drawable.Drawable;
import android.text.Html;

import java.util.ArrayList;

/**
 * Collects image sources during HTML parsing. Returning null means no image is drawn.
 */
final class ImageCollector implements Html.ImageGetter {
    private final GameCreateActivity activity;
    private final ArrayList list;

    ImageCollector(GameCreateActivity activity, ArrayList list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public Drawable getDrawable(String source) {
        if (source != null) {
            if (!source.startsWith("http://") && !source.startsWith("https://")) {
                list.add(source);
            }
        }
        return null;
    }
}
