/*
 * Opens the Bluetooth device list screen when the view is clicked, handing over the
 * recognized-activity result of the ActivityActivity given at construction under the extra key
 * activityRecognized.
 */
package com.tools.netgel.blueway;

import android.content.Intent;
import android.view.View;

// call BluetoothDevicesActivity
class ActivityDevicesClickListener implements View.OnClickListener {

    final ActivityActivity activity;

    ActivityDevicesClickListener(ActivityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent selectDevicesIntent = new Intent(view.getContext(), BluetoothDevicesActivity.class);
        selectDevicesIntent.putExtra("activityRecognized", activity.activityResult);
        activity.startActivity(selectDevicesIntent);
    }

}
