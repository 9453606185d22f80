/*
 * Callback contract that lets the image list adapter report each successful image load by row
 * position and borrow its host's Context.
 */
package com.welretor.detailed;

import android.content.Context;

public interface OnImageProcessedListener {
    void onImageProcessed(int position);
    Context getContext();
}
