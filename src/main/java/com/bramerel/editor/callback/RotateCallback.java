/*
 * Rotate, cancel and save actions that each return a Bitmap, plus an image getter and setter.
 */
package com.bramerel.editor.callback;

import android.graphics.Bitmap;

public interface RotateCallback {
    Bitmap onClickRotate();
    Bitmap onClickCancel();
    Bitmap onSave();
    Bitmap getImage();
    void setImage(Bitmap bitmap);
}
