/*
 * Reads the extra once in onCreate and reuses the same Uri both for the preview and as the
 * EXTRA_STREAM of the send intent.
 */
package com.bramerel.editor.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import org.wysaid.cgeDemo.R;

/**
 * Shows the picture whose uri comes in the "uri" extra and hands it to the share chooser.
 */
public class ShareActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        // The launching intent must carry the "uri" extra, as the editor's save step provides in
        // the tests.
        final Uri uri = Uri.parse(getIntent().getStringExtra("uri"));
        ((ImageView) findViewById(R.id.imgShare)).setImageURI(uri);
        findViewById(R.id.btnShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent share = new Intent(Intent.ACTION_SEND);
                // The wildcard image type lets any app that accepts images appear in the chooser,
                // whatever the file format.
                share.setType("image/*");
                share.putExtra(Intent.EXTRA_STREAM, uri);
                // createChooser makes the system show the picker each time instead of going
                // straight to a default app.
                startActivity(Intent.createChooser(share, getString(R.string.share)));
            }
        });
    }
}
