/*
 * Shows images from ImageModel file paths in a RecyclerView, loading each row's image with Glide.
 * A tap hands that image's path to ItemCallback.onClick. The list is the caller's ArrayList and is
 * not copied, so the row count and the contents come straight from it.
 */
package com.bramerel.editor.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bramerel.editor.models.ImageModel;

import java.util.ArrayList;

import org.wysaid.cgeDemo.R;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ViewHolder> {
    ArrayList<ImageModel> images = new ArrayList<>();
    private Context context;
    ItemCallback callback;

    public ImageAdapter(Context context, ArrayList<ImageModel> images, ItemCallback callback) {
        this.images = images;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public ImageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup container = (ViewGroup) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_image, parent, false);
        return new ViewHolder(container);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        final ImageModel item = images.get(position);

        // Glide.with(context) ties the load to the adapter's context, and into() on a recycled
        // ImageView replaces that view's earlier request, so an old image does not land in a
        // reused row.
        Glide.with(context)
                .load(item.getPath())
                .into(viewHolder.thumbnail);
        viewHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the path rather than the position, so the receiver does not depend on the
                // order of the list.
                callback.onClick(item.getPath());
            }
        });
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ViewGroup container;
        private ImageView thumbnail;

        public ViewHolder(ViewGroup container) {
            super(container);
            this.container = container;
            thumbnail = container.findViewById(R.id.imgPreview);
        }
    }

    public interface ItemCallback {
        void onClick(String path);
    }
}
