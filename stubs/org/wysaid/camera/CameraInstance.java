/*
 * Stand-in for the GPU image library's CameraInstance, which is not served on Maven Central. It
 * wraps android.hardware.Camera (Robolectric's ShadowCamera in this project's host) as a
 * single instance shared by the camera views.
 */
package org.wysaid.camera;

import android.hardware.Camera;

public class CameraInstance {
    private static CameraInstance instance;

    private Camera camera;

    public static synchronized CameraInstance getInstance() {
        if (instance == null) {
            instance = new CameraInstance();
        }
        return instance;
    }

    /** Opens the first camera with the given facing; false when none could be opened. */
    public synchronized boolean tryOpenCamera(int cameraFacing) {
        stopCamera();
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int id = 0; id < Camera.getNumberOfCameras() && camera == null; id++) {
                Camera.getCameraInfo(id, info);
                if (info.facing == cameraFacing) {
                    camera = Camera.open(id);
                }
            }
            if (camera == null && cameraFacing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                camera = Camera.open();
            }
        } catch (RuntimeException e) {
            camera = null;
        }
        return camera != null;
    }

    public synchronized void stopCamera() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    public boolean isCameraOpened() {
        return camera != null;
    }

    public Camera getCameraDevice() {
        return camera;
    }

    public Camera.Parameters getParams() {
        return camera == null ? null : camera.getParameters();
    }

    public void setFocusMode(String focusMode) {
        if (camera != null) {
            Camera.Parameters params = camera.getParameters();
            params.setFocusMode(focusMode);
            camera.setParameters(params);
        }
    }

    public void setFlashMode(String flashMode) {
        if (camera != null) {
            Camera.Parameters params = camera.getParameters();
            params.setFlashMode(flashMode);
            camera.setParameters(params);
        }
    }

    public void focusAtPoint(Camera.AutoFocusCallback callback) {
        if (camera != null) {
            camera.autoFocus(callback);
        }
    }
}
