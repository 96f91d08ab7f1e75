/*
 * Stand-in for the image cropper library's CropImageView, which is not served on Maven Central.
 * A small working cropper: it shows the bitmap fitted to the view, a drag from one corner to the
 * other sets the crop window (at first the whole picture), and getCroppedImage returns the pixels
 * inside the window.
 */
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class CropImageView extends ImageView {

    private final Paint outline = new Paint();
    private Bitmap bitmap;
    /** The crop window in bitmap pixels. */
    private final RectF window = new RectF();
    private float startX, startY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        outline.setStyle(Paint.Style.STROKE);
        outline.setStrokeWidth(3.0f);
        outline.setColor(Color.WHITE);
    }

    @Override
    public void setImageBitmap(Bitmap bmp) {
        bitmap = bmp;
        window.set(0, 0, bmp.getWidth(), bmp.getHeight());
        super.setImageBitmap(bmp);
    }

    /** Maps bitmap pixels to view coordinates through the image matrix. */
    private Matrix bitmapToView() {
        Matrix matrix = new Matrix(getImageMatrix());
        matrix.preScale((float) getDrawable().getIntrinsicWidth() / bitmap.getWidth(),
                (float) getDrawable().getIntrinsicHeight() / bitmap.getHeight());
        matrix.postTranslate(getPaddingLeft(), getPaddingTop());
        return matrix;
    }

    private float[] toBitmap(float x, float y) {
        Matrix inverse = new Matrix();
        bitmapToView().invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        point[0] = Math.max(0, Math.min(bitmap.getWidth(), point[0]));
        point[1] = Math.max(0, Math.min(bitmap.getHeight(), point[1]));
        return point;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float[] point = toBitmap(event.getX(), event.getY());
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startX = point[0];
            startY = point[1];
        } else {
            window.set(Math.min(startX, point[0]), Math.min(startY, point[1]),
                    Math.max(startX, point[0]), Math.max(startY, point[1]));
            invalidate();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null) {
            RectF shown = new RectF(window);
            bitmapToView().mapRect(shown);
            canvas.drawRect(shown, outline);
        }
    }

    public Bitmap getCroppedImage() {
        int left = Math.round(window.left);
        int top = Math.round(window.top);
        int width = Math.max(1, Math.round(window.right) - left);
        int height = Math.max(1, Math.round(window.bottom) - top);
        return Bitmap.createBitmap(bitmap, left, top, width, height);
    }
}
