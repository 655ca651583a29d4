package com.braroro.aicoolgo.photo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** Decodes image files at a reduced size. */
public class ImageUtils {

    /**
     * Decodes {@code path} down-sampled by a power of two: at least as far as needed to stay within
     * {@code maxNumOfPixels} pixels, and further while the shorter side stays at least
     * {@code minSideLength} long (a value of 0 or less drops that limit). Returns null when the
     * file is missing, not an image, or too large to decode.
     */
    public static Bitmap tryGetBitmap(String path, int minSideLength, int maxNumOfPixels) {
        if (path == null || path.isEmpty()) {
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                return null;
            }
            options.inSampleSize = sampleSize(options.outWidth, options.outHeight, minSideLength, maxNumOfPixels);
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    private static int sampleSize(int width, int height, int minSideLength, int maxNumOfPixels) {
        int sample = 1;
        if (maxNumOfPixels > 0) {
            while ((long) (width / sample) * (height / sample) > maxNumOfPixels) {
                sample *= 2;
            }
        }
        if (minSideLength > 0) {
            int shorter = Math.min(width, height);
            while (shorter / (sample * 2) >= minSideLength) {
                sample *= 2;
            }
        }
        return sample;
    }
}
