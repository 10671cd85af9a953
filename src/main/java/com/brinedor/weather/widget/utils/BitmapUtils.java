package com.brinedor.weather.widget.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Loads the widget background images and scales them down for previews.
 */
public final class BitmapUtils {

    private BitmapUtils() {
    }

    public static Bitmap loadBitmap(String path) {
        // Returns null when the file is missing or can't be decoded.
        return BitmapFactory.decodeFile(path);
    }

    /** Scales the bitmap down by the factor, e.g. 500x250 by 2 gives 250x125. */
    public static Bitmap scaleBitmap(Bitmap bitmap, int factor) {
        // This is integer division. A factor of 0 throws ArithmeticException, and a factor larger
        // than a side gives 0, which createScaledBitmap rejects.
        return Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / factor, bitmap.getHeight() / factor, true);
    }
}
