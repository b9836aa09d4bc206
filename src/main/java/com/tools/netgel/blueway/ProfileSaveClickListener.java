/*
 * On click, broadcasts the owning profile screen's deviceSettings under the extra
 * bluetoothDeviceSettings with BluetoothDevicesActivity.refreshAction, then finishes that profile
 * screen.
 */
package com.tools.netgel.blueway;

import android.content.Intent;
import android.view.View;

// send device settings and close current activity
class ProfileSaveClickListener implements View.OnClickListener {

    final BluetoothDeviceProfilesActivity activity;

    ProfileSaveClickListener(BluetoothDeviceProfilesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent refreshDeviceIntent = new Intent();
        refreshDeviceIntent.setAction(BluetoothDevicesActivity.refreshAction);
        refreshDeviceIntent.putExtra("bluetoothDeviceSettings", activity.deviceSettings);
        activity.sendBroadcast(refreshDeviceIntent);
        activity.finish();
    }

}
