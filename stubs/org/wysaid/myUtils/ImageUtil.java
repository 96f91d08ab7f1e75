/*
 * Stand-in for the GPU image library's ImageUtil (not served on Maven Central): saves bitmaps as
 * JPEG files in the Pictures folder and finds faces with android.media.FaceDetector.
 */
package org.wysaid.myUtils;

import android.graphics.Bitmap;
import android.media.FaceDetector;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtil {

    public static class FaceRects {
        public int numOfFaces;
        public FaceDetector.Face[] faces;
    }

    /** Returns the saved file's absolute path, or null when it could not be written. */
    public static String saveBitmap(Bitmap bmp) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File file = new File(dir, "cge_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            Log.e("libCGE_java", "saveBitmap failed", e);
            return null;
        }
        return file.getAbsolutePath();
    }

    /** FaceDetector takes RGB_565 bitmaps of even width, so the bitmap is converted first. */
    public static FaceRects findFaceByBitmap(Bitmap bmp, int maxFaces) {
        if (bmp == null) {
            return null;
        }
        try {
            Bitmap face = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth() & ~1, bmp.getHeight())
                    .copy(Bitmap.Config.RGB_565, false);
            FaceRects rects = new FaceRects();
            rects.faces = new FaceDetector.Face[maxFaces];
            rects.numOfFaces = new FaceDetector(face.getWidth(), face.getHeight(), maxFaces)
                    .findFaces(face, rects.faces);
            return rects;
        } catch (RuntimeException e) {
            Log.e("libCGE_java", "findFaceByBitmap failed", e);
            return null;
        }
    }
}
