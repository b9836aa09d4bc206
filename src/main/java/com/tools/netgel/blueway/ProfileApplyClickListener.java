/*
 * On click, unpairs the device held by the owning BluetoothDeviceProfilesActivity and then
 * finishes that activity.
 */
package com.tools.netgel.blueway;

import android.view.View;

// unpair and finish current activity
class ProfileApplyClickListener implements View.OnClickListener {

    final BluetoothDeviceProfilesActivity activity;

    ProfileApplyClickListener(BluetoothDeviceProfilesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.unpairDevice(activity.device);
        activity.finish();
    }

}
