package com.weltarix.wwephotosuit.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * Sets the content view from the layout that each screen names in getLayoutResourceId().
 */
public abstract class BaseActivity extends Activity {

    protected abstract int getLayoutResourceId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs right after super.onCreate(), so subclasses can find views as soon as their own
        // super.onCreate() returns.
        setContentView(getLayoutResourceId());
    }
}
