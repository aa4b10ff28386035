/*
 * Callback that receives a bitmap through onBitmapReady once it is ready.
 */
package com.soltebex.xiawan.widget;

import android.graphics.Bitmap;

public interface BitmapCallback {  
	 public void onBitmapReady(Bitmap bitmap);  
}
