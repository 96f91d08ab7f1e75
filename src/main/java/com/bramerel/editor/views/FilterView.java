/*
 * Builds a filter-picking panel with a horizontal RecyclerView of filter thumbnails, an intensity
 * seek bar, and save and cancel buttons, all sliding in and out with YoYo animations. onSetImage
 * stores the image and calls loadDefaultFilter, which fills the filter list from Configs, creates
 * the adapter and wires the seek bar and buttons. None of these respond until an image has been
 * set. Filter taps, slider moves, save and cancel all go out through ClickCallback, which must be
 * registered with onCallback beforehand. initView must run first because it creates the list and
 * looks up the views.
 */
package com.bramerel.editor.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.bramerel.editor.Configs;
import com.bramerel.editor.adapters.FilterViewAdapter;
import com.bramerel.editor.callback.FilterViewCallback;
import com.bramerel.editor.models.FilterModel;

import java.util.ArrayList;

import org.wysaid.cgeDemo.R;

public class FilterView extends RelativeLayout implements FilterViewCallback {


    private LayoutInflater mInflater;
    private Context mcontext;
    private LinearLayout layout_filter;
    private LinearLayout layout_save;
    private LinearLayout layout_custom;
    private FrameLayout filter_view;
    private ProgressBar pro_Process;
    private SeekBar sbAudijust;
    private RecyclerView rcData;
    private ImageView btnCancel;
    private ImageView btnSave;
    private String filter_select;
    /**
     * Receiver for filter, intensity, save and cancel events; null until onCallback is called.
     */
    ClickCallback clickCallback;
    private Bitmap bitmap_current;
    /**
     * Backing list for the adapter, created in initView and refilled by each loadDefaultFilter
     * call.
     */
    private ArrayList<FilterModel> arrayList;
    FilterViewAdapter adapter;
    Bitmap bitmap;


    @Override
    public void onSetImage(Bitmap bitmap) {
        this.bitmap = bitmap;
        loadDefaultFilter();
    }

    public void updateBitmap(Bitmap bitmap) {
        bitmap_current = bitmap;
    }

    public void onCallback(ClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    /**
     * Skips initView, so initView must be called before onSetImage, show or hide; until then
     * arrayList and the views are null.
     */
    public FilterView(Context context) {
        super(context);
        this.mcontext = context;
        mInflater = LayoutInflater.from(mcontext);
    }

    public FilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mcontext = context;
        mInflater = LayoutInflater.from(mcontext);
        initView();
    }

    public FilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mcontext = context;
        mInflater = LayoutInflater.from(mcontext);
        initView();
    }

    public void initView() {
        arrayList = new ArrayList<>();
        View myView = mInflater.inflate(R.layout.layout_filter, this, true);
        layout_filter = myView.findViewById(R.id.layout_filter);
        layout_save = myView.findViewById(R.id.layout_save);
        layout_custom = myView.findViewById(R.id.layout_custom);
        filter_view = myView.findViewById(R.id.filter_view);
        rcData = myView.findViewById(R.id.rcData);
        pro_Process = myView.findViewById(R.id.pro_Process);
        sbAudijust = myView.findViewById(R.id.sbAudijust);
        btnCancel = myView.findViewById(R.id.btnCancel);
        btnSave = myView.findViewById(R.id.btnSave);
        // The three parts start GONE, and show makes them visible.
        layout_save.setVisibility(View.GONE);
        layout_filter.setVisibility(View.GONE);
        layout_custom.setVisibility(View.GONE);
        // Setting a click listener makes the top bar clickable, so taps on it do not pass through
        // to views under it.
        layout_save.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    /**
     * Each call clears arrayList and adds one entry per Configs.EFFECT_CONFIGS item.
     * Configs.arrayDrawable() must hold at least as many items, or the get fails.
     */
    public void loadDefaultFilter() {
        FilterModel filterModel;
        arrayList.clear();
        for (int i = 0; i < Configs.EFFECT_CONFIGS.length; i++) {
            filterModel = new FilterModel();
            filterModel.setFilter(Configs.EFFECT_CONFIGS[i]);
            // Index i pairs each thumbnail with EFFECT_CONFIGS[i], so the two lists must be in the
            // same order.
            filterModel.setImage(Configs.arrayDrawable().get(i));
            arrayList.add(filterModel);
        }
        // The adapter callback reports the chosen filter first and then passes the current slider
        // position to the adapter, so the adapter's stored intensity matches the slider after each
        // pick.
        adapter = new FilterViewAdapter(mcontext, arrayList, new FilterViewAdapter.AdapterCallback() {
            @Override
            public void onClickFilter(String filter) {
                clickCallback.onChangeFilter(filter);
                adapter.setProcess(sbAudijust.getProgress());
            }
        });
        adapter.notifyDataSetChanged();
        LinearLayoutManager layoutManager = new LinearLayoutManager(mcontext, LinearLayoutManager.HORIZONTAL, false);
        rcData.setLayoutManager(layoutManager);
        rcData.setHasFixedSize(true);
        rcData.setAdapter(adapter);
        // Both bars use a range of 0 to 100, so onChangeSeekbar always reports a max of 100; for
        // example, a bar at 40 sends (100, 40).
        pro_Process.setMax(100);
        sbAudijust.setMax(100);
        // Setting a listener replaces the one from an earlier loadDefaultFilter call, so repeated
        // calls do not stack handlers; the same holds for the two button listeners below.
        sbAudijust.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Each change updates the mirror progress bar, then the host, then the adapter, in
                // that order.
                pro_Process.setProgress(i);
                clickCallback.onChangeSeekbar(sbAudijust.getMax(), i);
                adapter.setProcess(i);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Save slides the panel out before the host is told, and it leaves the chosen filter and
        // slider position in place.
        btnSave.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                hide();
                clickCallback.onSave();
            }
        });
        btnCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel sends an empty filter name through onChangeFilter before onCancel.
                hide();
                clickCallback.onChangeFilter("");
                clickCallback.onCancel();
            }
        });
    }

    /**
     * Only animates the parts off-screen over 500 ms. Visibility stays VISIBLE and the slider
     * value is not reset.
     */
    public void hide() {
        YoYo.with(Techniques.SlideOutUp).duration(500).playOn(layout_save);
        YoYo.with(Techniques.SlideOutUp).duration(500).playOn(layout_custom);
        YoYo.with(Techniques.SlideOutDown).duration(500).playOn(layout_filter);
    }

    /**
     * Unlike loadDefaultFilter, this does not touch the slider, so the last intensity carries over
     * to the next showing.
     */
    public void show() {

        layout_filter.setVisibility(View.VISIBLE);
        layout_custom.setVisibility(View.VISIBLE);
        layout_save.setVisibility(View.VISIBLE);
        YoYo.with(Techniques.SlideInDown).duration(500).playOn(layout_save);
        YoYo.with(Techniques.SlideInDown).duration(500).playOn(layout_custom);
        YoYo.with(Techniques.SlideInUp).duration(500).playOn(layout_filter);
    }

    /**
     * Implemented by the host to apply filters. The max passed to onChangeSeekbar comes from the
     * seek bar, which loadDefaultFilter sets to 100.
     */
    public interface ClickCallback {
        void onChangeFilter(String filter);

        void onChangeSeekbar(int max, int progress);

        void onSave();

        void onCancel();
    }
}
