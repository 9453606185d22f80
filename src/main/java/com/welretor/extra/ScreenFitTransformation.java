package com.welretor.extra;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

/**
 * Scales a loaded bitmap to the screen width, keeping its aspect ratio. Whenever a new bitmap is
 * returned the source is recycled, as Picasso requires.
 */
public class ScreenFitTransformation implements Transformation {

    private int mScreenWidth;
    /**
     * Whether a bitmap narrower than the screen is enlarged too; otherwise it is returned as it is
     * and only wider ones shrink.
     */
    private boolean mEnlarge;

    public ScreenFitTransformation(int screenWidth, boolean enlarge) {
        mScreenWidth = screenWidth;
        mEnlarge = enlarge;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        if (source.getWidth() == mScreenWidth || (source.getWidth() < mScreenWidth && !mEnlarge))
            return source;
        int height = (int) Math.round((double) source.getHeight() * mScreenWidth / source.getWidth());
        Bitmap result = Bitmap.createScaledBitmap(source, mScreenWidth, Math.max(height, 1), true);
        if (result != source)
            source.recycle();
        return result;
    }

    @Override
    public String key() {
        return "screenFit(" + mScreenWidth + "," + mEnlarge + ")";
    }
}
