/*
 * Loads one remote image for the club introduction through Universal Image Loader. On completion
 * the disk-cached file is decoded, stored in activity.imageDrawables and the rich description is
 * re-rendered. A failed load only shows a toast.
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

final class ImageLoadedListener implements ImageLoadingListener {
    public final void onLoadingCancelled(String uri, View view)
    {
    }

    public final void onLoadingComplete(String uri, View view, Bitmap loadedImage)
    {
        String str = ImageLoader.getInstance().getDiskCache().get(uri).getAbsolutePath();
        if (str != null)
        {
            Bitmap bitmap = BitmapFactory.decodeFile(str);
            // The drawable is keyed by imageUrl from the constructor, not by the callback's uri.
            activity.imageDrawables.put(imageUrl, new BitmapDrawable(bitmap));
            // Each finished image triggers a full re-render using every drawable collected so far,
            // so the text fills in as images arrive.
            activity.showRichDesc(activity.imageDrawables);
        }
    }


    public final void onLoadingFailed(String uri, View view, FailReason failReason)
    {
        PoastToast.createToast(activity.getApplication(), "图片加载失败", Toast.LENGTH_SHORT).show();
    }

    public final void onLoadingStarted(String uri, View view)
    {
    }

    final String imageUrl;
    final ClubIntroductionActivity activity;
    ImageLoadedListener(ClubIntroductionActivity clubIntroductionActivity, String url){
        activity = clubIntroductionActivity;
        imageUrl = url;
    }
}
