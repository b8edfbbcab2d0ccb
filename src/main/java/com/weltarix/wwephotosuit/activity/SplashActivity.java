/*
 * Shows the splash layout and, after 2000 ms, opens ImageActivity and finishes itself. The delayed
 * redirect is posted in onResume and removed in onPause. Leaving the screen cancels the redirect,
 * and coming back starts the full two-second wait again. onCreate creates the runnable before the
 * first onResume runs.
 */
package com.weltarix.wwephotosuit.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.weltarix.wwephotosuit.R;

public class SplashActivity extends Activity {
    Runnable runnable;
    Handler mHamdler = new Handler();
    long Delay = 2000;

    @Override
    protected void onResume() {
        super.onResume();
        // The runnable is non-null in the normal lifecycle because onCreate runs before onResume.
        if (runnable != null) {
            mHamdler.postDelayed(runnable, Delay);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (runnable != null) {
            // Stops the redirect from firing while the splash is not in the foreground.
            mHamdler.removeCallbacks(runnable);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        runnable = new RedirectToMainRunnable();


    }

    private void redirectToMain() {
        startActivity(new Intent(SplashActivity.this, ImageActivity.class));
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
        // Finishing removes the splash from the back stack, so Back from ImageActivity does not
        // return here.
        finish();
    }

    class RedirectToMainRunnable implements Runnable {
        @Override
        public void run() {
            redirectToMain();
        }
    }
}
