/*
 * Sets up the shared image loader once and sends image requests to it with either preset display
 * options or options built by an ImageOptionsBuilder. initImageLoader configures the loader.
 * resumeImageLoading and pauseImageLoading call it before they act, but the display methods do
 * not. createRoundedGrayDrawable turns a drawable resource into a grayscale, rounded,
 * center-cropped placeholder bitmap and keeps it in the loader's memory cache under a key built
 * from its inputs.
 */
package com.soltebex.xiawan.util.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.soltebex.xiawan.FanrApp;
import com.soltebex.xiawan.R;

public final class ImageLoaderUtils {

    public final static DisplayImageOptions gamePostImageOptions = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.game_post_loading).showImageOnLoading(R.drawable.game_post_loading)
            .showImageOnFail(R.drawable.game_post_load_failed).cacheOnDisk(true).cacheInMemory(true).build();

    /**
     * Avatars show avatar_def while loading or after a failure, but show app_def when the URI is
     * empty, and they are displayed through a WSHeadDisplayer built with no arguments.
     */
    public final static DisplayImageOptions avatarImageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
            .showImageOnFail(R.drawable.avatar_def).showImageForEmptyUri(R.drawable.app_def).showImageOnLoading(R.drawable.avatar_def)
            .displayer(new WSHeadDisplayer())
            .build();

    public final static DisplayImageOptions gamePostFallbackOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
            .showImageOnFail(R.drawable.game_post_load_failed).showImageForEmptyUri(R.drawable.game_post_loading)
            .showImageOnLoading(R.drawable.game_post_loading).build();

    private static final WSHeadDisplayer defaultHeadDisplayer = new WSHeadDisplayer((byte) 0);

    public static void initImageLoader(Context context) {
        // Only the first call that finds the loader uninitialized applies this configuration, so
        // repeated calls from resumeImageLoading and pauseImageLoading change nothing.
        if (!ImageLoader.getInstance().isInited()) {
            // Threads run at priority 3 (NORM_PRIORITY 5 minus 2), and the disk cache holds up to
            // 524,288,000 bytes under MD5-derived file names. Decoding goes through
            // WSImageDecoder, and queued tasks run last-in-first-out, so the most recently
            // requested images start first.
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPriority(Thread.NORM_PRIORITY - 2)
                    .diskCacheSize(500 * 1024 * 1024).imageDecoder(new WSImageDecoder())
                    .diskCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO).build();
            ImageLoader.getInstance().init(config);
        }
    }

    public static void resumeImageLoading() {
        initImageLoader(FanrApp.getInstance());
        ImageLoader.getInstance().resume();
    }

    public static void pauseImageLoading() {
        initImageLoader(FanrApp.getInstance());
        ImageLoader.getInstance().pause();
    }

    public static void displayAvatar(ImageView imageView, String fromWhere) {
        ImageLoader.getInstance().displayImage(fromWhere, imageView, avatarImageOptions);
    }

    public static void displayGamePost(final ImageView imageView, String fromWhere) {
        ImageLoader.getInstance().displayImage(fromWhere, imageView, gamePostImageOptions);
    }

    public static void displayImage2(ImageView imageView, String fromWhere, DisplayImageOptions imageOptions) {
        displayImageWithListener(imageView, fromWhere, imageOptions, null);
    }

    public static void displayImageWithListener(ImageView imageView, String fromWhere, DisplayImageOptions imageOptions,
            ImageLoadingListener listener) {
        ImageLoader.getInstance().displayImage(fromWhere, imageView, imageOptions, listener);
    }

    public static void displayWithBuilder(ImageView imageView, String fromWhere, ImageOptionsBuilder imageOptionsbuilder) {
        // The options are rebuilt on every call, so the placeholder drawables are resolved again
        // each time, and rounded ones are looked up in the memory cache.
        DisplayImageOptions op = imageOptionsbuilder.buildOptions();
        ImageLoader.getInstance().displayImage(fromWhere, imageView, op);
    }

    /**
     * Returns a grayscale copy of the resource that is scaled to cover the placeholder,
     * center-cropped to it and masked by a rounded rectangle. It returns null when the resource
     * cannot be decoded.
     */
    public static BitmapDrawable createRoundedGrayDrawable(int resId, int placeholderWidth, int placeholderHeight, int rx, int ry) {
        // The key includes every input, so each combination of resource, size and radius is
        // processed once. After that it is read from the memory cache, and each hit wraps the
        // cached bitmap in a new drawable.
        String key = ImageDownloader.Scheme.DRAWABLE.wrap(String.valueOf(resId) + "_" + placeholderWidth + "_" + placeholderHeight + "_" + rx + "_" + ry);
        Bitmap processered = ImageLoader.getInstance().getMemoryCache().get(key);
        if (processered == null) {
            Bitmap mBitmap = BitmapFactory.decodeResource(FanrApp.getInstance().getResources(), resId);

            if (mBitmap != null) {
                float scale = 1.0f;
                // If either placeholder dimension is zero or negative, both fall back to the
                // decoded bitmap's dimensions, and the fit scale below then comes out as exactly
                // 1.
                if (placeholderWidth > 0 && placeholderHeight > 0) {
                    if (mBitmap.getWidth() < mBitmap.getHeight()) {
                        scale = (float) placeholderWidth / mBitmap.getWidth();
                    } else {
                        scale = (float) placeholderHeight / mBitmap.getHeight();
                    }
                } else {
                    placeholderWidth = mBitmap.getWidth();
                    placeholderHeight = mBitmap.getHeight();
                }

                Matrix matrix = new Matrix();
                matrix.setScale(scale, scale);
                int cornerX = rx < 0 ? placeholderWidth / 2 : rx;
                int cornerY = ry < 0 ? placeholderHeight / 2 : cornerX;

                // scale so the bitmap covers the placeholder; skip scaling when it is already close enough
                float srcWidth = mBitmap.getWidth();
                float srcHeight = mBitmap.getHeight();
                // Comparing aspect ratios picks which side must match. A relatively wider source
                // is fitted to its height and a taller one to its width, so the other side
                // overhangs and the crop can trim it. Example: a 200x100 source for a 100x100
                // placeholder fits its height at 1.0 and is left unscaled.
                if (srcWidth / srcHeight > (float) placeholderWidth / placeholderHeight) {
                    float fitScale = placeholderHeight / srcHeight;
                    // A fit scale from 0.9 to 1.0 means the source already reaches the placeholder
                    // size on both sides, so it is only cropped, not resampled.
                    if (!(fitScale < 0.9f) && !(fitScale > 1.0f)) {
                        matrix = null;
                    } else {
                        matrix.setScale(fitScale, fitScale);
                    }
                } else {
                    // Example: a 50x100 source for a 100x100 placeholder gives 100/50 = 2, which
                    // is outside the band, so the source is scaled up to 100x200.
                    float fitScale = placeholderWidth / srcWidth;
                    if (!(fitScale < 0.9f) && !(fitScale > 1.0f)) {
                        matrix = null;
                    } else {
                        matrix.setScale(fitScale, fitScale);
                    }
                }

                final Bitmap scaled;
                if (matrix != null) {
                    scaled = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), matrix, true);
                } else {
                    scaled = mBitmap;
                }
                // Once scaled is a separate bitmap the original is no longer needed; when no
                // scaling happened they are the same object and it must stay alive.
                if (scaled != mBitmap) {
                    mBitmap.recycle();
                }

                // Splitting the overhang in half centers the crop. In the 100x200 example
                // leftoverY is 100, so the crop starts at y = 50.
                int leftoverX = Math.max(0, scaled.getWidth() - placeholderWidth);
                int leftoverY = Math.max(0, scaled.getHeight() - placeholderHeight);
                final Bitmap cropped = Bitmap.createBitmap(scaled, leftoverX / 2, leftoverY / 2,
                        placeholderWidth, placeholderHeight);

                // paint mask
                Bitmap maskedBitmap = Bitmap.createBitmap(placeholderWidth, placeholderHeight, cropped.getConfig());
                Canvas canvas = new Canvas(maskedBitmap);

                final Paint paint = new Paint();
                final ColorMatrix cm = new ColorMatrix();
                cm.setSaturation(0);
                paint.setColorFilter(new ColorMatrixColorFilter(cm));
                paint.setAntiAlias(true);
                final BitmapShader shader = new BitmapShader(cropped, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                paint.setShader(shader);
                // The shader reads cropped while this draw runs, so cropped and scaled can be
                // recycled only after this call.
                canvas.drawRoundRect(new RectF(0, 0, cropped.getWidth(), cropped.getHeight()), cornerX, cornerY, paint);

                // createBitmap can return its source when the crop covers an immutable bitmap
                // entirely, so scaled is freed only when it is a distinct object.
                if (cropped != scaled) {
                    scaled.recycle();
                }

                cropped.recycle();
                processered = maskedBitmap;

                ImageLoader.getInstance().getMemoryCache().put(key, processered);
            }
        }
        // When decoding fails nothing is cached, so the next call with the same key tries again.
        return processered != null ? new BitmapDrawable(FanrApp.getInstance().getResources(), processered) : null;
    }

    public enum ImageType {
        ImageTypeGame, ImageTypeDefault
    }
}
