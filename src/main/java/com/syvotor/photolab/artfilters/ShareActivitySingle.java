package com.syvotor.photolab.artfilters;

import android.os.Bundle;

// Shares the one image just saved (extra ImagePath) with ShareActivity's buttons
public class ShareActivitySingle extends ShareActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ShareActivity adds ImagePath to the list in FilePathStrings
        if (!getIntent().hasExtra("FilePathStrings")) {
            // This has to happen before super.onCreate, which reads the extras. A list passed in
            // is kept.
            getIntent().putExtra("FilePathStrings", new String[0]);
        }
        super.onCreate(savedInstanceState);
    }
}
