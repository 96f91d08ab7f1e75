/*
 * Builds a three-part adjustment panel: a top save bar, a custom area and a bottom slider, which
 * slide in and out with YoYo animations. A seek bar centred at 50 mirrors its value into a
 * progress bar and a signed label, and it forwards each change to ItemClickCallback. The save and
 * cancel buttons notify the same callback and then slide the panel away. initView must run before
 * show, hide or onSetType. onCallback must be given a callback before show, the slider or the
 * buttons are used, because those paths call it without a null check.
 */
package com.bramerel.editor.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.bramerel.editor.callback.ToolsCallback;

import org.wysaid.cgeDemo.R;

public class BrightnessView extends RelativeLayout implements ToolsCallback {

    private LayoutInflater mInflater;
    private Context mcontext;

    private ImageView btnCancel;
    private ImageView btnSave;
    private LinearLayout layout_save;
    private TextView tvTitle;
    private LinearLayout layout_process;
    private ProgressBar pro_Process;
    private SeekBar sbAudijust;
    private TextView tvProcess;
    private LinearLayout layout_custom;
    /**
     * Sent as the first argument of every onProcessChanged call; it starts empty.
     */
    private String filter = "";
    Handler handler = new Handler();
    Bitmap bitmap;

    /**
     * Receiver for save, cancel and slider changes, set through onCallback and null until then.
     */
    ItemClickCallback clickCallback;

    /**
     * This constructor does not inflate the layout, so initView must be called before show, hide
     * or onSetType.
     */
    public BrightnessView(Context context) {
        super(context);
        this.mcontext = context;
        mInflater = LayoutInflater.from(mcontext);
    }

    public BrightnessView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mcontext = context;
        mInflater = LayoutInflater.from(mcontext);
        initView();
    }

    public BrightnessView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mcontext = context;
        mInflater = LayoutInflater.from(mcontext);
        initView();
    }

    /**
     * Shows the given text as the panel title; initView must have run so that tvTitle exists.
     */
    @Override
    public void onSetType(String type) {
        tvTitle.setText(type);
    }

    public void onCallback(ItemClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    public void initView() {
        View myView = mInflater.inflate(R.layout.layout_brightness, this, true);
        btnCancel = myView.findViewById(R.id.btnCancel);
        btnSave = myView.findViewById(R.id.btnSave);
        tvTitle = myView.findViewById(R.id.tvTitle);
        layout_save = myView.findViewById(R.id.layout_save);
        layout_process = myView.findViewById(R.id.layout_process);
        layout_custom = myView.findViewById(R.id.layout_custom);
        pro_Process = myView.findViewById(R.id.pro_Process);
        sbAudijust = myView.findViewById(R.id.sbAudijust);
        tvProcess = myView.findViewById(R.id.tvProcess);

        sbAudijust.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Both branches show i - 50, so the label runs from -50 to +50 around the centre:
                // 30 shows "-20", 50 shows "0" and 70 shows "20".
                if (i < 50) {
                    tvProcess.setText(String.valueOf(i - 50));

                } else {
                    tvProcess.setText(String.valueOf(Math.abs(50 - i)));

                }

                pro_Process.setProgress(i);
                // Fires for user drags and also for setProgress calls such as the reset in show.
                // It passes a fixed total of 100 and the raw position from 0 to 100, not the
                // signed label value.
                clickCallback.onProcessChanged(filter, 100, i);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // All three parts start GONE, and show makes them visible before animating them.
        layout_save.setVisibility(GONE);
        layout_custom.setVisibility(GONE);
        layout_process.setVisibility(GONE);

        // Cancel and save differ only in which callback method runs; both then slide the panel
        // out.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickCallback.onCancel();
                hide();
            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickCallback.onSave();
                hide();
            }
        });
        // Setting a click listener makes the slider area clickable, so taps on it are consumed
        // instead of reaching views beneath it.
        layout_process.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    /**
     * Only animates the three parts off-screen over 500 ms. Their visibility stays VISIBLE, and
     * the slider value is kept until the next show.
     */
    public void hide() {
        YoYo.with(Techniques.SlideOutUp).duration(500).playOn(layout_save);
        YoYo.with(Techniques.SlideOutUp).duration(500).playOn(layout_custom);
        YoYo.with(Techniques.SlideOutDown).duration(500).playOn(layout_process);
    }

    public void show() {
        // Resetting to the centre calls onProgressChanged when the bar was elsewhere, which
        // reports 50 to the callback; the label is set to "0" to match.
        sbAudijust.setProgress(50);
        pro_Process.setProgress(50);
        tvProcess.setText("0");

        layout_save.setVisibility(VISIBLE);
        layout_custom.setVisibility(VISIBLE);
        layout_process.setVisibility(VISIBLE);

        YoYo.with(Techniques.SlideInDown).duration(500).playOn(layout_save);
        YoYo.with(Techniques.SlideInDown).duration(500).playOn(layout_custom);
        YoYo.with(Techniques.SlideInUp).duration(500).playOn(layout_process);
    }

    /**
     * Implemented by the host to apply the adjustment; total is always 100 when this class calls
     * it.
     */
    public interface ItemClickCallback {
        void onSave();

        void onCancel();

        void onProcessChanged(String filter, int total, int progress);

    }
}
