/*
 * Handles the Bluetooth switch on the device list screen, keyed on MainActivity's enabled flag
 * rather than on the adapter's own state. When the flag is off, it closes the screen if there is
 * no adapter, or otherwise asks the system to turn Bluetooth on. When the flag is on, it only
 * clears the flag and shows the off state.
 */
package com.tools.netgel.blueway;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.View;

class BluetoothToggleListener implements View.OnClickListener {
    final BluetoothDevicesActivity activity;

    BluetoothToggleListener(BluetoothDevicesActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        if (!MainActivity.isBluetoothEnabled()) {
            if (activity.bluetoothAdapter == null) {
                //Device does not support Bluetooth
                activity.finish();
                return;
            }
            if (!activity.bluetoothAdapter.isEnabled()) {
                Intent bluetoothIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                // The user's answer comes back to the activity's result handling under
                // activity.requestCode.
                activity.startActivityForResult(bluetoothIntent, activity.requestCode);
            }
        } else {
            MainActivity.setBluetoothEnabled(false);
            activity.showBluetoothOff();
        }
    }
}
