/*
 * Robolectric tests for the editor screen and the share screen it leads to. Each test builds a
 * fresh EditorActivity through start, optionally with a "uri" extra that points at a picture
 * written into a per-test temporary folder by TestSupport. It then drives buttons and looper steps
 * while checking the bitmap shown by the main ImageGLSurfaceView. openTool reaches a tool by
 * opening the more-tools view and tapping one of its buttons. The tests cover loading, the
 * media-store strip, gallery picks, filters, the four adjust tools, crop, rotate and flip, save
 * and share, and the face, mode and track handlers.
 */
package com.bramerel.editor.activities;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bramerel.editor.Configs;
import com.theartofdev.edmodo.cropper.CropImageView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.wysaid.cgeDemo.R;
import org.wysaid.view.ImageGLSurfaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import static com.bramerel.editor.TestSupport.click;
import static com.bramerel.editor.TestSupport.idle;
import static com.bramerel.editor.TestSupport.pictureFile;
import static com.bramerel.editor.TestSupport.picture;
import static com.bramerel.editor.TestSupport.shown;
import static com.bramerel.editor.TestSupport.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorActivityTest {
    /**
     * Gives each test its own folder and deletes it afterwards, so picture files never carry over
     * between tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private EditorActivity activity;
    private ImageGLSurfaceView image;

    /**
     * Replaces both fields on each call, so a test can start several activities in a row and
     * inspect only the last one.
     */
    private void start(Intent intent) {
        activity = Robolectric.buildActivity(EditorActivity.class, intent).setup().get();
        image = activity.findViewById(R.id.mainImageView);
        idle();
    }

    private Intent withUri(String uri) {
        return new Intent(RuntimeEnvironment.getApplication(), EditorActivity.class).putExtra("uri", uri);
    }

    private Intent withPicture(int w, int h) throws Exception {
        return withUri(Uri.fromFile(pictureFile(folder.getRoot(), w, h)).toString());
    }

    private void openTool(int id) {
        click(activity.getWindow().getDecorView(), R.id.btnCustomMore);
        click(activity.findViewById(R.id.toolView), id);
    }

    /**
     * Compares width and height as one "WxH" string, so a failure shows both sizes at once.
     */
    private void assertSize(int w, int h, Bitmap bmp) {
        assertEquals(w + "x" + h, bmp.getWidth() + "x" + bmp.getHeight());
    }

    @Test
    public void opensDefaultPictureOrTheUriExtra() throws Exception {
        // With no intent the editor shows a 320x240 default picture whose pixel at (100, 60) is
        // 0xFFFF9800.
        start(null);
        assertSize(320, 240, shown(image));
        assertEquals(0xFFFF9800, shown(image).getPixel(100, 60));

        // A 60x30 picture keeps its size, and its red top-left quarter from TestSupport.picture
        // shows at (5, 5).
        start(withPicture(60, 30));
        assertSize(60, 30, shown(image));
        assertEquals(Color.RED, shown(image).getPixel(5, 5));

        // A uri that cannot be read falls back to the default 320x240 picture instead of failing.
        start(withUri("file:///no/such/picture.png"));
        assertSize(320, 240, shown(image));
    }

    @Test
    public void photoStripListsMediaStoreImagesAndLoadsTheTappedOne() throws Exception {
        // Inserts one PNG into the media store through the resolver, so the strip has exactly one
        // entry to list.
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "strip.png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures");
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = resolver.openOutputStream(uri)) {
            picture(50, 40).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        start(null);
        RecyclerView strip = activity.findViewById(R.id.rcData);
        assertEquals(1, strip.getAdapter().getItemCount());
        ImageView thumbnail = strip.getChildAt(0).findViewById(R.id.imgPreview);
        // The thumbnail arrives asynchronously, so this polls up to 100 times, sleeping 20 ms and
        // draining the looper on each pass.
        for (int i = 0; i < 100 && thumbnail.getDrawable() == null; i++) {
            Thread.sleep(20);
            idle();
        }
        assertNotNull(thumbnail.getDrawable());
        // Tapping the thumbnail loads the full 50x40 picture with no idle step needed.
        thumbnail.performClick();
        assertSize(50, 40, shown(image));

        // Replacing the shown bitmap and then resetting shows that reset reloads the last opened
        // picture rather than keeping the current one.
        image.setImageBitmap(picture(10, 10));
        click(activity.getWindow().getDecorView(), R.id.btnReset);
        assertSize(50, 40, shown(image));
    }

    @Test
    public void galleryPickIsDecodedScaledDownAndErrorsAreToasted() throws Exception {
        start(null);
        click(activity.getWindow().getDecorView(), R.id.btnOpenGallery);
        // The gallery request must be an ACTION_PICK for any image type.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());

        // A 4096x3072 pick comes back as 2048x1536, halved in each dimension.
        Intent data = new Intent().setData(Uri.fromFile(pictureFile(folder.getRoot(), 4096, 3072)));
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, data);
        assertSize(2048, 1536, shown(image));

        File junk = folder.newFile("junk.png");
        try (FileOutputStream out = new FileOutputStream(junk)) {
            out.write("not a picture".getBytes());
        }
        // A file that is not an image is reported by a toast and leaves the previous 2048x1536
        // picture in place.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(junk)));
        assertEquals("Error: Can not open image", ShadowToast.getTextOfLatestToast());
        assertSize(2048, 1536, shown(image));
    }

    @Test
    public void filterRowsApplyTheirConfigAndTheSliderSetsIntensity() {
        start(null);
        View filters = activity.findViewById(R.id.filterView);
        click(activity.getWindow().getDecorView(), R.id.btnFilter);
        RecyclerView rows = filters.findViewById(R.id.rcData);
        assertEquals(Configs.EFFECT_CONFIGS.length, rows.getAdapter().getItemCount());

        // Tapping a preview applies that preset and shows the custom button on the same row.
        rows.getChildAt(2).findViewById(R.id.imgPreview).performClick();
        idle();
        assertEquals(Configs.EFFECT_CONFIGS[2], image.getFilterConfig());
        assertEquals(View.VISIBLE, rows.getChildAt(2).findViewById(R.id.btnCustom).getVisibility());

        ((SeekBar) filters.findViewById(R.id.sbAudijust)).setProgress(40);
        // Progress 40 maps to intensity 0.4 and to the "40%" label on the chosen row.
        idle();
        assertEquals(0.4f, image.getFilterIntensity(), 1e-6);
        assertEquals("40%", ((TextView) rows.getChildAt(2).findViewById(R.id.tvProcess)).getText().toString());

        // Saving bakes the filter into a new bitmap object and clears the live config to empty.
        Bitmap before = shown(image);
        click(filters, R.id.btnSave);
        assertNotSame(before, shown(image));
        assertEquals("", image.getFilterConfig());

        // Picking another preset and then cancelling also leaves the config empty.
        rows.getChildAt(3).findViewById(R.id.imgPreview).performClick();
        click(filters, R.id.btnCancel);
        assertEquals("", image.getFilterConfig());
    }

    @Test
    public void adjustToolsDriveTheirStepOfTheBasicConfig() {
        start(null);
        View panel = activity.findViewById(R.id.brightnessView);
        // The four tools correspond to step indexes 0 to 3 of BASIC_FILTER_CONFIG, in this order.
        int[] buttons = {R.id.btnBrightness, R.id.btnContrast, R.id.btnSaturation, R.id.btnSharpen};
        String[] titles = {"Brightness", "Contrast", "Saturation", "Sharpen"};
        // Expected intensities at slider 75, read per step: brightness 0.5, contrast 2.0,
        // saturation 2.0, sharpen 5.0.
        float[] at75 = {0.5f, 2.0f, 2.0f, 5.0f};
        for (int step = 0; step < 4; step++) {
            openTool(buttons[step]);
            assertEquals(titles[step], ((TextView) panel.findViewById(R.id.tvTitle)).getText().toString());
            // Opening any adjust tool loads the whole basic config, not just its own step.
            assertEquals(EditorActivity.BASIC_FILTER_CONFIG, image.getFilterConfig());
            ((SeekBar) panel.findViewById(R.id.sbAudijust)).setProgress(75);
            assertEquals(at75[step], image.getFilterIntensityForIndex(step), 1e-6);
            // Even steps save and odd steps cancel, so both buttons are exercised, and each must
            // clear the config.
            click(panel, step % 2 == 0 ? R.id.btnSave : R.id.btnCancel);
            assertEquals("", image.getFilterConfig());
        }
    }

    @Test
    public void cropShowsTheRenderedPictureAndSavesTheDraggedWindow() throws Exception {
        start(withPicture(400, 300));
        openTool(R.id.btnCrop);
        CropImageView crop = activity.findViewById(R.id.cropImageView);
        assertEquals(View.VISIBLE, crop.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_crop).getVisibility());
        // Measures and lays out the crop view by hand at 320x374, so its image matrix is set
        // before coordinates are mapped.
        crop.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(374, View.MeasureSpec.EXACTLY));
        crop.layout(0, 0, 320, 374);

        // The wanted window in picture pixels runs from (0, 0) to (200, 300), the left half of the
        // 400x300 picture.
        float[] corners = {0, 0, 200, 300};
        // Picture pixels are first scaled into drawable units, since the drawable may differ in
        // size from the 400x300 picture, and then mapped through the image matrix into view
        // coordinates.
        Matrix toView = new Matrix(crop.getImageMatrix());
        toView.preScale(crop.getDrawable().getIntrinsicWidth() / 400f, crop.getDrawable().getIntrinsicHeight() / 300f);
        toView.mapPoints(corners);
        // A drag from the mapped top-left point to the mapped point (200, 300) is expected to
        // resize the crop window to that span.
        touch(crop, MotionEvent.ACTION_DOWN, corners[0], corners[1]);
        touch(crop, MotionEvent.ACTION_MOVE, corners[2], corners[3]);
        touch(crop, MotionEvent.ACTION_UP, corners[2], corners[3]);
        click(activity.getWindow().getDecorView(), R.id.btnSaveCrop);
        // Two pixels of tolerance allow for rounding in the mapping back from view to picture.
        assertEquals(200, shown(image).getWidth(), 2);
        assertEquals(300, shown(image).getHeight(), 2);
        assertEquals(View.GONE, crop.getVisibility());

        // Reopening crop and then closing it must hide the view again without saving.
        openTool(R.id.btnCrop);
        click(activity.getWindow().getDecorView(), R.id.btnCloseCrop);
        assertEquals(View.GONE, crop.getVisibility());
    }

    @Test
    public void rotateAndFlipChangeThePictureAndCloseRestoresIt() throws Exception {
        // In this 40x20 picture the red block covers x 0-19 and y 0-9.
        start(withPicture(40, 20));
        View rotate = activity.findViewById(R.id.rotateView);
        openTool(R.id.btnRotate);
        // Rotating right gives 20x40 with the red block at the top right, so (15, 5) is red; the
        // horizontal flip then moves it back to the top left.
        click(rotate, R.id.btnRotateRight);
        assertSize(20, 40, shown(image));
        assertEquals(Color.RED, shown(image).getPixel(15, 5));
        click(rotate, R.id.btnFlipHorizontal);
        assertEquals(Color.RED, shown(image).getPixel(5, 5));
        // Saving keeps the rotated and flipped picture as the new state.
        click(rotate, R.id.btnSaveRotate);
        assertSize(20, 40, shown(image));

        openTool(R.id.btnRotate);
        // Rotating 180 moves red from the top left to (15, 35) at the bottom right; closing
        // without saving restores the saved state, with red at (5, 5).
        click(rotate, R.id.btnRotate180);
        assertSize(20, 40, shown(image));
        assertEquals(Color.RED, shown(image).getPixel(15, 35));
        click(rotate, R.id.btnCloseRotate);
        assertSize(20, 40, shown(image));
        assertEquals(Color.RED, shown(image).getPixel(5, 5));
    }

    @Test
    public void saveWritesThePictureAndShareHandsItToTheChooser() throws Exception {
        start(withPicture(30, 20));
        // Save writes the file, shows a toast, starts ShareActivity with the file's uri and
        // broadcasts a media scan for that same uri.
        click(activity.getWindow().getDecorView(), R.id.btnSave);
        assertEquals("Save successed ", ShadowToast.getTextOfLatestToast());
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        Uri saved = Uri.parse(share.getStringExtra("uri"));
        // Decoding the saved file by its path confirms that it holds the full 30x20 picture.
        assertSize(30, 20, android.graphics.BitmapFactory.decodeFile(saved.getPath()));
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(saved, scan.getData());

        // Builds ShareActivity from the very intent the editor started, then checks that the
        // chooser wraps an ACTION_SEND whose stream is the saved uri.
        ShareActivity shareActivity = Robolectric.buildActivity(ShareActivity.class, share).setup().get();
        assertSize(30, 20, shown((ImageView) shareActivity.findViewById(R.id.imgShare)));
        shareActivity.findViewById(R.id.btnShare).performClick();
        Intent chooser = shadowOf(shareActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(saved, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void layoutHandlersDetectFacesSwitchDisplayModeAndTrackFaces() {
        start(null);
        ArrayList<View> views = new ArrayList<>();
        // The handlers are found by their label text, so these lookups depend on the visible
        // wording.
        activity.getWindow().getDecorView().findViewsWithText(views, "Face", View.FIND_VIEWS_WITH_TEXT);
        views.get(0).performClick();
        idle();
        // The default picture contains no face to detect.
        assertEquals("No face", ShadowToast.getTextOfLatestToast());

        views.clear();
        activity.getWindow().getDecorView().findViewsWithText(views, "Mode", View.FIND_VIEWS_WITH_TEXT);
        java.util.Set<ImageView.ScaleType> modes = new java.util.HashSet<>();
        // Three taps on Mode must yield three distinct scale types.
        for (int i = 0; i < 3; i++) {
            views.get(0).performClick();
            modes.add(image.getScaleType());
        }
        assertEquals(3, modes.size());

        views.clear();
        activity.getWindow().getDecorView().findViewsWithText(views, "Track", View.FIND_VIEWS_WITH_TEXT);
        views.get(0).performClick();
        // After Track, the pixel at (1, 1) of the shown bitmap is expected to be white.
        assertEquals(Color.WHITE, shown(image).getPixel(1, 1));
    }
}
