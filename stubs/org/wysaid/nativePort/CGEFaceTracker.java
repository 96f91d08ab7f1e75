/*
 * Stand-in for the GPU image library's native face tracker (not served on Maven Central). The
 * face comes from android.media.FaceDetector through ImageUtil, and the feature points are placed
 * from its midpoint and eye distance.
 */
package org.wysaid.nativePort;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.media.FaceDetector;

import org.wysaid.myUtils.ImageUtil;

public class CGEFaceTracker {

    /** Points stay at 0,0 when no face is found. */
    public static class FaceResultSimple {
        public PointF leftEyePos = new PointF();
        public PointF rightEyepos = new PointF();
        public PointF nosePos = new PointF();
        public PointF mouthPos = new PointF();
        public PointF jawPos = new PointF();
    }

    public static CGEFaceTracker createFaceTracker() {
        return new CGEFaceTracker();
    }

    public FaceResultSimple detectFaceWithSimpleResult(Bitmap bmp, boolean drawFeature) {
        FaceResultSimple result = new FaceResultSimple();
        ImageUtil.FaceRects rects = ImageUtil.findFaceByBitmap(bmp, 1);
        if (rects != null && rects.numOfFaces > 0) {
            FaceDetector.Face face = rects.faces[0];
            PointF mid = new PointF();
            face.getMidPoint(mid);
            float eyes = face.eyesDistance();
            result.leftEyePos.set(mid.x - eyes / 2, mid.y);
            result.rightEyepos.set(mid.x + eyes / 2, mid.y);
            result.nosePos.set(mid.x, mid.y + eyes / 2);
            result.mouthPos.set(mid.x, mid.y + eyes);
            result.jawPos.set(mid.x, mid.y + eyes * 1.5f);
        }
        return result;
    }

    public void release() {
    }
}
