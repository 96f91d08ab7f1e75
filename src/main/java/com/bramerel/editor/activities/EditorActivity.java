/*
 * Runs a photo editing screen built around a GL filter view that shows one picture and renders
 * filters, slider adjustments, crop and rotate over it. A picture arrives from the launching
 * intent, the gallery picker or a tap in the device-image strip. It is stored in mBitmap and in
 * mOriginalBitmap, the target for Reset, and handed to mImageView. Tool panels report through
 * callbacks. Slider changes reach the filter only after showBrightnessView has chosen
 * mActiveConfig. saveCacheBitmap reads the rendered result back into mBitmap, and Save writes the
 * rendered result to a file before opening ShareActivity.
 */
package com.bramerel.editor.activities;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.media.FaceDetector;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.bramerel.editor.adapters.ImageAdapter;
import com.bramerel.editor.models.ImageModel;
import com.bramerel.editor.views.BrightnessView;
import com.bramerel.editor.views.FilterView;
import com.bramerel.editor.views.RotateView;
import com.bramerel.editor.views.ToolView;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.InputStream;
import java.util.ArrayList;

import org.wysaid.cgeDemo.R;
import org.wysaid.myUtils.ImageUtil;
import org.wysaid.myUtils.MsgUtil;
import org.wysaid.nativePort.CGEFaceTracker;
import org.wysaid.view.ImageGLSurfaceView;

/**
 * Most changes go only to mImageView; the fields here record which bitmap is the base, which is
 * the Reset target, and which slider is live.
 */
public class EditorActivity extends AppCompatActivity {
    /**
     * Matched in onActivityResult to pick out the gallery result started by
     * galleryBtnClickListener.
     */
    public static final int REQUEST_CODE_PICK_IMAGE = 1;
    /**
     * The four steps are in the order brightness, contrast, saturation, sharpen, so step n matches
     * AdjustConfig index n, and each value equals that config's originValue, a neutral setting.
     */
    protected static final String BASIC_FILTER_CONFIG = "@adjust brightness 0 @adjust contrast 1 @adjust saturation 1 @adjust sharpen 0";
    private BrightnessView brightnessView;
    /**
     * Static, so the position survives recreation of the activity. Starting at 0, the first
     * switchDisplayMode call moves to index 1.
     */
    private static int displayIndex = 0;
    private RecyclerView rcData;
    private ImageView btnOpenGallery,btnCamera,btnCustomMore,btnFilter,btnSaveCrop,btnCancel,btnReset,btnCloseCrop;
    private ImageGLSurfaceView mImageView;
    private LinearLayout layout_photo,layout_custom,layout_head,layout_customcrop,layout_crop;
    private TextView btnSave;
    private CropImageView cropImageView;
    private FilterView filterView;
    private LinearLayout btnRotate;
    private ToolView toolView;
    private RotateView rotateView;
    /**
     * Replaced again in onCreate and in loadAllPhoto, so the list the adapter holds is the one
     * built in loadAllPhoto.
     */
    ArrayList<ImageModel> arrayList = new ArrayList<>();
    private String mCurrentConfig;
    private Bitmap mOriginalBitmap;
    /**
     * Ties one slider to one step of the filter config: index picks the step, and the three floats
     * bound the value that a 0..1 slider position is mapped onto.
     */
    class AdjustConfig {
        public int index;
        public float minValue;
        public float originValue;
        public float maxValue;
        public float intensity;
        /**
         * Starts at 0.5, the slider middle, which calcIntensity maps to originValue.
         */
        public float sliderIntensity = 0.5f;

//        _intensity 为 0~1 的数，分段线性映射到 minValue ~ originValue ~ maxValue

        public AdjustConfig(int _index, float _minValue, float _originValue, float _maxValue) {
            index = _index;
            minValue = _minValue;
            originValue = _originValue;
            maxValue = _maxValue;
            // Starts at the neutral value, matching what BASIC_FILTER_CONFIG sets for this step.
            intensity = _originValue;
        }

        /**
         * Contrast (0.1, 1.0, 3.0) gives x 0.25 → 0.1 + 0.9 × 0.5 = 0.55, x 0.5 → 1.0, and x 0.75
         * → 3.0 − 2.0 × 0.25 × 2 = 2.0. Values outside 0..1 clamp to the ends.
         */
        protected float calcIntensity(float x) {
            return x <= 0.0f ? minValue :
                    (x >= 1.0f ? maxValue :
                            (x <= 0.5f ? (minValue + (originValue - minValue) * x * 2.0f) :
                                    (maxValue + (originValue - maxValue) * (1.0f - x) * 2.0f)));
        }

        /**
         * Does nothing when mImageView is null, so sliderIntensity and intensity keep their old
         * values. Otherwise index selects which step of the current filter config gets the new
         * value.
         */
        public void setIntensity(float _intensity, boolean shouldProcess) {
            if (mImageView != null) {
                sliderIntensity = _intensity;
                intensity = calcIntensity(_intensity);
                mImageView.setFilterIntensityForIndex(intensity, index, shouldProcess);
            }
        }

    }

    /**
     * Used only to clear a button's background 200 ms after a tap gives it a brief highlight.
     */
    Handler handler = new Handler();

    /**
     * The picked image comes back in onActivityResult under REQUEST_CODE_PICK_IMAGE.
     */
    View.OnClickListener galleryBtnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
            photoPickerIntent.setType("image/*");
            startActivityForResult(photoPickerIntent, REQUEST_CODE_PICK_IMAGE);
        }
    };

    /**
     * Null until showBrightnessView runs, and slider changes are dropped while it is null.
     */
    private AdjustConfig mActiveConfig = null;

    /**
     * Array position, index field and step in BASIC_FILTER_CONFIG all agree. The toolView
     * callbacks pass these positions, with saturation 2 and sharpen 3.
     */
    AdjustConfig[] mAdjustConfigs = {
            new AdjustConfig(0, -1.0f, 0.0f, 1.0f),    // brightness
            new AdjustConfig(1, 0.1f, 1.0f, 3.0f),    // contrast
            new AdjustConfig(2, 0.0f, 1.0f, 3.0f),    // saturation
            new AdjustConfig(3, -1.0f, 0.0f, 10.0f),     // sharpen

    };
    private Bitmap mBitmap;
    /**
     * With an empty body the back key does not finish this screen.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * True once the tool panel has been opened with the more button. Only the filter button sets
     * it back, so repeat taps on more do nothing until then.
     */
    private boolean showtool = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photoeditor_acitivity);
        Intent intent = getIntent();
        arrayList = new ArrayList<>();
        // The extra holds a content URI string. Any failure to open or read it falls back to the
        // bundled drawable.
        if(intent.getStringExtra("uri")!=null){
            try {
                InputStream input = this.getContentResolver().openInputStream(Uri.parse(intent.getStringExtra("uri")));
                mBitmap = BitmapFactory.decodeStream(input);
                input.close();
            }catch (Exception e){
                mBitmap = BitmapFactory.decodeResource(this.getResources(),R.drawable.bgview);
            }
        }else{
            mBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.bgview);
        }
        // mOriginalBitmap is the image that Reset returns to. It changes only when a new picture
        // is loaded, never on crop, rotate or save.
        mOriginalBitmap = mBitmap;
        // initView must follow the bitmap load, because it passes mBitmap to filterView and the
        // surface callback reads it. It must also come before the listeners below, since it finds
        // btnCustomMore and btnFilter.
        initView();
        btnCustomMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!showtool){
                    showtool = true;
                    btnCustomMore.setBackgroundColor(Color.parseColor("#5cf1f1f1"));
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            btnCustomMore.setBackgroundDrawable(null);
                        }
                    },200);
                    toolView.show();
                    // The bottom photo strip slides away while the tool panel is up, and showMenu
                    // slides it back.
                    YoYo.with(Techniques.SlideOutDown).duration(500).playOn(layout_photo);
                }
            }
        });

        btnFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears showtool so the more button can open the tool panel again.
                showtool = false;
                filterView.show();
              toolView.hide();
                btnFilter.setBackgroundColor(Color.parseColor("#5cf1f1f1"));
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        btnFilter.setBackgroundDrawable(null);
                    }
                },200);
                YoYo.with(Techniques.SlideOutDown).duration(500).playOn(layout_photo);
            }
        });
    }

    /**
     * Looks up every view first, because controlView and loadAllPhoto both use the found
     * references.
     */
    private void initView(){
        rcData = findViewById(R.id.rcData);
        layout_photo = findViewById(R.id.layout_photo);
        layout_custom = findViewById(R.id.layout_custom);
        layout_customcrop = findViewById(R.id.layout_customcrop);
        layout_head = findViewById(R.id.layout_head);
        layout_crop = findViewById(R.id.layout_crop);
        btnRotate = findViewById(R.id.btnRotate);
        btnOpenGallery = findViewById(R.id.btnOpenGallery);
        btnFilter = findViewById(R.id.btnFilter);
        btnSaveCrop = findViewById(R.id.btnSaveCrop);
        btnCustomMore = findViewById(R.id.btnCustomMore);
        btnCancel = findViewById(R.id.btnCancel);
        btnReset = findViewById(R.id.btnReset);
        btnCloseCrop = findViewById(R.id.btnCloseCrop);
        btnCamera = findViewById(R.id.btnCamera);
        filterView = findViewById(R.id.filterView);
        toolView = findViewById(R.id.toolView);
        brightnessView = findViewById(R.id.brightnessView);
        cropImageView = findViewById(R.id.cropImageView);
        rotateView = findViewById(R.id.rotateView);
        mImageView = findViewById(R.id.mainImageView);
        btnSave = findViewById(R.id.btnSave);
        // The bitmap is handed over only when the GL surface exists. mBitmap is read at that
        // moment, so it shows whatever picture is current then.
        mImageView.setSurfaceCreatedCallback(new ImageGLSurfaceView.OnSurfaceCreatedCallback() {
            @Override
            public void surfaceCreated() {
                mImageView.setImageBitmap(mBitmap);
            }
        });
        mImageView.setDisplayMode(ImageGLSurfaceView.DisplayMode.DISPLAY_ASPECT_FIT);
        controlView();
        loadAllPhoto();
    }

    /**
     * Wires every panel and button. The panels talk back only through these callbacks.
     */
    private void controlView(){
        // An empty listener makes the crop panels clickable, so taps on them are consumed and do
        // not reach views underneath.
        layout_customcrop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing with an empty config drops the whole applied filter, not just the last
                // change.
                YoYo.with(Techniques.SlideOutDown).duration(500).playOn(layout_custom);
                mImageView.setFilterWithConfig("");
            }
        });
        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnReset.setBackgroundColor(Color.parseColor("#5cf1f1f1"));
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        btnReset.setBackgroundDrawable(null);
                    }
                },200);
                // Restores the last loaded picture, undoing crops, rotations and baked adjustments
                // along with the filter.
                mImageView.setImageBitmap(mOriginalBitmap);
                mImageView.setFilterWithConfig("");
            }
        });

        layout_crop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        btnCloseCrop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing discards the crop. The GL view keeps the image it had.
                showMenu();
                YoYo.with(Techniques.SlideOutUp).duration(500).playOn(layout_crop);
                YoYo.with(Techniques.SlideOutDown).duration(500).playOn(layout_customcrop);
                cropImageView.setVisibility(View.GONE);
            }
        });

        btnSaveCrop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                YoYo.with(Techniques.SlideOutUp).duration(500).playOn(layout_crop);
                YoYo.with(Techniques.SlideOutDown).duration(500).playOn(layout_customcrop);
                // Only the view gets the cropped bitmap. mBitmap and mOriginalBitmap keep their
                // earlier values.
                Bitmap bitmap = cropImageView.getCroppedImage();
                cropImageView.setVisibility(View.GONE);
                mImageView.setImageBitmap(bitmap);
                showMenu();
            }
        });
        btnCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnCamera.setBackgroundColor(Color.parseColor("#5cf1f1f1"));
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        btnCamera.setBackgroundDrawable(null);
                    }
                },200);
                // Opens the camera screen on top. Nothing from it comes back here.
                startActivity(new Intent(getApplicationContext(),CameraActivity.class));
            }
        });
        // Rotate previews and results go only to the view. mBitmap is not changed, so a later bake
        // or slider still starts from what the GL view renders.
        rotateView.onCallback(new RotateView.ClickCallback() {
            @Override
            public void onClickItem(Bitmap bitmap) {
                mImageView.setImageBitmap(bitmap);
            }

            @Override
            public void onSave(Bitmap bitmap) {
                mImageView.setImageBitmap(bitmap);
                showMenu();
                toolView.show();
                rotateView.hide();
            }

            @Override
            public void onCancel(Bitmap bitmap) {
                mImageView.setImageBitmap(bitmap);
                showMenu();
                rotateView.hide();
                toolView.show();
            }
        });
        // The number passed to showBrightnessView is the mAdjustConfigs position for that
        // adjustment.
        toolView.onCallback(new ToolView.ItemClickCallback() {
            @Override
            public void onBrightnessClick() {
                showBrightnessView("Brightness", 0);
            }

            @Override
            public void onContrastClick() {
                showBrightnessView("Contrast", 1);
            }

            @Override
            public void onSharpenClick() {
                showBrightnessView("Sharpen", 3);
            }

            @Override
            public void onSaturationClick() {
                showBrightnessView("Saturation", 2);
            }

            @Override
            public void onCropClick() {
                cropImageView.setVisibility(View.VISIBLE);
                layout_customcrop.setVisibility(View.VISIBLE);
                    // The crop view gets the rendered result, filters included. The result is
                    // posted through mImageView so the crop view is updated on the view thread.
                    mImageView.getResultBitmap(new ImageGLSurfaceView.QueryResultBitmapCallback() {
                        @Override
                        public void get(final Bitmap bmp) {

                            mImageView.post(new Runnable() {

                                @Override
                                public void run() {
                                    cropImageView.setImageBitmap(bmp);
                                    layout_crop.setVisibility(View.VISIBLE);
                                }
                            });
                        }
                    });
                // The animations start at once, before the rendered bitmap has arrived.
                YoYo.with(Techniques.SlideInDown).duration(500).playOn(layout_crop);
                YoYo.with(Techniques.SlideInUp).duration(500).playOn(layout_customcrop);
                hideMenu();
            }

            @Override
            public void onRotateClick() {
                hideMenu();
                mImageView.getResultBitmap(new ImageGLSurfaceView.QueryResultBitmapCallback() {
                    @Override
                    public void get(final Bitmap bmp) {
                        mImageView.post(new Runnable() {
                            @Override
                            public void run() {
                                rotateView.setImage(bmp);
                                rotateView.show();
                                toolView.hide();
                            }
                        });

                    }
                });
            }
        });
        brightnessView.onCallback(new BrightnessView.ItemClickCallback() {
            @Override
            public void onSave() {
                // Bakes the current adjustment into mBitmap before the menu returns.
                saveCacheBitmap();
                showMenu();
            }

            @Override
            public void onProcessChanged(String filter,int max,int progress) {
                // With max 100 and progress 75 the value is 0.75, which for contrast maps to 2.0
                // and is rendered at once.
                if(mActiveConfig != null){
                    float value = (float) progress / max;
                    mActiveConfig.setIntensity(value, true);
                }
            }

            @Override
            public void onCancel() {
                // Cancel removes the neutral config and any slider change, and leaves the last
                // baked mBitmap showing.
                mImageView.setFilterWithConfig("");
                showMenu();
            }
        });
        // filterView receives the picture only here, at setup. Pictures loaded later are not
        // passed to it.
        filterView.onSetImage(mBitmap);
        filterView.onCallback(new FilterView.ClickCallback() {
            @Override
            public void onChangeFilter(String config) {
                // Replaces any current filter config, including one set by a slider.
                mImageView.setFilterWithConfig(config);
                showMenu();
            }

            @Override
            public void onCancel() {
                showMenu();
            }

            @Override
            public void onSave() {
                saveCacheBitmap();
                showMenu();
            }

            @Override
            public void onChangeSeekbar(int max, int progress) {
                // The value is progress over 100, so progress 50 gives intensity 0.5.
                float value = progress / 100f;
                mImageView.setFilterIntensity(value);
            }


        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saves the rendered result to a file and runs a media scan on it so gallery apps
                // see the file. Only after that does it switch to the UI thread for the toast and
                // the share screen.
                mImageView.getResultBitmap(new ImageGLSurfaceView.QueryResultBitmapCallback() {
                    @Override
                    public void get(final Bitmap bmp) {
                        final String s = ImageUtil.saveBitmap(bmp);
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + s)));
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                Toast.makeText(EditorActivity.this, "Save successed "
                                        ,Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(getApplicationContext(),ShareActivity.class);
                                // ShareActivity receives the saved file as a file URI string under
                                // the same "uri" key this screen reads.
                                intent.putExtra("uri",Uri.parse("file://" + s).toString());
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        });

                    }
                });
            }
        });
        btnOpenGallery.setOnClickListener(galleryBtnClickListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        // Only the gallery pick is handled. Other codes and any non-OK result leave the picture as
        // it was.
        switch (requestCode){
            case REQUEST_CODE_PICK_IMAGE:
                if(resultCode == RESULT_OK){

                    try{
                        InputStream input = getContentResolver().openInputStream(data.getData());
                        Bitmap bmp = BitmapFactory.decodeStream(input);
                        input.close();
                        int w = bmp.getWidth();
                        int h = bmp.getHeight();
                        // downscale so neither side exceeds 2048 pixels
                        float scale = Math.max(w / 2048.0f, h / 2048.0f);
                        if (scale > 1.0f) {
                            w = (int)(w / scale);
                            h = (int)(h / scale);
                            mBitmap = Bitmap.createScaledBitmap(bmp, w, h, false);
                        } else {
                            mBitmap = bmp;
                        }
                        // A newly picked picture also becomes the Reset target.
                        mOriginalBitmap = mBitmap;
                        mImageView.setImageBitmap(mBitmap);
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                        MsgUtil.toastMsg(this, "Error: Can not open image");
                    }
                }
                break;
            default:break;
        }
    }

    @Override
    public void onDestroy() {
        Log.i("libCGE_java", "Filter Demo onDestroy...");
        super.onDestroy();
    }

    @Override
    public void onPause() {
        Log.i("libCGE_java", "Filter Demo onPause...");
        super.onPause();
        // release is called on the GL view before its own onPause, and onResume only resumes it.
        mImageView.release();
        mImageView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mImageView.onResume();
    }

    /**
     * Finds faces in the rendered result and draws red outlines onto that bitmap, then shows the
     * marked bitmap without changing mBitmap.
     */
    public void faceDetectTestCase(View view) {

        Log.i("libCGE_java", "Face detecting");
        mImageView.getResultBitmap(new ImageGLSurfaceView.QueryResultBitmapCallback() {
            @Override
            public void get(final Bitmap bmp) {
                mImageView.post(new Runnable() {
                    @Override
                    public void run() {
                        ImageUtil.FaceRects rects = ImageUtil.findFaceByBitmap(bmp,8);
                        if (rects == null) {
                            MsgUtil.toastMsg(EditorActivity.this, "unknown error");
                        } else if (rects.numOfFaces > 0) {
                            String s = "";
                            Canvas cvs = new Canvas(bmp);
                            Paint p = new Paint();
                            p.setColor(Color.RED);
                            p.setStyle(Paint.Style.STROKE);
                            p.setStrokeWidth(4.0f);

                            // For eye distance 40 at midpoint (100, 120), the large square spans
                            // 40..160 by 60..180. Small 4-pixel squares mark the midpoint and the
                            // points 20 pixels to its left and right.
                            for (int i = 0; i != rects.numOfFaces; ++i) {
                                FaceDetector.Face f = rects.faces[i];
                                PointF pnt = new PointF();
                                f.getMidPoint(pnt);
                                float eyesDis = f.eyesDistance();
                                float halfEyesDis = eyesDis * 0.5f;

                                s += String.format("Accuracy: %g, center %g, %g, eyeDis: %g\n",
                                        f.confidence(), pnt.x, pnt.y, eyesDis);

                                cvs.drawRect((int)(pnt.x - eyesDis * 1.5f), (int)(pnt.y - eyesDis * 1.5f), (int)(pnt.x + eyesDis * 1.5f), (int)(pnt.y + eyesDis * 1.5f), p);
                                cvs.drawRect((int)(pnt.x - 2.0f), (int)(pnt.y - 2.0f), (int)(pnt.x + 2.0f), (int)(pnt.y + 2.0f), p);

                                cvs.drawRect((int)(pnt.x - halfEyesDis - 2.0f), (int)(pnt.y - 2.0f), (int)(pnt.x - halfEyesDis + 2.0f), (int)(pnt.y + 2.0f), p);
                                cvs.drawRect((int)(pnt.x + halfEyesDis - 2.0f), (int)(pnt.y - 2.0f), (int)(pnt.x + halfEyesDis + 2.0f), (int)(pnt.y + 2.0f), p);
                            }
                            // One text line per face with confidence, midpoint and eye distance.
                            MsgUtil.toastMsg(EditorActivity.this, s);
                            mImageView.setImageBitmap(bmp);
                        } else {
                            Log.i("libCGE_java", "No face");
                            MsgUtil.toastMsg(EditorActivity.this, "No face");
                        }
                    }
                });
            }
        });
    }

    /**
     * Cycles through the three modes. Since initView starts in aspect-fit, the first call gives
     * aspect-fill, then aspect-fit, then scale-to-fill.
     */
    public void switchDisplayMode(View view) {
        ImageGLSurfaceView.DisplayMode[] array = {
                ImageGLSurfaceView.DisplayMode.DISPLAY_SCALE_TO_FILL,
                ImageGLSurfaceView.DisplayMode.DISPLAY_ASPECT_FILL,
                ImageGLSurfaceView.DisplayMode.DISPLAY_ASPECT_FIT
        };
        mImageView.setDisplayMode(array[++displayIndex % array.length]);
    }

    public void faceTrackerTestCase(View view) {

        CGEFaceTracker tracker = CGEFaceTracker.createFaceTracker();
        if(tracker != null) {
            // A Canvas can draw only into a mutable bitmap, so an immutable mBitmap is replaced by
            // a mutable copy first.
            if(!mBitmap.isMutable()) {
                mBitmap = mBitmap.copy(mBitmap.getConfig(), true);
            }
            // The marks are drawn into mBitmap itself, so they remain in the base picture that
            // later bakes start from.
            CGEFaceTracker.FaceResultSimple result = tracker.detectFaceWithSimpleResult(mBitmap, true);
            Canvas cvs = new Canvas(mBitmap);
            Paint p = new Paint();
            p.setStrokeWidth(3.0f);
            p.setColor(Color.WHITE);
            cvs.drawCircle(result.leftEyePos.x, result.leftEyePos.y, 5, p);
            cvs.drawCircle(result.rightEyepos.x, result.rightEyepos.y, 5, p);
            cvs.drawCircle(result.nosePos.x, result.nosePos.y, 5, p);
            cvs.drawCircle(result.mouthPos.x, result.mouthPos.y, 5, p);
            cvs.drawCircle(result.jawPos.x, result.jawPos.y, 5, p);
            mImageView.setImageBitmap(mBitmap);
            tracker.release();
        }
    }
    /**
     * Opens the slider panel for one adjustment. position picks the AdjustConfig that later
     * onProcessChanged calls drive.
     */
    public void showBrightnessView(String text,int position){
        brightnessView.onSetType(text);
        // Replaces whatever filter was applied with the neutral four-step config, so a slider
        // works on the unfiltered image. Earlier work survives only if saveCacheBitmap has baked
        // it in.
        mImageView.setFilterWithConfig(BASIC_FILTER_CONFIG);
        mActiveConfig = mAdjustConfigs[position];
        brightnessView.show();
        // The header slides away while the slider panel is shown.
        YoYo.with(Techniques.SlideOutUp).duration(500).playOn(layout_head);
    }
    /**
     * Brings back the header and the bottom photo strip hidden by tools and panels.
     */
    public void showMenu(){
        YoYo.with(Techniques.SlideInDown).duration(500).playOn(layout_head);
        YoYo.with(Techniques.SlideInUp).duration(500).playOn(layout_photo);
    }
    public void hideMenu(){
        YoYo.with(Techniques.SlideOutUp).duration(500).playOn(layout_head);
    }
    /**
     * Reads the rendered result asynchronously and posts the swap to the view thread, so mBitmap
     * changes some time after this call returns.
     */
    public void saveCacheBitmap(){

        mImageView.getResultBitmap(new ImageGLSurfaceView.QueryResultBitmapCallback() {
            @Override
            public void get(final Bitmap bmp) {
                mImageView.post(new Runnable() {
                    @Override
                    public void run() {
                        // The rendered result replaces mBitmap and the filter is then cleared, so
                        // the adjustment is not applied a second time on top of the baked bitmap.
                        // mOriginalBitmap is left untouched.
                        mBitmap = bmp;
                        mImageView.setImageBitmap(bmp);
                        mImageView.setFilterWithConfig("");
                    }
                });

            }
        });
    }

    /**
     * Lists the file paths of all images in external media storage, in the order the query returns
     * them, in a horizontal strip. Tapping an entry decodes that file at full size, with no 2048
     * downscale.
     */
    public void loadAllPhoto(){
        arrayList = new ArrayList<>();
        final String[] columns = { MediaStore.Images.Media.DATA };
        Cursor imagecursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                null, null, null);
        int image_column_index = imagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        while (imagecursor.moveToNext()) {
            String absolutePathOfImage = imagecursor.getString(image_column_index);
            ImageModel model = new ImageModel();
            model.setPath(absolutePathOfImage);
            arrayList.add(model);
        }
        imagecursor.close();
        ImageAdapter adapter = new ImageAdapter(getApplicationContext(), arrayList, new ImageAdapter.ItemCallback() {
            @Override
            public void onClick(String path) {
                try {
                    // decodeFile returns null for an unreadable path rather than throwing, and
                    // the current picture is kept. A picked entry also becomes the Reset target.
                    Bitmap bmp = BitmapFactory.decodeFile(path);
                    if (bmp == null) {
                        return;
                    }
                    mBitmap = bmp;
                    mOriginalBitmap = mBitmap;
                    mImageView.setImageBitmap(mBitmap);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        // Called before the adapter is attached, so it has no visible effect. setAdapter draws the
        // list.
        adapter.notifyDataSetChanged();
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rcData.setLayoutManager(manager);
        // Item changes do not resize the strip, so the layout is not measured again on each
        // change.
        rcData.setHasFixedSize(true);
        rcData.setAdapter(adapter);
    }

}
