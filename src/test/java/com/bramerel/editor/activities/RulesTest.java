/*
 * Robolectric tests drive the editor and camera screens through their views and check the results
 * on screen and in the adapters. Each editor test builds a fresh EditorActivity over a generated
 * picture file in a temporary folder, so no state carries between cases. Pixel checks read the
 * bitmap shown in the main image view, and the camera test reads back the filter config kept by
 * the camera view.
 */
package com.bramerel.editor.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bramerel.editor.Configs;
import com.bramerel.editor.adapters.FilterCameraAdapter;
import com.bramerel.editor.adapters.FilterViewAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.wysaid.cgeDemo.R;
import org.wysaid.view.CameraRecordGLSurfaceView;

import static com.bramerel.editor.TestSupport.click;
import static com.bramerel.editor.TestSupport.idle;
import static com.bramerel.editor.TestSupport.pictureFile;
import static com.bramerel.editor.TestSupport.shown;
import static com.bramerel.editor.TestSupport.swipe;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics mode makes generated and shown bitmaps hold real pixels, which the colour checks
 * in the rotate test depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RulesTest {
    /**
     * Holds the picture files that pictureFile writes for each test; JUnit removes the folder
     * afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Starts the editor with a "uri" extra naming a new w by h picture, then idles so that pending
     * work finishes before views are read.
     */
    private EditorActivity editor(int w, int h) throws Exception {
        Intent intent = new Intent().putExtra("uri", Uri.fromFile(pictureFile(folder.getRoot(), w, h)).toString());
        EditorActivity activity = Robolectric.buildActivity(EditorActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    @Test
    public void calcIntensityClampsAtItsEndsAndMapsEachHalfLinearly() throws Exception {
        EditorActivity.AdjustConfig brightness = editor(4, 4).mAdjustConfigs[0];
        // Each pair is slider fraction then expected intensity: fractions below 0 or above 1 clamp
        // to the end values, and 0.25 falls halfway between the low end and the centre value.
        float[][] cases = {{-0.5f, -1}, {0, -1}, {0.25f, -0.5f}, {0.5f, 0}, {0.75f, 0.5f}, {1, 1}, {2, 1}};
        for (float[] c : cases) {
            assertEquals(c[1], brightness.calcIntensity(c[0]), 1e-6);
        }
        EditorActivity.AdjustConfig sharpen = editor(4, 4).mAdjustConfigs[3];
        // The two halves of this config have different slopes: a quarter above the centre gives
        // 5.0, but a quarter below gives only -0.5.
        assertEquals(5.0f, sharpen.calcIntensity(0.75f), 1e-6);
        assertEquals(-0.5f, sharpen.calcIntensity(0.25f), 1e-6);
    }

    @Test
    public void adjustSliderShowsItsOffsetFromTheCentre() throws Exception {
        EditorActivity activity = editor(4, 4);
        activity.showBrightnessView("Contrast", 1);
        View panel = activity.findViewById(R.id.brightnessView);
        TextView value = panel.findViewById(R.id.tvProcess);
        assertEquals("0", value.getText().toString());
        int[] progress = {30, 80, 50, 0, 100};
        // The label shows progress minus 50, so 30 reads -20 and 100 reads 50.
        String[] shownText = {"-20", "30", "0", "-50", "50"};
        for (int i = 0; i < progress.length; i++) {
            ((SeekBar) panel.findViewById(R.id.sbAudijust)).setProgress(progress[i]);
            assertEquals(shownText[i], value.getText().toString());
        }
    }

    /** The turn of a 40x20 picture, from where its red top-left quarter went. */
    private static int angle(ImageView view) {
        Bitmap bmp = shown(view);
        // A width of 40 means a turn of 0 or 180; otherwise the picture is 20 wide and the red
        // quarter sits at the top left for 90 only when it lands on the right.
        if (bmp.getWidth() == 40) {
            return bmp.getPixel(5, 5) == Color.RED ? 0 : 180;
        }
        return bmp.getPixel(15, 5) == Color.RED ? 90 : 270;
    }

    @Test
    public void rotateButtonsStepTheAngleAndFlipsMirror() throws Exception {
        int left = R.id.btnRotateLeft, right = R.id.btnRotateRight, half = R.id.btnRotate180;
        int[][] presses = {{left, left, left, left, left}, {right, right, right, right, right},
                {half, half, half, half, half}, {left, left, right}, {half, half, right}};
        // Left steps by -90 and right by +90, both modulo 360, so five left presses end at 270;
        // each 180 press toggles between 0 and 180.
        int[][] angles = {{270, 180, 90, 0, 270}, {90, 180, 270, 0, 90}, {180, 0, 180, 0, 180}, {270, 180, 270}, {180, 0, 90}};
        for (int b = 0; b < presses.length; b++) {
            EditorActivity activity = editor(40, 20);
            ImageView image = activity.findViewById(R.id.mainImageView);
            View rotate = activity.findViewById(R.id.rotateView);
            click(activity.findViewById(R.id.toolView), R.id.btnRotate);
            for (int i = 0; i < angles[b].length; i++) {
                click(rotate, presses[b][i]);
                assertEquals(angles[b][i], angle(image));
            }
            // After closing and reopening the panel, the flip checks expect the turn to be back at
            // 0. A vertical flip moves the red quarter to the bottom left at (5,15), and a
            // horizontal flip then moves it to (35,15).
            click(rotate, R.id.btnCloseRotate);
            click(activity.findViewById(R.id.toolView), R.id.btnRotate);
            click(rotate, R.id.btnFlipVertical);
            assertEquals(Color.RED, shown(image).getPixel(5, 15));
            click(rotate, R.id.btnFlipHorizontal);
            assertEquals(Color.RED, shown(image).getPixel(35, 15));
        }
    }

    @Test
    public void galleryPicturesAreScaledOnlyPastTwoThousandFortyEightPixels() throws Exception {
        EditorActivity activity = editor(4, 4);
        // Each row gives the source width, source height, expected width and expected height. Only
        // a side over 2048 triggers scaling, which keeps the aspect ratio: 100x4096 halves to
        // 50x2048, and 2049x10 gives 10*2048/2049 = 9.99, cut down to 9.
        int[][] cases = {{2048, 1000, 2048, 1000}, {1000, 800, 1000, 800}, {100, 4096, 50, 2048}, {2049, 10, 2048, 9}};
        for (int[] c : cases) {
            Intent data = new Intent().setData(Uri.fromFile(pictureFile(folder.getRoot(), c[0], c[1])));
            activity.findViewById(R.id.btnOpenGallery).performClick();
            // The gallery click starts an activity for a result; its intent is answered with the
            // picture, as a picker would answer it.
            Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
            shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, data);
            Bitmap bmp = shown((ImageView) activity.findViewById(R.id.mainImageView));
            assertEquals(c[2] + "x" + c[3], bmp.getWidth() + "x" + bmp.getHeight());
        }
    }

    @Test
    public void cameraSelectionStaysWithinTheFilterList() {
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        CameraRecordGLSurfaceView cameraView = activity.findViewById(R.id.myGLSurfaceView);
        FilterCameraAdapter adapter = (FilterCameraAdapter) ((RecyclerView) activity.findViewById(R.id.rcEffect)).getAdapter();
        cameraView.setFilterWithConfig("kept");
        // Out-of-range selections must throw before they touch the camera view, so the config set
        // just above is still "kept" afterwards.
        assertThrows(IndexOutOfBoundsException.class, () -> adapter.setSelect(-1));
        assertThrows(IndexOutOfBoundsException.class, () -> adapter.setSelect(Configs.EFFECT_CONFIGS.length));
        assertEquals("kept", cameraView.getFilterConfig());

        // Three swipes that run from 300 to 100 end on entry 2. Two swipes the other way end on
        // entry 0.
        for (int i = 0; i < 3; i++) {
            swipe(cameraView, 300, 100);
        }
        assertEquals(Configs.EFFECT_CONFIGS[2], cameraView.getFilterConfig());
        swipe(cameraView, 100, 300);
        swipe(cameraView, 100, 300);
        assertEquals(Configs.EFFECT_CONFIGS[0], cameraView.getFilterConfig());
        swipe(cameraView, 300, 200);
        swipe(cameraView, 100, 300);
        // A short forward swipe followed by a backward swipe still leaves entry 0.
        assertEquals(Configs.EFFECT_CONFIGS[0], cameraView.getFilterConfig());
        // One swipe more than the list has must stop at the last entry, and a single backward
        // swipe then gives the one before it.
        for (int i = 0; i < Configs.EFFECT_CONFIGS.length + 1; i++) {
            swipe(cameraView, 300, 100);
        }
        assertEquals(Configs.EFFECT_CONFIGS[Configs.EFFECT_CONFIGS.length - 1], cameraView.getFilterConfig());
        swipe(cameraView, 100, 300);
        assertEquals(Configs.EFFECT_CONFIGS[Configs.EFFECT_CONFIGS.length - 2], cameraView.getFilterConfig());
    }

    @Test
    public void filterListHighlightsOnlyTheSelectedRow() throws Exception {
        EditorActivity activity = editor(4, 4);
        View filters = activity.findViewById(R.id.filterView);
        RecyclerView rows = filters.findViewById(R.id.rcData);
        FilterViewAdapter adapter = (FilterViewAdapter) rows.getAdapter();
        // setProcess is called before any row is chosen; the final check expects row 1 to read 0%
        // after it is picked.
        adapter.setProcess(10);
        click(activity.getWindow().getDecorView(), R.id.btnFilter);
        for (int selected : new int[]{4, 1}) {
            rows.getChildAt(selected).findViewById(R.id.imgPreview).performClick();
            idle();
            // After each pick, only the picked row shows its custom button, and every other row
            // has it gone, not just hidden.
            for (int row = 0; row < rows.getChildCount(); row++) {
                assertEquals(row == selected ? View.VISIBLE : View.GONE,
                        rows.getChildAt(row).findViewById(R.id.btnCustom).getVisibility());
            }
        }
        assertEquals("0%", ((TextView) rows.getChildAt(1).findViewById(R.id.tvProcess)).getText().toString());
    }
}
