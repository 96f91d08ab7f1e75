/*
 * Builds a rotate-and-flip panel that works on a bitmap given through setImage and reports each
 * edited result to ClickCallback. Rotations keep a running angle and always rebuild bitmapRotated
 * from the unchanged bitmap, while flips transform the current bitmapRotated. As a result, a
 * rotation made after a flip replaces the flipped image with a freshly rotated copy of the
 * original. Close rebuilds the unrotated image for onCancel, and save hands out bitmapRotated. The
 * RotateCallback getters return either the original or the edited bitmap. setImage and onCallback
 * must both be called before any button is used.
 */
package com.bramerel.editor.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.bramerel.editor.callback.RotateCallback;

import org.wysaid.cgeDemo.R;

public class RotateView extends RelativeLayout implements RotateCallback {

    private LayoutInflater mInflater;
    private Context mcontext;
    private LinearLayout btnRotateLeft;
    private LinearLayout layout_rotate;
    private LinearLayout btnRotateRight;
    private LinearLayout btnRotate180;
    private LinearLayout btnFlipVertical;
    private LinearLayout btnFlipHorizontal;
    private ImageView btnCloseRotate;
    private ImageView btnSaveRotate;
    private LinearLayout layout_save;

    ClickCallback clickCallback;
    /**
     * bitmap is the untouched source, and bitmapRotated holds the current edited result that is
     * handed to the host.
     */
    Bitmap bitmap, bitmapRotated;

    public interface ClickCallback {
        void onClickItem(Bitmap bitmap);

        void onCancel(Bitmap bitmap);

        void onSave(Bitmap bitmap);
    }

    public RotateView(Context context) {
        super(context);
        this.mcontext = context;
        mInflater = LayoutInflater.from(mcontext);
    }

    public RotateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mcontext = context;
        mInflater = LayoutInflater.from(mcontext);
        initView();
    }

    public RotateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mcontext = context;
        mInflater = LayoutInflater.from(mcontext);
        initView();
    }

    public void initView() {


        View myView = mInflater.inflate(R.layout.layout_rotate_view, this, true);
        btnRotateLeft = myView.findViewById(R.id.btnRotateLeft);
        layout_rotate = myView.findViewById(R.id.layout_rotate);
        btnRotateRight = myView.findViewById(R.id.btnRotateRight);
        btnRotate180 = myView.findViewById(R.id.btnRotate180);
        btnFlipVertical = myView.findViewById(R.id.btnFlipVertical);
        btnFlipHorizontal = myView.findViewById(R.id.btnFlipHorizontal);
        btnCloseRotate = myView.findViewById(R.id.btnCloseRotate);
        btnSaveRotate = myView.findViewById(R.id.btnSaveRotate);
        layout_save = myView.findViewById(R.id.layout_save);

        // The two panel listeners make the panels clickable, so taps on them do not pass through
        // to views beneath.
        layout_rotate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        layout_save.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        btnRotateLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Adds 270, three quarter turns, which looks like a quarter turn opposite to the
                // right button. 360 is subtracted only when the angle was already above 360 before
                // adding, so the stored value can exceed 360: from 0, taps give 270, 540, then
                // 450. Matrix rotation repeats every full turn, so 540 draws like 180.
                if (rotate > 360) {
                    rotate = rotate + 270;
                    rotate = rotate - 360;
                } else {
                    rotate = rotate + 270;
                }
                onRotate(rotate);
                clickCallback.onClickItem(bitmapRotated);
            }
        });
        btnRotateRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Adds 90 and wraps only when the total passes 360, so 360 itself is kept: 270
                // becomes 360, and the next tap gives 90.
                rotate = rotate + 90;
                if (rotate > 360) {
                    rotate = rotate - 360;
                }
                onRotate(rotate);
                clickCallback.onClickItem(bitmapRotated);
            }
        });
        // Close resets the angle and rebuilds bitmapRotated from bitmap before passing it to
        // onCancel.
        btnCloseRotate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                rotate = 0;
                onRotate(rotate);
                clickCallback.onCancel(bitmapRotated);
            }
        });
        btnSaveRotate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                clickCallback.onSave(bitmapRotated);
            }
        });
        // Copies only when a bitmap was set before initView; otherwise setImage fills
        // bitmapRotated later.
        if (bitmap != null) {
            bitmapRotated = bitmap;
        }
        btnRotate180.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Adds 180 with the same above-360 check as the left button: from 270 it gives
                // 450, and from 450 it gives 270.
                if (rotate > 360) {
                    rotate = rotate + 180;
                    rotate = rotate - 360;
                } else {
                    rotate = rotate + 180;
                }
                onRotate(rotate);
                clickCallback.onClickItem(bitmapRotated);
            }
        });
        btnFlipVertical.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the current result rather than the source, so two vertical flips cancel
                // out and a flip stacks on the current rotation.
                bitmapRotated = flip(bitmapRotated, false);
                clickCallback.onClickItem(bitmapRotated);
            }
        });
        btnFlipHorizontal.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                bitmapRotated = flip(bitmapRotated, true);
                clickCallback.onClickItem(bitmapRotated);
            }
        });
        layout_save.setVisibility(View.GONE);
        layout_rotate.setVisibility(View.GONE);

    }

    /**
     * Visibility must be set before animating, since initView leaves both parts GONE.
     */
    public void show() {
        layout_save.setVisibility(VISIBLE);
        layout_rotate.setVisibility(VISIBLE);
        YoYo.with(Techniques.SlideInDown).duration(500).playOn(layout_save);
        YoYo.with(Techniques.SlideInUp).duration(500).playOn(layout_rotate);
    }

    /**
     * Animates the panel out over 500 ms but leaves the angle and bitmapRotated as they are.
     */
    public void hide() {
        YoYo.with(Techniques.SlideOutUp).duration(500).playOn(layout_save);
        YoYo.with(Techniques.SlideOutDown).duration(500).playOn(layout_rotate);
    }

    /**
     * false mirrors top to bottom (y scaled by -1), and true mirrors left to right. The result
     * comes from createBitmap with filtering on.
     */
    public static Bitmap flip(Bitmap bmp, boolean horizontal) {
        Matrix matrix = new Matrix();
        if (!horizontal) {
            matrix.preScale(1.0f, -1.0f);
        } else {
            matrix.preScale(-1.0f, 1.0f);
        }
        // With filtering on, pixels are smoothed wherever the matrix needs resampling; a pure
        // mirror keeps the original width and height.
        return Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
    }

    public void onCallback(ClickCallback callback) {
        this.clickCallback = callback;
    }

    /**
     * Running angle in degrees, reset to 0 by setImage and by close; not every button wraps it
     * into the range 0 to 360.
     */
    int rotate = 0;

    /**
     * Always rotates the source bitmap, never bitmapRotated, so each call starts from the
     * original. For a quarter or three-quarter turn the result swaps width and height; for
     * example, 400x300 becomes 300x400. bitmap must be set first, or the getWidth call fails.
     */
    private void onRotate(int rotate) {
        Matrix matrix = new Matrix();
        matrix.postRotate(rotate);
        bitmapRotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    @Override
    public void setImage(Bitmap bitmap) {
        // Stores the new source, exposes it unedited through bitmapRotated, and resets the angle
        // so the next rotation starts from 0.
        this.bitmap = bitmap;
        this.bitmapRotated = bitmap;
        rotate = 0;

    }

    @Override
    public Bitmap getImage() {
        return this.bitmap;
    }

    @Override
    public Bitmap onClickCancel() {
        return bitmap;
    }

    @Override
    public Bitmap onSave() {
        return bitmapRotated;
    }

    @Override
    public Bitmap onClickRotate() {
        return bitmapRotated;
    }
}
