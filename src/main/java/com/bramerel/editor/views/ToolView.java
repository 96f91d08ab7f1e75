/*
 * Shows a strip of six editing tool buttons (brightness, contrast, sharpen, saturation, crop,
 * rotate) and forwards each tap to an ItemClickCallback. initView inflates the layout into this
 * view, hides every button and their container, and wires the click listeners. show makes the
 * container visible, then reveals the buttons one at a time through a Handler chain, each with a
 * slide-up animation. hide cancels that chain and hides everything again. The counter showIndex is
 * shared by show, hide and the posted runnable, so hide both resets it and empties the handler
 * queue to stop a half-finished reveal.
 */
package com.bramerel.editor.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.bramerel.editor.adapters.FilterViewAdapter;
import com.bramerel.editor.callback.FilterViewCallback;

import org.wysaid.cgeDemo.R;

/**
 * Also receives the current image through FilterViewCallback.onSetImage, which only stores it in
 * bitmap.
 */
public class ToolView extends RelativeLayout implements FilterViewCallback {
    /**
     * Receiver for the tool taps; each button's listener calls exactly one of these methods.
     */
    public interface ItemClickCallback
    {
        public void onBrightnessClick();

        public void onContrastClick();

        public void onSharpenClick();

        public void onSaturationClick();

        public void onCropClick();
        public void onRotateClick();
    }

    Bitmap bitmap;
    /**
     * Must be set through onCallback before any tool button is tapped, because every click
     * listener calls into it directly.
     */
    ItemClickCallback clickCallback;

    @Override
    public void onSetImage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void onCallback(ItemClickCallback callback)
    {
        clickCallback = callback;
    }

    FilterViewAdapter adapter;
    private Context mcontext;
    private LayoutInflater mInflater;

    private LinearLayout btnBrightness;
    private LinearLayout btnContrast;
    private LinearLayout btnSharpen;
    private LinearLayout btnSaturation;
    private LinearLayout btnCrop;
    private LinearLayout btnRotate;
    private LinearLayout layout_tool;

    /**
     * Unlike the other two constructors, this one does not call initView, so the buttons exist
     * only after initView is called, and show and hide rely on them.
     */
    public ToolView(Context context) {
        super(context);
        mcontext = context;
        mInflater = LayoutInflater.from(mcontext);
    }


    public ToolView(Context context, AttributeSet attrs) {
        super(context,attrs);
        mcontext = context;
        mInflater = LayoutInflater.from(mcontext);
        initView();
    }

    public ToolView(Context context, AttributeSet attrs,
                    int defStyle) {
        super(context,attrs,defStyle);
        mcontext = context;
        mInflater = LayoutInflater.from(mcontext);
        initView();
    }

    public void initView() {

        // With attachToRoot true the layout is added as a child of this view and the returned v is
        // this view, so the lookups below search the inflated tree.
        View v = mInflater.inflate(R.layout.layout_tools, this,
                true);
        btnBrightness = v.findViewById(R.id.btnBrightness);
        btnContrast = v.findViewById(R.id.btnContrast);
        btnSharpen = v.findViewById(R.id.btnSharpen);
        btnSaturation = v.findViewById(R.id.btnSaturation);
        btnCrop = v.findViewById(R.id.btnCrop);
        btnRotate = v.findViewById(R.id.btnRotate);
        layout_tool = v.findViewById(R.id.layout_tool);

        // Everything starts hidden so that show can reveal the buttons one by one.
        btnBrightness.setVisibility(GONE);
        btnContrast.setVisibility(GONE);
        btnSharpen.setVisibility(GONE);
        btnSaturation.setVisibility(GONE);
        btnCrop.setVisibility(GONE);
        btnRotate.setVisibility(GONE);
        layout_tool.setVisibility(GONE);

        btnBrightness.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                clickCallback.onBrightnessClick();
            }
        });
        btnContrast.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                clickCallback.onContrastClick();
            }
        });
        btnSharpen.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                clickCallback.onSharpenClick();
            }
        });
        btnSaturation.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                clickCallback.onSaturationClick();
            }
        });
        btnCrop.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
              clickCallback.onCropClick();
            }
        });
        btnRotate.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                clickCallback.onRotateClick();
            }
        });

    }


    /**
     * Created with no Looper argument, so it posts to the looper of the thread that constructs the
     * view, where the visibility changes in the runnable then run.
     */
    Handler handler = new Handler();
    /**
     * Which button the next run of the reveal runnable shows, 0 through 5; at 6 all are shown and
     * the chain ends.
     */
    int showIndex = 0;

    public void hide() {
        showIndex = 0;
        // Passing null removes every pending callback and message, so no queued reveal step can
        // make a button visible after this call.
        handler.removeCallbacksAndMessages(null);
        btnBrightness.setVisibility(GONE);
        btnContrast.setVisibility(GONE);
        btnSharpen.setVisibility(GONE);
        btnSaturation.setVisibility(GONE);
        btnCrop.setVisibility(GONE);
        btnRotate.setVisibility(GONE);
        layout_tool.setVisibility(GONE);
    }

    public void show() {
        showIndex = 0;
        layout_tool.setVisibility(VISIBLE);
        // The first step runs after 50 ms and each step reposts itself with another 50 ms, so
        // buttons appear at about 50, 100, up to 300 ms; the run at 350 ms sees showIndex 6 and
        // stops without reposting.
        handler.postDelayed(new Runnable() {
            public void run() {
                if (showIndex < 6) {
                    switch (showIndex) {
                        case 0:
                            btnBrightness.setVisibility(VISIBLE);
                            // Each slide lasts 500 ms, far longer than the 50 ms step, so the
                            // animations of neighbouring buttons overlap.
                            YoYo.with(Techniques.SlideInUp).duration(500)
                                    .playOn(btnBrightness);
                            break;
                        case 1:
                            btnContrast.setVisibility(VISIBLE);
                            YoYo.with(Techniques.SlideInUp).duration(500)
                                    .playOn(btnContrast);
                            break;
                        case 2:
                            btnSharpen.setVisibility(VISIBLE);
                            YoYo.with(Techniques.SlideInUp).duration(500)
                                    .playOn(btnSharpen);
                            break;
                        case 3:
                            btnSaturation.setVisibility(VISIBLE);
                            YoYo.with(Techniques.SlideInUp).duration(500)
                                    .playOn(btnSaturation);
                            break;
                        case 4:
                            btnCrop.setVisibility(VISIBLE);
                            YoYo.with(Techniques.SlideInUp).duration(500)
                                    .playOn(btnCrop);
                            break;
                        case 5:
                            btnRotate.setVisibility(VISIBLE);
                            YoYo.with(Techniques.SlideInUp).duration(500)
                                    .playOn(btnRotate);
                            break;
                    }
                    showIndex++;
                    // Reposting this same Runnable keeps a single chain going until showIndex
                    // reaches 6 or hide clears the queue.
                    handler.postDelayed(this, 50);
                }
            }
        }, 50);
    }

}
