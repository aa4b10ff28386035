/*
 * Collects placeholder resources, a corner radius and a placeholder size, and turns them into
 * display options for ImageLoaderUtils.displayWithBuilder. The constructor uses one resource for
 * the empty, loading and failure states. placeholderWidth and placeholderHeight are public and are
 * read only when buildOptions runs, so they must be set before that call. Every placeholder with a
 * positive resource id is built by createRoundedGrayDrawable.
 */
package com.soltebex.xiawan.util.imageloader;

import android.graphics.drawable.Drawable;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.soltebex.xiawan.FanrApp;

public final class ImageOptionsBuilder {

    public ImageOptionsBuilder(int idEmptyUri, int emptyCorner) {
        emptyUriResId = idEmptyUri;
        failResId = idEmptyUri;
        loadingResId = idEmptyUri;
        cornerRadius = emptyCorner;
    }

    private Drawable emptyUriDrawable;
    private Drawable loadingDrawable;
    private Drawable failDrawable;

    private int emptyUriResId;
    private int loadingResId;
    private int failResId;

    public int placeholderWidth;
    public int placeholderHeight;
    private int cornerRadius;
    private BitmapDisplayer displayer;

    private boolean useRoundedDrawable = true;

    private Drawable resolveDrawable(int resId, Drawable def) {
        // A resource id of zero or below falls back to the given drawable, or to null when none is
        // given.
        if (resId <= 0 && def != null) {
            return def;
        }
        if (resId <= 0) {
            return null;
        }
        if (useRoundedDrawable) {
            return ImageLoaderUtils.createRoundedGrayDrawable(resId, placeholderWidth, placeholderHeight, cornerRadius, cornerRadius);
        } else {
            return FanrApp.getInstance().getResources().getDrawable(resId);
        }
    }

    public final DisplayImageOptions buildOptions() {
        final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.showImageForEmptyUri(resolveDrawable(emptyUriResId, emptyUriDrawable));
        builder.showImageOnLoading(resolveDrawable(loadingResId, loadingDrawable));
        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);
        builder.showImageOnFail(resolveDrawable(failResId, failDrawable));
        // A non-zero radius adds a WSHeadDisplayer sized like the placeholders, unless a displayer
        // was already set.
        if (cornerRadius != 0 && displayer == null) {
            builder.displayer(new WSHeadDisplayer(cornerRadius, placeholderWidth, placeholderHeight));
        }

        if (displayer != null) {
            builder.displayer(displayer);
        }

        return builder.build();
    }
}
