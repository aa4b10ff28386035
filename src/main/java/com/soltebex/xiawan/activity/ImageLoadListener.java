/*
 * Image loader callback for one image of the rich introduction. On success the file the loader
 * cached on disk is decoded, stored under this listener's url in the activity's drawable cache,
 * and the rich content is redrawn from that cache; failure shows a toast, while start and cancel
 * do nothing.
 */
package com.soltebex.xiawan.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.soltebex.xiawan.widget.PoastToast;

import java.io.File;

final class ImageLoadListener implements ImageLoadingListener {
    final GameIntroductionActivity activity;

    final String url;

    ImageLoadListener(GameIntroductionActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public final void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        PoastToast.createToast(this.activity.getApplication(), "图片加载失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // The disk cache is queried by imageUri, the key the loader used to fetch this image.
        File file = ImageLoader.getInstance().getDiskCache().get(imageUri);
        String path = file.getAbsolutePath();
        if (path != null) {
            // Stored under url rather than imageUri so the entry matches the source string given
            // at construction.
            this.activity.drawableCache.put(this.url, new BitmapDrawable(
                    BitmapFactory.decodeFile(path)));
            // Re-rendering after each completed image lets pictures appear one by one as they
            // finish.
            this.activity.setRichContent(this.activity.drawableCache);
        }
    }

    @Override
    public final void onLoadingCancelled(String imageUri, View view) {
    }
}
