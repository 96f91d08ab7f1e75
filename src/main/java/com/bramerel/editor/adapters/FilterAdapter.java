/*
 * Fills a RecyclerView with filter previews, each drawing a FilterModel's drawable resource
 * through its own ImageGLSurfaceView with that model's filter config. Tapping a row applies the
 * same config to the shared editing ImageGLSurfaceView and slides the layout_custom panel into
 * view. The editing view and the panel come from the caller and are kept for the adapter's whole
 * life.
 */
package com.bramerel.editor.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.bramerel.editor.models.FilterModel;

import java.util.ArrayList;

import org.wysaid.cgeDemo.R;
import org.wysaid.view.ImageGLSurfaceView;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.ViewHolder> {
    ArrayList<FilterModel> filters = new ArrayList<>();
    private Context context;
    private ImageGLSurfaceView imageGLSurfaceView;
    LinearLayout layout_custom;

    /**
     * Stores the caller's list without copying it, so later changes to that list show up here once
     * the adapter is notified.
     */
    public FilterAdapter(Context context, ArrayList<FilterModel> filters, ImageGLSurfaceView imageGLSurfaceView, LinearLayout layout_custom) {
        this.filters = filters;
        this.context = context;
        this.imageGLSurfaceView = imageGLSurfaceView;
        this.layout_custom = layout_custom;
    }

    @Override
    public FilterAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup container = (ViewGroup) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_item_filter, parent, false);
        return new ViewHolder(container);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        final FilterModel item = filters.get(position);
        // The image and filter can only be set once the thumbnail's GL surface exists, so they are
        // applied inside the surface-created callback; each bind sets a new callback for the
        // current item.
        viewHolder.thumbnail.setSurfaceCreatedCallback(new ImageGLSurfaceView.OnSurfaceCreatedCallback() {
            @Override
            public void surfaceCreated() {
                // Decodes the item's drawable resource id into a Bitmap again each time the
                // surface is created.
                Bitmap bm = BitmapFactory.decodeResource(context.getResources(), item.getImage());
                viewHolder.thumbnail.setImageBitmap(bm);
                viewHolder.thumbnail.setFilterWithConfig(item.getFilter());
            }
        });
        viewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Applies the tapped filter to the editing view, then makes the panel visible
                // before the slide animation so the animation runs on a shown view.
                imageGLSurfaceView.setFilterWithConfig(item.getFilter());
                layout_custom.setVisibility(View.VISIBLE);
                YoYo.with(Techniques.SlideInUp)
                        .duration(400)
                        .playOn(layout_custom);
            }
        });

        layout_custom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    @Override
    public int getItemCount() {
        return filters.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private ViewGroup container;
        private ImageView btncustom;
        private ImageGLSurfaceView thumbnail;

        public ViewHolder(ViewGroup container) {
            super(container);
            this.container = container;
            // Only thumbnail is looked up, so title and btncustom stay null.
            thumbnail = container.findViewById(R.id.imgPreview);
        }
    }
}
