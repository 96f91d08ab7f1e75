/*
 * Robolectric tests, rendered with native graphics, for the permission-check screen and for
 * FilterAdapter used outside the editor's own filter list. The adapter test gives it the first
 * three presets from Configs and hosts it in a horizontal RecyclerView added to the editor's
 * content view. It then checks one row's live preview and confirms that tapping the row drives the
 * editor's main surface and custom panel.
 */
package com.bramerel.editor;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramerel.editor.activities.Checkpermission;
import com.bramerel.editor.activities.EditorActivity;
import com.bramerel.editor.adapters.FilterAdapter;
import com.bramerel.editor.models.FilterModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.wysaid.cgeDemo.R;
import org.wysaid.view.ImageGLSurfaceView;

import java.util.ArrayList;

import static com.bramerel.editor.TestSupport.idle;
import static com.bramerel.editor.TestSupport.shown;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OtherScreensTest {

    @Test
    public void checkpermissionShowsItsLayout() {
        Checkpermission activity = Robolectric.buildActivity(Checkpermission.class).setup().get();
        ArrayList<View> found = new ArrayList<>();
        // The view is found by its text, so a change in the layout's wording makes get(0) fail
        // with an index error.
        activity.getWindow().getDecorView().findViewsWithText(found, "Checking permissions", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(View.VISIBLE, ((TextView) found.get(0)).getVisibility());
    }

    @Test
    public void filterAdapterShowsLiveThumbnailsAndAppliesTheTappedConfig() {
        EditorActivity activity = Robolectric.buildActivity(EditorActivity.class).setup().get();
        ImageGLSurfaceView surface = activity.findViewById(R.id.mainImageView);
        LinearLayout panel = activity.findViewById(R.id.layout_custom);
        ArrayList<FilterModel> filters = new ArrayList<>();
        // getChildAt only sees attached rows, and three items ensure that row 2 exists as a child
        // after layout.
        for (int i = 0; i < 3; i++) {
            FilterModel model = new FilterModel();
            model.setFilter(Configs.EFFECT_CONFIGS[i]);
            model.setImage(Configs.arrayDrawable().get(i));
            filters.add(model);
        }
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(new FilterAdapter(activity, filters, surface, panel));
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(list);
        // Lets layout and any posted preview rendering finish before the rows are inspected.
        idle();

        ImageGLSurfaceView thumbnail = list.getChildAt(2).findViewById(R.id.imgPreview);
        assertEquals(Configs.EFFECT_CONFIGS[2], thumbnail.getFilterConfig());
        // Pins the width of the preview bitmap at 64 pixels.
        assertEquals(64, shown(thumbnail).getWidth());
        // Tapping the row itself, not an inner view, must apply the config to the main surface and
        // show the custom panel.
        list.getChildAt(2).performClick();
        idle();
        assertEquals(Configs.EFFECT_CONFIGS[2], surface.getFilterConfig());
        assertEquals(View.VISIBLE, panel.getVisibility());
    }
}
