/*
 * Draws the loaded bitmap through a shader into a new bitmap of the target size, clipped to a
 * rounded rectangle. That new bitmap, not the original, goes to the image view wrapper.
 */
package com.soltebex.xiawan.util.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * Shows a loaded picture with rounded corners: a circle (head) by default, or the given corner
 * radius, centre-cropped to the given size when one is set.
 */
public final class WSHeadDisplayer implements BitmapDisplayer {
    private final int cornerRadius;
    private final int width;
    private final int height;

    public WSHeadDisplayer() {
        this(-1, 0, 0);
    }

    WSHeadDisplayer(byte unused) {
        this();
    }

    public WSHeadDisplayer(int cornerRadius, int width, int height) {
        this.cornerRadius = cornerRadius;
        this.width = width;
        this.height = height;
    }

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        int w = width > 0 ? width : bitmap.getWidth();
        int h = height > 0 ? height : bitmap.getHeight();
        // The larger scale makes the picture cover the whole target, and the translate centres it.
        // A 200x100 picture in a 100x100 target gets scale 1 and shifts left by 50, so its middle
        // shows.
        float scale = Math.max((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        android.graphics.Matrix matrix = new android.graphics.Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((w - bitmap.getWidth() * scale) / 2, (h - bitmap.getHeight() * scale) / 2);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        // A negative radius gives half the shorter side: a circle for a square target, a pill for
        // a wide one. A radius of 0 gives square corners.
        float radius = cornerRadius < 0 ? Math.min(w, h) / 2f : cornerRadius;
        new Canvas(out).drawRoundRect(new RectF(0, 0, w, h), radius, radius, paint);
        imageAware.setImageBitmap(out);
    }
}
