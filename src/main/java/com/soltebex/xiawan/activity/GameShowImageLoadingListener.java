/*
 * Image loader callback for the header poster background. A failed load clears the background; a
 * completed load takes the bitmap now shown in postBgView, blurs it with StackBlur at 20 and puts
 * the result back. Start and cancel events do nothing.
 */
package com.soltebex.xiawan.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.soltebex.xiawan.util.StackBlur;

final class GameShowImageLoadingListener implements ImageLoadingListener {

  final GameShowActivity activity;

  GameShowImageLoadingListener(GameShowActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onLoadingStarted(String imageUri, View view) {

  }

  @Override
  public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    activity.headerHolder.postBgView.setImageDrawable(null);
  }

  @Override
  public final void onLoadingCancelled(String imageUri, View view) {

  }

  @Override
  public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

    // Reads the bitmap from the view, not the loadedImage argument; the cast needs the view to
    // hold a BitmapDrawable.
    BitmapDrawable d = (BitmapDrawable) activity.headerHolder.postBgView.getDrawable();
    Bitmap b = StackBlur.blur(d.getBitmap(), 20);
    activity.headerHolder.postBgView.setImageBitmap(b);
  }
}
