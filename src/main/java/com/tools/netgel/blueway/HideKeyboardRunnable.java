package com.tools.netgel.blueway;

import android.content.Context;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;

/**
 * Opens the drawer and hides the soft keyboard using the window's token.
 */
class HideKeyboardRunnable implements Runnable{

    final MainActivity activity;

    HideKeyboardRunnable(MainActivity activity) {

        this.activity = activity;

    }

    @Override
    public void run() {

        activity.drawerLayout.openDrawer(Gravity.LEFT);

        InputMethodManager inputManager = (InputMethodManager) activity.getApplicationContext().
                getSystemService(Context.INPUT_METHOD_SERVICE);

        // The window's own token serves even when no view has focus.
        inputManager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);

    }

}
