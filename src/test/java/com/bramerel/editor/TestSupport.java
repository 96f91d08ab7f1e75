package com.bramerel.editor;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** Pictures, touches and looper steps shared by the tests. */
public class TestSupport {

    /** Runs posted work, delayed steps and whole animations. */
    public static void idle() {
        // Advances the main looper's clock by two seconds, so everything due in that window runs,
        // including delays and animations shorter than that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** A w x h picture, red in its top-left quarter and blue elsewhere. */
    public static Bitmap picture(int w, int h) {
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.BLUE);
        // Integer halves make the red block the smaller part for odd sizes: 5x3 gives red at x
        // 0-1, y 0.
        for (int y = 0; y < h / 2; y++) {
            for (int x = 0; x < w / 2; x++) {
                bmp.setPixel(x, y, Color.RED);
            }
        }
        return bmp;
    }

    public static File pictureFile(File dir, int w, int h) throws Exception {
        // Each call creates a new, uniquely named file in dir, so repeated pictures never
        // overwrite each other.
        File file = File.createTempFile("picture", ".png", dir);
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture(w, h).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    public static Bitmap shown(ImageView view) {
        // Throws ClassCastException if the view's drawable is not a BitmapDrawable, and
        // NullPointerException if it has none.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    public static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are equal and meta state is zero; the caller picks the action.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // recycle returns the event to the pool after dispatch, so the event must not be used
        // afterwards.
        event.recycle();
    }

    public static void click(View panel, int id) {
        panel.findViewById(id).performClick();
        idle();
    }

    public static void swipe(View view, float from, float to) {
        // Sends only a down and an up at y = 10, with no move events in between; x alone carries
        // the distance and direction.
        touch(view, MotionEvent.ACTION_DOWN, from, 10);
        touch(view, MotionEvent.ACTION_UP, to, 10);
        idle();
    }
}
