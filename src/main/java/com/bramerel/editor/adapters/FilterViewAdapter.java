/*
 * Lists filter thumbnails with one selected row and reports a tap through
 * AdapterCallback.onClickFilter, passing the tapped filter config string instead of applying it.
 * The selected row turns green and shows its btnCustom frame, whose tvProcess label shows the
 * percentage held in process. setProcess updates that percentage from outside, writes it to the
 * most recently bound holder and then rebinds all rows, so the selected row reads the new value.
 */
package com.bramerel.editor.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramerel.editor.models.FilterModel;

import java.util.ArrayList;

import org.wysaid.cgeDemo.R;

public class FilterViewAdapter extends RecyclerView.Adapter<FilterViewAdapter.ViewHolder> {
    ArrayList<FilterModel> filters = new ArrayList<>();
    private Context context;
    /**
     * -1 matches no position, so no row is selected at first.
     */
    private int select = -1;
    /**
     * Percentage shown as text, for example 45 becomes "45%"; no range is enforced.
     */
    int process = 0;
    AdapterCallback clickCallback;

    public FilterViewAdapter(Context context, ArrayList<FilterModel> filters, AdapterCallback clickCallback) {
        this.filters = filters;
        this.context = context;
        this.clickCallback = clickCallback;
    }

    public void setProcess(int process) {
        this.process = process;
        // viewHolder is null until the first bind, so reading tvProcess then throws; the catch
        // ignores that, and only the stored process value is used at the next bind.
        try {
            if (viewHolder.tvProcess != null) {
                viewHolder.tvProcess.setText(process + "%");
                notifyDataSetChanged();
            }

        } catch (Exception e) {}
    }

    /**
     * Holder from the latest onBindViewHolder call, which need not be the selected row; it is
     * overwritten on every bind.
     */
    ViewHolder viewHolder;

    @Override
    public FilterViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup container = (ViewGroup) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_item_view_filter, parent, false);
        return new ViewHolder(container);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        final FilterModel item = filters.get(position);
        this.viewHolder = viewHolder;
        viewHolder.thumbnail.setImageResource(item.getImage());

        // Only the selected row writes process into tvProcess; the other rows hide btncustom, so
        // any old text in them stays out of sight.
        if (select == position) {
            viewHolder.container.setBackgroundColor(Color.GREEN);
            viewHolder.btncustom.setVisibility(View.VISIBLE);
            viewHolder.tvProcess.setText(process + "%");
        } else {
            viewHolder.btncustom.setVisibility(View.GONE);
            viewHolder.container.setBackgroundColor(Color.TRANSPARENT);
        }
        viewHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Records the position before notifyDataSetChanged, so the rebind moves the
                // highlight to this row.
                select = position;
                clickCallback.onClickFilter(item.getFilter());
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return filters.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ViewGroup container;
        private FrameLayout btncustom;
        private TextView tvProcess;
        private ImageView thumbnail;

        public ViewHolder(ViewGroup container) {
            super(container);
            this.container = container;
            thumbnail = container.findViewById(R.id.imgPreview);
            btncustom = container.findViewById(R.id.btnCustom);
            tvProcess = container.findViewById(R.id.tvProcess);
        }
    }

    public interface AdapterCallback {
        void onClickFilter(String filter);
    }
}
