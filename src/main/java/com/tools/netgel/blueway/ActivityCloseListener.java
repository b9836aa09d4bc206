/*
 * Tells other components to refresh and then closes the screen. The broadcast carries the current
 * recognized activity, settings included, and goes out before finish(), so receivers of
 * ActivityActivity's refresh action get the latest state.
 */
package com.tools.netgel.blueway;

import android.content.Intent;
import android.view.View;

class ActivityCloseListener implements View.OnClickListener {
    final BluetoothDevicesActivity activity;

    ActivityCloseListener(BluetoothDevicesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setAction(ActivityActivity.refreshAction);
        intent.putExtra("activityRecognized", activity.activityRecognized);
        activity.sendBroadcast(intent);
        activity.finish();
    }
}
