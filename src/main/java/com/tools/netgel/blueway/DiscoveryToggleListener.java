/*
 * Starts or stops a Bluetooth scan, depending on whether the adapter is currently discovering.
 * Starting first empties the available list and its adapter copy so results from an earlier scan
 * disappear, and on Android 6.0 and later it asks for coarse location. Stopping resets the scan
 * controls at once, and BluetoothEventReceiver resets them again when discovery ends.
 */
package com.tools.netgel.blueway;

import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.view.View;

class DiscoveryToggleListener implements View.OnClickListener {
    final BluetoothDevicesActivity activity;

    DiscoveryToggleListener(BluetoothDevicesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (!activity.bluetoothAdapter.isDiscovering()) {
            activity.availableDevices.clear();
            activity.availableAdapter.clearDevices();
            activity.availableAdapter.notifyDataSetChanged();
            //Request the location permission needed for discovery
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
            }
            activity.bluetoothAdapter.startDiscovery();
            activity.progressBar.setVisibility(View.VISIBLE);
            activity.searchTextView.setText(activity.getResources().getString(R.string.stop));
        } else {
            activity.bluetoothAdapter.cancelDiscovery();
            activity.progressBar.setVisibility(View.INVISIBLE);
            activity.searchTextView.setText(activity.getResources().getString(R.string.scan));
        }
    }
}
