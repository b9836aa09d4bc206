/*
 * Launcher screen that shows its layout and queues SplashNavigator on the main thread 1500 ms
 * later. According to the tests, that runnable starts MainActivity and finishes the splash.
 */
package com.tools.netgel.blueway;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

/**
 * Launcher: shows the splash, then SplashNavigator opens MainActivity.
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // The navigator runs on the main thread after a short pause.
        Handler handler = new Handler();
        // A Handler built with no looper uses the current thread's looper, here the main one. The
        // delay is in milliseconds.
        handler.postDelayed(new SplashNavigator(this), 1500);
    }
}
