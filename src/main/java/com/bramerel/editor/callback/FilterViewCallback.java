/*
 * Receives a Bitmap through its single onSetImage method.
 */
package com.bramerel.editor.callback;

import android.graphics.Bitmap;

public interface FilterViewCallback {
    void onSetImage(Bitmap bitmap);
}
