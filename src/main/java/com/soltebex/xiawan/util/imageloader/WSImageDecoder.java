/*
 * Decodes images for the loader and, after subsampling, combines the exact-size scale, a
 * horizontal flip and the rotation into one matrix. For crop-type views it also cuts out the
 * centered region that matches the target's aspect ratio and applies the matrix to that region in
 * the same createBitmap call. For other views the matrix is applied to the whole bitmap. The input
 * bitmap is recycled whenever a different bitmap is returned.
 */
package com.soltebex.xiawan.util.imageloader;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.decode.ImageDecodingInfo;
import com.nostra13.universalimageloader.utils.ImageSizeUtils;
import com.nostra13.universalimageloader.utils.L;

public class WSImageDecoder extends BaseImageDecoder {

    public WSImageDecoder() {
        // Passing false turns off the base class's logging flag, so the L.d calls below are
        // skipped.
        super(false);
    }

    @Override
    protected Bitmap considerExactScaleAndOrientatiton(Bitmap subsampledBitmap, ImageDecodingInfo decodingInfo, int rotation,
            boolean flipHorizontal) {
        // The later steps use post calls, so the scale is applied first, then the flip, then the
        // rotation.
        Matrix m = new Matrix();
        // Scale to exact size if need
        ImageScaleType scaleType = decodingInfo.getImageScaleType();
        if (scaleType == ImageScaleType.EXACTLY || scaleType == ImageScaleType.EXACTLY_STRETCHED) {
            ImageSize srcSize = new ImageSize(subsampledBitmap.getWidth(), subsampledBitmap.getHeight(), rotation);
            // The last argument is true only for EXACTLY_STRETCHED. A result of exactly 1 leaves
            // the matrix as identity.
            float scale = ImageSizeUtils.computeImageScale(srcSize, decodingInfo.getTargetSize(), decodingInfo.getViewScaleType(),
                    scaleType == ImageScaleType.EXACTLY_STRETCHED);
            if (Float.compare(scale, 1f) != 0) {
                m.setScale(scale, scale);

                if (loggingEnabled) {
                    L.d("Scale subsampled image (%1$s) to %2$s (scale = %3$.5f) [%4$s]", srcSize, srcSize.scale(scale), scale,
                            decodingInfo.getImageKey());
                }
            }
        }
        // Flip bitmap if need
        if (flipHorizontal) {
            m.postScale(-1, 1);

            if (loggingEnabled) L.d("Flip image horizontally [%s]", decodingInfo.getImageKey());
        }
        // Rotate bitmap if need
        if (rotation != 0) {
            m.postRotate(rotation);

            if (loggingEnabled) L.d("Rotate image on %1$d° [%2$s]", rotation, decodingInfo.getImageKey());
        }

        Bitmap finalBitmap = subsampledBitmap;
        if (decodingInfo.getViewScaleType() == ViewScaleType.CROP) {
            // This is the target width divided by its height, not a scale factor. It is inverted for
            // a quarter-turn rotation, because the crop is taken before the rotation is applied.
            float scale = (float) decodingInfo.getTargetSize().getWidth() / (float) decodingInfo.getTargetSize().getHeight();
            if (rotation % 180 != 0) scale = 1f / scale;
            // Example: a 100x50 target with no rotation gives 2. A 400x400 source is not wider
            // than that, so a full-width band 200 high starting at y = 100 is kept. With a
            // 90-degree rotation the ratio is 0.5, so a band 200 wide starting at x = 100 is kept,
            // and the rotation turns it into a 2:1 image.
            if ((float) subsampledBitmap.getWidth() / subsampledBitmap.getHeight() > scale) {
                int targetWidth = (int) (subsampledBitmap.getHeight() * scale);
                finalBitmap = Bitmap.createBitmap(subsampledBitmap, (subsampledBitmap.getWidth() - targetWidth) / 2, 0, targetWidth,
                        subsampledBitmap.getHeight(), m, true);
            } else {
                int targetHeight = (int) ((float) subsampledBitmap.getWidth() / scale);
                finalBitmap = Bitmap.createBitmap(subsampledBitmap, 0, (subsampledBitmap.getHeight() - targetHeight) / 2, subsampledBitmap.getWidth(),
                        targetHeight, m, true);
            }
            if (loggingEnabled) L.d("Image: %1$s create with width %2$d and height %3$d", decodingInfo.getImageUri(), finalBitmap.getWidth(),
                    finalBitmap.getHeight());

        } else {
            // Even views that are not crop-type go through createBitmap so the matrix is applied.
            // With an identity matrix the result can be the input itself.
            finalBitmap = Bitmap.createBitmap(subsampledBitmap, 0, 0, subsampledBitmap.getWidth(), subsampledBitmap.getHeight(), m, true);
        }
        if (finalBitmap != subsampledBitmap) {
            subsampledBitmap.recycle();
        }
        return finalBitmap;
    }
}
