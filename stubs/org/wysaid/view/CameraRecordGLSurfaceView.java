/*
 * Stand-in for the GPU image library's CameraRecordGLSurfaceView (camera preview with video
 * recording), which is not served on Maven Central. Recording is not rebuilt.
 */
package org.wysaid.view;

import android.content.Context;
import android.util.AttributeSet;

public class CameraRecordGLSurfaceView extends CameraGLSurfaceView {

    public CameraRecordGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void presetRecordingSize(int width, int height) {
    }
}
