/*
 * Lists filter thumbnails under a camera preview and tracks one highlighted row in select, which
 * starts at -1 for none. Selecting a row, by tap or through setSelect, applies its filter config
 * to the shared CameraRecordGLSurfaceView and then rebinds every row. After the rebind only the
 * selected row is green with its thumbnail hidden. Each row's custom button calls
 * Callback.onCustomClick without saying which row was pressed.
 */
package com.bramerel.editor.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramerel.editor.models.FilterModel;

import java.util.ArrayList;

import org.wysaid.cgeDemo.R;
import org.wysaid.view.CameraRecordGLSurfaceView;

public class FilterCameraAdapter extends RecyclerView.Adapter<FilterCameraAdapter.ViewHolder> {
    ArrayList<FilterModel> filters = new ArrayList<>();
    private Context context;
    CameraRecordGLSurfaceView surfaceView;
    /**
     * Index of the highlighted row; -1 matches no position, so no row is highlighted until
     * something is selected.
     */
    int select = -1;
    Callback callback;

    public FilterCameraAdapter(Context context, ArrayList<FilterModel> filters, CameraRecordGLSurfaceView surfaceView, Callback callback) {
        this.filters = filters;
        this.context = context;
        this.surfaceView = surfaceView;
        this.callback = callback;
    }

    @Override
    public FilterCameraAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup container = (ViewGroup) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_item_filter_camera, parent, false);
        return new ViewHolder(container);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        final FilterModel item = filters.get(position);
        viewHolder.thumbnail.setImageResource(item.getImage());

        // Both branches set the background and the visibility because holders are recycled, and a
        // holder last bound as selected must be reset. For example, with select 2, row 2 turns
        // green with its thumbnail gone, and every other row is transparent with its thumbnail
        // visible.
        if (select == position) {
            viewHolder.container.setBackgroundColor(Color.GREEN);
            viewHolder.thumbnail.setVisibility(View.GONE);
        } else {
            viewHolder.thumbnail.setVisibility(View.VISIBLE);
            viewHolder.container.setBackgroundColor(Color.TRANSPARENT);
        }

        viewHolder.btncustom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onCustomClick();
            }
        });
        viewHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is captured at bind time; notifyDataSetChanged rebinds every row, so
                // the previous highlight is cleared.
                select = position;
                surfaceView.setFilterWithConfig(item.getFilter());
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return filters.size();
    }

    /**
     * select must be within 0 to size-1. For example, -1 makes filters.get throw before the
     * surface or rows change.
     */
    public void setSelect(int select) {
        this.select = select;
        surfaceView.setFilterWithConfig(filters.get(select).getFilter());
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private ViewGroup container;
        private ImageView btncustom;
        private ImageView thumbnail;

        public ViewHolder(ViewGroup container) {
            super(container);
            this.container = container;
            thumbnail = container.findViewById(R.id.imgPreview);
            // title is never looked up and stays null.
            btncustom = container.findViewById(R.id.btnCustom);
        }
    }

    public interface Callback {
        void onCustomClick();
    }
}
