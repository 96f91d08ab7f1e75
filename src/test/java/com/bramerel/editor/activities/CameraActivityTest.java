/*
 * Robolectric tests for the camera screen, reached the way a user reaches it: the editor's camera
 * button starts an intent, and that intent is then used to build CameraActivity. The first test
 * walks through filter picking by row tap and by swipe, the custom-effect panel, the flash cycle,
 * switching cameras, tap-to-focus and closing. The second checks that a taken photo is saved at
 * the save size, announced by broadcast and opened in the editor, and that a failed capture shows
 * a toast. Both tests rely on the two shadow cameras registered in start before the activity
 * opens.
 */
package com.bramerel.editor.activities;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.bramerel.editor.Configs;
import com.bramerel.editor.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;
import org.wysaid.camera.CameraInstance;
import org.wysaid.cgeDemo.R;
import org.wysaid.view.CameraRecordGLSurfaceView;

import static com.bramerel.editor.TestSupport.idle;
import static com.bramerel.editor.TestSupport.shown;
import static com.bramerel.editor.TestSupport.swipe;
import static com.bramerel.editor.TestSupport.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraActivityTest {
    private CameraActivity activity;
    private CameraRecordGLSurfaceView cameraView;
    private RecyclerView effects;

    @Before
    public void start() {
        // Registers a back camera as id 0 and a front camera as id 1, so the switch button has a
        // second id to open.
        for (int facing = 0; facing < 2; facing++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facing;
            ShadowCamera.addCameraInfo(facing, info);
        }
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class).setup().get();
        editor.findViewById(R.id.btnCamera).performClick();
        // Reuses the exact intent the editor started, so any extras it sets reach the camera
        // screen.
        Intent open = shadowOf(editor).getNextStartedActivity();
        activity = Robolectric.buildActivity(CameraActivity.class, open).setup().get();
        cameraView = activity.findViewById(R.id.myGLSurfaceView);
        effects = activity.findViewById(R.id.rcEffect);
        idle();
    }

    private void click(int id) {
        TestSupport.click(activity.getWindow().getDecorView(), id);
    }

    /**
     * A row counts as chosen when its preview image is gone, which is how this screen marks the
     * selected row.
     */
    private boolean highlighted(int row) {
        return effects.getChildAt(row).findViewById(R.id.imgPreview).getVisibility() == View.GONE;
    }

    @Test
    public void cameraScreenFiltersFlashSwitchFocusAndClose() {
        // The back camera, id 0, is opened first.
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        click(R.id.btnEffect);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_effect).getVisibility());
        // One row per preset, including the empty no-filter entry.
        assertEquals(Configs.EFFECT_CONFIGS.length, effects.getAdapter().getItemCount());

        effects.getChildAt(3).findViewById(R.id.imgPreview).performClick();
        idle();
        assertEquals(Configs.EFFECT_CONFIGS[3], cameraView.getFilterConfig());
        assertTrue(highlighted(3));

        // The next asserts pin down the swipe behavior: starting from row 3, two leftward swipes
        // from x 300 to x 100 give presets 0 and then 1, and the highlight follows.
        swipe(cameraView, 300, 100);
        assertEquals(Configs.EFFECT_CONFIGS[0], cameraView.getFilterConfig());
        swipe(cameraView, 300, 100);
        assertEquals(Configs.EFFECT_CONFIGS[1], cameraView.getFilterConfig());
        assertTrue(highlighted(1) && !highlighted(3));

        // The custom button on row 1 opens the effect frame; saving keeps preset 1, and cancelling
        // afterwards clears the camera filter to the empty config.
        effects.getChildAt(1).findViewById(R.id.btnCustom).performClick();
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.glviewFrameLayout).getVisibility());
        click(R.id.btnSaveEffect);
        assertEquals(Configs.EFFECT_CONFIGS[1], cameraView.getFilterConfig());
        click(R.id.btnCancelEffect);
        assertEquals("", cameraView.getFilterConfig());

        // Five taps cover the four-mode cycle auto, on, off, torch and then wrap back to auto;
        // each tap checks both the camera parameter and the icon.
        String[] modes = {Camera.Parameters.FLASH_MODE_AUTO, Camera.Parameters.FLASH_MODE_ON,
                Camera.Parameters.FLASH_MODE_OFF, Camera.Parameters.FLASH_MODE_TORCH, Camera.Parameters.FLASH_MODE_AUTO};
        int[] icons = {R.drawable.ic_flash_auto, R.drawable.ic_flash_on, R.drawable.ic_flash_off,
                R.drawable.ic_flash_touch, R.drawable.ic_flash_auto};
        ImageView flash = activity.findViewById(R.id.btnFlash);
        for (int i = 0; i < modes.length; i++) {
            click(R.id.btnFlash);
            assertEquals(modes[i], CameraInstance.getInstance().getParams().getFlashMode());
            // Compares the pixel at (24, 24) of the shown bitmap with the same pixel of the
            // expected drawable, rather than comparing drawable objects.
            int expected = ((BitmapDrawable) activity.getResources().getDrawable(icons[i])).getBitmap().getPixel(24, 24);
            assertEquals(expected, shown(flash).getPixel(24, 24));
        }

        click(R.id.btnRotateCamera);
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());

        // A touch on the preview must request autofocus; after the callback reports failure, the
        // focus mode is expected to be continuous video.
        touch(cameraView, MotionEvent.ACTION_DOWN, 10, 10);
        Camera camera = CameraInstance.getInstance().getCameraDevice();
        assertTrue(shadowOf(camera).hasRequestedAutoFocus());
        shadowOf(camera).invokeAutoFocusCallback(false, camera);
        assertEquals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO, CameraInstance.getInstance().getParams().getFocusMode());

        click(R.id.btnClose);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void takenPhotoIsSavedAndOpenedInTheEditor() {
        click(R.id.btnTakePhoto);
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditorActivity.class.getName(), edit.getComponent().getClassName());
        Uri uri = Uri.parse(edit.getStringExtra("uri"));
        // The saved file is decoded from the path in the "uri" extra and must have the save width.
        assertEquals(Configs.save_img_width, BitmapFactory.decodeFile(uri.getPath()).getWidth());
        // The first broadcast carries the saved photo's uri.
        assertEquals(uri, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getData());
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, edit).setup().get();
        assertEquals(Configs.save_img_height, shown((ImageView) editor.findViewById(R.id.mainImageView)).getHeight());
        // With no filter chosen the picture config stays empty; after row 3 is chosen, the next
        // capture uses preset 3.
        assertEquals("", cameraView.getPictureConfig());
        click(R.id.btnEffect);
        effects.getChildAt(3).findViewById(R.id.imgPreview).performClick();
        click(R.id.btnTakePhoto);
        assertEquals(Configs.EFFECT_CONFIGS[3], cameraView.getPictureConfig());

        // Once the camera is stopped, a capture must fail and show the toast.
        CameraInstance.getInstance().stopCamera();
        click(R.id.btnTakePhoto);
        assertEquals("Take picture failed!", ShadowToast.getTextOfLatestToast());
    }
}
