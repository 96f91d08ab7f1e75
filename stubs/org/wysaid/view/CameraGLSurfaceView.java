/*
 * Stand-in for the GPU image library's CameraGLSurfaceView, which previews the camera through
 * OpenGL filters and is not served on Maven Central. The camera is opened on onResume through
 * CameraInstance; nothing is rendered, and a taken picture is a plain frame of the set size.
 */
package org.wysaid.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceView;

import org.wysaid.camera.CameraInstance;

public class CameraGLSurfaceView extends SurfaceView {

    public interface OnCreateCallback {
        void createOver(boolean eventResult);
    }

    public interface TakePictureCallback {
        void takePictureOK(Bitmap bmp);
    }

    public interface ReleaseOKCallback {
        void releaseOK();
    }

    private boolean cameraForward = false;
    private OnCreateCallback onCreateCallback;
    private int pictureWidth = 640;
    private int pictureHeight = 480;
    private String filterConfig = "";
    private String pictureConfig;

    public CameraGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraInstance cameraInstance() {
        return CameraInstance.getInstance();
    }

    /** true selects the front camera for the next opening. */
    public void presetCameraForward(boolean isFront) {
        cameraForward = isFront;
    }

    public void setFitFullView(boolean fit) {
    }

    public void setPictureSize(int width, int height, boolean isBigger) {
        pictureWidth = width;
        pictureHeight = height;
    }

    public void setOnCreateCallback(OnCreateCallback callback) {
        onCreateCallback = callback;
    }

    public void setFilterWithConfig(String config) {
        filterConfig = config;
    }

    public String getFilterConfig() {
        return filterConfig;
    }

    /** The filter config that the last takePicture was given. */
    public String getPictureConfig() {
        return pictureConfig;
    }

    public void onResume() {
        boolean opened = cameraInstance().tryOpenCamera(cameraForward
                ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK);
        if (onCreateCallback != null) {
            onCreateCallback.createOver(opened);
        }
    }

    public void onPause() {
    }

    public void switchCamera() {
        cameraForward = !cameraForward;
        onResume();
    }

    public boolean setFlashLightMode(String mode) {
        cameraInstance().setFlashMode(mode);
        return cameraInstance().isCameraOpened();
    }

    /** x and y are fractions of the view's size. */
    public void focusAtPoint(float x, float y, Camera.AutoFocusCallback callback) {
        cameraInstance().focusAtPoint(callback);
    }

    /** Hands the callback a frame of the picture size, or null when no camera is open. */
    public void takePicture(TakePictureCallback callback, Camera.ShutterCallback shutterCallback,
                            String config, float intensity, boolean isFrontMirror) {
        pictureConfig = config;
        if (!cameraInstance().isCameraOpened()) {
            callback.takePictureOK(null);
            return;
        }
        callback.takePictureOK(Bitmap.createBitmap(pictureWidth, pictureHeight, Bitmap.Config.ARGB_8888));
    }

    public void release(ReleaseOKCallback callback) {
        if (callback != null) {
            callback.releaseOK();
        }
    }
}
