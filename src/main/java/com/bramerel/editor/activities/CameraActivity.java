/*
 * Runs a full-screen camera preview with live filters, capture, flash and camera switching, and
 * opens EditorActivity with each saved photo. onCreate inflates the layout and wires the buttons
 * through initView and onControlView. It then builds one FilterModel per entry of
 * Configs.EFFECT_CONFIGS and hands the list, with the camera view, to a horizontal
 * FilterCameraAdapter. Horizontal swipes on the preview move that adapter's selection, tracked in
 * select, and each touch-down also asks the camera to focus at that point. The filter list and a
 * custom panel take turns on screen through YoYo slide animations. onPause stops the camera and
 * releases the view, and onResume resumes the view.
 */
package com.bramerel.editor.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.bramerel.editor.Configs;
import com.bramerel.editor.adapters.FilterCameraAdapter;
import com.bramerel.editor.models.FilterModel;
import com.bramerel.editor.views.VerticalSeekBar;

import java.util.ArrayList;

import org.wysaid.camera.CameraInstance;
import org.wysaid.cgeDemo.R;
import org.wysaid.myUtils.ImageUtil;
import org.wysaid.myUtils.MsgUtil;
import org.wysaid.view.CameraGLSurfaceView;
import org.wysaid.view.CameraRecordGLSurfaceView;

public class CameraActivity extends AppCompatActivity {

    /**
     * Set in onCreate to the activity being created and cleared when it is destroyed;
     * getInstance returns this field.
     */
    public static CameraActivity mCurrentInstance = null;

    /**
     * Tag used by every log line this activity writes.
     */
    public static final String LOG_TAG = "libCGE_java";

    /**
     * Found in onCreate after initView has already set the button listeners; those listeners read
     * this field only when clicked, so it is set by then.
     */
    private CameraRecordGLSurfaceView mCameraView;
    private LinearLayout layout_effect;
    private FrameLayout glviewFrameLayout;

    private ImageView btnHideEffect;
    private ImageView btnTakePhoto;
    private ImageView btnRotateCamera;
    private ImageView btnCancelEffect;
    private ImageView btnEffect;
    private ImageView btnSaveEffect;
    private ImageView btnFlash;
    private ImageView btnClose;

    private RecyclerView rcEffect;

    /**
     * True while the filter list is meant to be shown; btnEffect and btnHideEffect both flip it,
     * so either button opens or closes the same panel.
     */
    boolean showeffect = false;

    FilterCameraAdapter adapter;
    ArrayList<FilterModel> arrayList;

    private VerticalSeekBar sbZoom;

    public static CameraActivity getInstance() {
        return mCurrentInstance;
    }

    /**
     * Posts the toast through the camera view's message queue so it runs on the UI thread, which
     * lets capture callbacks call this whatever thread they run on.
     */
    private void showText(final String str) {
        mCameraView.post(new Runnable() {

            @Override
            public void run() {
                MsgUtil.toastMsg(CameraActivity.this, str);
            }
        });

    }


    private void initView() {
        btnHideEffect = findViewById(R.id.btnHideEffect);
        btnTakePhoto = findViewById(R.id.btnTakePhoto);
        btnRotateCamera = findViewById(R.id.btnRotateCamera);
        btnCancelEffect = findViewById(R.id.btnCancelEffect);
        btnEffect = findViewById(R.id.btnEffect);
        btnSaveEffect = findViewById(R.id.btnSaveEffect);
        btnFlash = findViewById(R.id.btnFlash);
        btnClose = findViewById(R.id.btnClose);

        glviewFrameLayout = findViewById(R.id.glviewFrameLayout);
        layout_effect = findViewById(R.id.layout_effect);
        rcEffect = findViewById(R.id.rcEffect);
        // Both panels start hidden; the effect buttons and the adapter callback set them VISIBLE
        // before sliding them in.
        glviewFrameLayout.setVisibility(View.GONE);
        layout_effect.setVisibility(View.GONE);
        onControlView();
    }



    public void onControlView() {
        btnRotateCamera.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                mCameraView.switchCamera();
            }
        });
        btnTakePhoto.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                 // The picture takes the filter now set on the preview, or none.
                 mCameraView.takePicture(new CameraGLSurfaceView.TakePictureCallback() {
                     @Override
                     public void takePictureOK(final Bitmap bmp) {
                         if (bmp != null) {
                             // The bitmap is recycled only after it has been written, and the same
                             // saved path feeds both the media scan broadcast and the "uri" extra
                             // read by EditorActivity.
                             final String filename = ImageUtil.saveBitmap(bmp);
                             bmp.recycle();
                             sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                     Uri.parse("file://" + filename)));

                             Intent intent = new Intent(getApplicationContext(), EditorActivity.class);
                             intent.putExtra("uri", Uri.parse("file://" + filename).toString());
                             startActivity(intent);
                         } else {
                             showText("Take picture failed!");
                         }
                     }
                 }, null, mCameraView.getFilterConfig(), 1.0f, true);
            }
        });

        btnCancelEffect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Unlike Save, Cancel also replaces the preview's filter config with an empty one
                // before the custom panel slides out and the filter list slides back in.
                mCameraView.setFilterWithConfig("");


                YoYo.with(Techniques.SlideOutDown)
                        .duration(500)
                        .playOn(glviewFrameLayout);
                YoYo.with(Techniques.SlideInUp)
                        .duration(500)
                        .playOn(layout_effect);
            }
        });

        btnSaveEffect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                YoYo.with(Techniques.SlideOutDown)
                        .duration(500)
                        .playOn(glviewFrameLayout);
                YoYo.with(Techniques.SlideInUp)
                        .duration(500)
                        .playOn(layout_effect);
            }
        });

        btnEffect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Showing sets VISIBLE before the slide-in because the layout starts GONE; hiding
                // only plays the slide-out.
                if(showeffect==false)
                {
                    showeffect = true;
                    layout_effect.setVisibility(View.VISIBLE);
                    YoYo.with(Techniques.SlideInUp)
                            .duration(500)
                            .playOn(layout_effect);

                }
                else
                {
                    showeffect =false;
                    YoYo.with(Techniques.SlideOutDown)
                            .duration(500)
                            .playOn(layout_effect);
                }
            }
        });

        // Same toggle as btnEffect on the shared showeffect flag, so the two buttons always agree
        // on the panel's state.
        btnHideEffect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(showeffect==false)
                {
                    showeffect = true;
                    layout_effect.setVisibility(View.VISIBLE);
                    YoYo.with(Techniques.SlideInUp)
                            .duration(500)
                            .playOn(layout_effect);

                }
                else
                {
                    showeffect =false;
                    YoYo.with(Techniques.SlideOutDown)
                            .duration(500)
                            .playOn(layout_effect);
                }

            }
        });


        btnFlash.setOnClickListener(new View.OnClickListener() {


            // Index of the mode the next click applies, held in this listener so it persists
            // between clicks. Clicks cycle auto, on, off, torch: the fourth click applies torch,
            // then 3+1=4 and 4 % 4 = 0 brings the next click back to auto.
            int flashIndex = 0;
            String[] flashModes = {
                    Camera.Parameters.FLASH_MODE_AUTO,
                    Camera.Parameters.FLASH_MODE_ON,
                    Camera.Parameters.FLASH_MODE_OFF,
                    Camera.Parameters.FLASH_MODE_TORCH
            };

            @Override
            public void onClick(View view) {
                // The icon matches the mode applied by this click, since it is chosen before the
                // index advances.
                switch (flashIndex) {
                    case 0:
                        btnFlash.setImageResource(R.drawable.ic_flash_auto);
                        break;
                    case 1:
                        btnFlash.setImageResource(R.drawable.ic_flash_on);
                        break;
                    case 2:
                        btnFlash.setImageResource(R.drawable.ic_flash_off);
                        break;
                    case 3:
                        btnFlash.setImageResource(R.drawable.ic_flash_touch);
                        break;
                    default:
                        break;
                }

                mCameraView.setFlashLightMode(flashModes[flashIndex]);
                flashIndex++;
                flashIndex %= flashModes.length;
            }
        });

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.camera_activity);

        initView();

        arrayList = new ArrayList<>();

        mCameraView = findViewById(R.id.myGLSurfaceView);

        mCameraView.presetCameraForward(false);
        mCameraView.setFitFullView(true);

        // Pairs each config with the drawable at the same index, so Configs.arrayDrawable() needs
        // at least as many entries.
        for (int i = 0; i != Configs.EFFECT_CONFIGS.length; i++) {
            FilterModel filterModel = new FilterModel();
            filterModel.setFilter(Configs.EFFECT_CONFIGS[i]);
            filterModel.setImage(Configs.arrayDrawable().get(i));
            arrayList.add(filterModel);
        }

        mCameraView.setPictureSize(Configs.camera_img_width,Configs.camera_img_height, true);



        mCurrentInstance = CameraActivity.this;
        mCameraView.presetRecordingSize(Configs.camera_img_width,Configs.camera_img_height);
        mCameraView.setPictureSize(Configs.save_img_width,Configs.save_img_height, true);
        mCameraView.setZOrderOnTop(false);
        mCameraView.setZOrderMediaOverlay(true);
        mCameraView.setFocusable(true);
        mCameraView.setFocusableInTouchMode(true);
        mCameraView.setOnCreateCallback(new CameraGLSurfaceView.OnCreateCallback() {
            @Override
            public void createOver(boolean eventResult) {
                if (eventResult) {
                    Log.i(LOG_TAG, "view create OK");
                } else {
                    Log.e(LOG_TAG, "view create failed!");
                }
            }
        });
        mCameraView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        Log.i(LOG_TAG, String.format("Tap to focus: %g, %g", motionEvent.getX(), motionEvent.getY()));
                        // Converts the tap to fractions of the view size before focusing: a tap at
                        // x=540 on a 1080-pixel-wide view gives 0.5.
                        float x = motionEvent.getX() / mCameraView.getWidth();
                        float y = motionEvent.getY() / mCameraView.getHeight();
                        mCameraView.focusAtPoint(x, y, new Camera.AutoFocusCallback() {
                            @Override
                            public void onAutoFocus(boolean success, Camera camera) {
                                // When focusing at the point fails, the camera falls back to
                                // continuous video focus mode.
                                if (!success) {
                                    mCameraView.cameraInstance().setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                                }
                            }
                        });
                        break;
                    default:
                        break;
                }

                // Second pass over the same event for swipe detection: ACTION_DOWN records the
                // start X and ACTION_UP measures the horizontal travel.
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        x1 = motionEvent.getX();
                        break;
                    case MotionEvent.ACTION_UP:
                        x2 = motionEvent.getX();
                        float deltaX = x2 - x1;

                        // Only moves wider than MIN_DISTANCE count: down at x=800 and up at x=500
                        // gives deltaX=-300, which passes, and since x2 < x1 it selects the next
                        // filter.
                        if (Math.abs(deltaX) > MIN_DISTANCE) {
                            // Right to left swipe selects the next filter
                            if (x2 < x1) {
                                // select starts at -1, so the first forward swipe selects 0. Past
                                // the last filter setSelect throws, and select steps back.
                                select +=1;
                                try{
                                    adapter.setSelect(select);
                                }
                                catch (Exception _ex)
                                {
                                    select -=1;
                                }
                            } else {
                                // A backward swipe never takes select below 0.
                                if(select>0)
                                {
                                    select -=1;
                                    try{
                                        adapter.setSelect(select);
                                    }
                                    catch (Exception _ex)
                                    {

                                    }
                                }

                            }
                        }

                        break;

                }
                // Consuming every event, ACTION_DOWN included, keeps the later ACTION_UP coming to
                // this listener, which the swipe check needs.
                return true;
            }
        });

        // The empty listener still makes the frame clickable, so taps on the custom panel stop
        // there and do not reach the views behind it.
        glviewFrameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // Created only after arrayList is filled and mCameraView is found, since both are passed
        // in. onCustomClick swaps the filter list out for the custom panel, the reverse of what
        // Save and Cancel do.
        adapter = new FilterCameraAdapter(getApplicationContext(), arrayList, mCameraView, new FilterCameraAdapter.Callback() {

            @Override
            public void onCustomClick() {

                glviewFrameLayout.setVisibility(View.VISIBLE);
                YoYo.with(Techniques.SlideOutDown)
                        .duration(500)
                        .playOn(layout_effect);

                YoYo.with(Techniques.SlideInUp)
                        .duration(500)
                        .playOn(glviewFrameLayout);
            }
        });
        adapter.notifyDataSetChanged();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rcEffect.setLayoutManager(linearLayoutManager);
        // Tells the RecyclerView its own size does not change when the adapter's contents change.
        rcEffect.setHasFixedSize(true);
        rcEffect.setAdapter(adapter);


    }




    @Override
    public void onDestroy() {
        super.onDestroy();
        // Comparing first means that destroying an older activity after a newer one has run
        // onCreate leaves the newer reference in place.
        if (mCurrentInstance == this) {
            mCurrentInstance = null;
        }
    }



    @Override
    public void onPause() {
        super.onPause();
        // The shared camera is stopped and the view released before the view's own onPause runs.
        CameraInstance.getInstance().stopCamera();
        Log.i(LOG_TAG, "activity onPause...");
        mCameraView.release(null);
        mCameraView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        mCameraView.onResume();

        mCameraView.cameraInstance().getParams();

    }

    /**
     * Touch X at ACTION_DOWN and at ACTION_UP, compared to detect a horizontal swipe.
     */
    private float x1,x2;

    /**
     * Adapter index of the filter last chosen by a swipe; -1 until the first forward swipe.
     */
    int select = -1;

    /**
     * Minimum horizontal swipe distance, in the pixel units of MotionEvent.getX.
     */
    static final int MIN_DISTANCE = 150;

}
