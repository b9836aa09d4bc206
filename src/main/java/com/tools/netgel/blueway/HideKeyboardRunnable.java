package com.tools.netgel.blueway;

import android.content.Context;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;

/**
 * Hides the soft keyboard using the window token of the currently focused view.
 */
class HideKeyboardRunnable implements Runnable{

    final MainActivity activity;

    HideKeyboardRunnable(MainActivity activity) {

        this.activity = activity;

    }

    @Override
    public void run() {

        activity.drawerLayout.d(Gravity.LEFT);

        InputMethodManager inputManager = (InputMethodManager) activity.getApplicationContext().
                getSystemService(Context.INPUT_METHOD_SERVICE);

        // getCurrentFocus() returns null when no view has focus, which makes this line throw.
        inputManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);

    }

}
