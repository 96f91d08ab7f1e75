/*
 * Shows the activity_checkpermission layout when created and adds no behavior beyond what that
 * layout holds.
 */
package com.bramerel.editor.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import org.wysaid.cgeDemo.R;

public class Checkpermission extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkpermission);
    }
}
