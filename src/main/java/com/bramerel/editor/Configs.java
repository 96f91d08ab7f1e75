package com.bramerel.editor;

import java.util.ArrayList;

import org.wysaid.cgeDemo.R;

/**
 * Filter presets shared by the editor and the camera, and the camera's picture sizes. Each config
 * uses the rule syntax of EditorActivity.BASIC_FILTER_CONFIG; the empty first one means no filter.
 */
public class Configs {
    public static final String[] EFFECT_CONFIGS = {
            "",
            "@adjust brightness 0.25",
            "@adjust contrast 1.6",
            "@adjust saturation 0",
            "@adjust saturation 1.8 @adjust contrast 1.2",
            "@adjust sharpen 4",
            "@adjust brightness -0.2 @adjust saturation 0.5"
    };

    public static int camera_img_width = 640;
    public static int camera_img_height = 480;
    public static int save_img_width = 1280;
    public static int save_img_height = 960;

    /**
     * One thumbnail per entry of EFFECT_CONFIGS, in the same order.
     */
    public static ArrayList<Integer> arrayDrawable() {
        ArrayList<Integer> list = new ArrayList<>();
        list.add(R.drawable.filter_thumb_0);
        list.add(R.drawable.filter_thumb_1);
        list.add(R.drawable.filter_thumb_2);
        list.add(R.drawable.filter_thumb_3);
        list.add(R.drawable.filter_thumb_4);
        list.add(R.drawable.filter_thumb_5);
        list.add(R.drawable.filter_thumb_6);
        return list;
    }
}
