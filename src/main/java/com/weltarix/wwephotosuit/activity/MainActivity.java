/*
 * Shows the photo at Constant.imgUri under a frame chosen by the caller. The photo is fetched
 * asynchronously by the shared loader, which must already be initialised, and the frame drawable
 * is set at once.
 */
package com.weltarix.wwephotosuit.activity;

import android.os.Bundle;
import android.widget.ImageView;

import com.weltarix.wwephotosuit.Constant;
import com.weltarix.wwephotosuit.R;

/**
 * Shows the chosen photo (Constant.imgUri) with the chosen frame (int extra "Drawable") over it.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected int getLayoutResourceId() {
        return R.layout.main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Constant.imageLoader.displayImage(String.valueOf(Constant.imgUri), (ImageView) findViewById(R.id.ivPhoto));
        ((ImageView) findViewById(R.id.ivFrame)).setImageResource(getIntent().getIntExtra("Drawable", R.drawable.item_1));
    }
}
