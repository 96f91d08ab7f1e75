/*
 * A SeekBar subclass whose only addition is the two-argument constructor used when it is inflated
 * from layout XML.
 */
package com.bramerel.editor.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class VerticalSeekBar extends SeekBar {

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
