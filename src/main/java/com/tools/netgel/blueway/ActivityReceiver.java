/*
 * Forwards broadcasts to the main activity. A refresh action hands the intent's "prob" and "act"
 * extras to a ProgressTextUpdater run on the UI thread, and a restart action asks the activity to
 * restart itself. Any exception, including one from an intent with no action, is printed and
 * swallowed.
 */
package com.tools.netgel.blueway;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ActivityReceiver extends BroadcastReceiver {

    final MainActivity activity;

    ActivityReceiver(MainActivity activity) {

        this.activity = activity;

    }

    @Override
    public void onReceive(Context context, Intent intent) {

        try {

            if (intent.getAction().equals(MainActivity.refreshAction)) {

                activity.runOnUiThread(new ProgressTextUpdater(this, intent.getStringExtra("prob"), intent.getStringExtra("act")));

            }

            if (intent.getAction().equals(MainActivity.restartAction)) {

                activity.restartApp();

            }

        } catch (Exception e) {

            e.printStackTrace();

        }

    }


}
