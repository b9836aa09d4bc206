/*
 * Reacts to Bluetooth system broadcasts for BluetoothDevicesActivity, updating its device lists,
 * adapters and scan controls. Adapter on/off changes switch the screen's Bluetooth state view, and
 * discovery results are merged into the available list without duplicates. A completed pairing or
 * unpairing reloads the paired list from the adapter, empties the available list and restarts
 * discovery. The activity's lists are the source of truth, and each adapter gets a fresh copy
 * after every change because adapters keep their own lists.
 */
package com.tools.netgel.blueway;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import java.util.ArrayList;
import java.util.Set;

class BluetoothEventReceiver extends BroadcastReceiver {
    final BluetoothDevicesActivity activity;

    BluetoothEventReceiver(BluetoothDevicesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the four actions below are handled; any other action passes through the switch with
        // no effect.
        switch (intent.getAction()) {

            case BluetoothAdapter.ACTION_STATE_CHANGED:
                // ERROR is the fallback when the extra is missing. It and the transitional TURNING
                // states leave the screen unchanged; only the stable ON and OFF states update it.
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                switch (state) {
                    case BluetoothAdapter.STATE_OFF:
                        activity.showBluetoothOff();
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        break;
                    case BluetoothAdapter.STATE_ON:
                        activity.showBluetoothOn();
                        activity.findConnectedDevices();
                        break;
                    case BluetoothAdapter.STATE_TURNING_ON:
                        break;
                }
                break;
            case BluetoothDevice.ACTION_FOUND:
                //Device found
                BluetoothDevice deviceFound = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // A found device is skipped if its address already appears in the available or
                // paired list. For example, a paired headset seen again during a scan never shows
                // up as available. Matching compares address strings, so it does not depend on the
                // device objects being the same instance.
                boolean available = false;
                for (BluetoothDevice device : (ArrayList<BluetoothDevice>) activity.availableDevices) {
                    if (device.getAddress().equals(deviceFound.getAddress())) {
                        available = true;
                        break;
                    }
                }
                for (BluetoothDevice device : (ArrayList<BluetoothDevice>) activity.pairedDevices) {
                    if (device.getAddress().equals(deviceFound.getAddress())) {
                        available = true;
                        break;
                    }
                }
                if (!available) {
                    activity.availableDevices.add(deviceFound);
                }
                // The adapter list is rebuilt from the activity's list on every found event,
                // duplicate or not, because the adapter holds a separate copy.
                activity.availableAdapter.clearDevices();
                activity.availableAdapter.addDevices(activity.availableDevices);
                activity.availableAdapter.notifyDataSetChanged();
                break;
            case BluetoothDevice.ACTION_BOND_STATE_CHANGED:
                final int bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.ERROR);
                final int previousBondState = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, BluetoothDevice.ERROR);
                // Only the BONDING to BONDED transition counts as a completed pairing; other
                // transitions, such as NONE to BONDING, fall through without action.
                if (bondState == BluetoothDevice.BOND_BONDED && previousBondState == BluetoothDevice.BOND_BONDING) {
                    //Bond to device completed, start discovery
                    Set<BluetoothDevice> pairedDevices = activity.bluetoothAdapter.getBondedDevices();
                    // Both adapters and both lists are cleared before reloading. The available
                    // list stays empty so the new discovery repopulates it, and the newly paired
                    // device is then filtered out of it by the found-event check above.
                    activity.pairedAdapter.clearDevices();
                    activity.availableAdapter.clearDevices();
                    activity.pairedDevices.clear();
                    activity.availableDevices.clear();
                    for (BluetoothDevice device : pairedDevices) {
                        activity.pairedDevices.add(device);
                    }
                    activity.pairedAdapter.addDevices(activity.pairedDevices);
                    activity.pairedAdapter.notifyDataSetChanged();
                    activity.availableAdapter.addDevices(activity.availableDevices);
                    activity.availableAdapter.notifyDataSetChanged();

                    //Request the location permission needed for discovery
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
                    }

                    activity.bluetoothAdapter.startDiscovery();
                    activity.progressBar.setVisibility(View.VISIBLE);
                    activity.searchTextView.setText(activity.getResources().getString(R.string.stop));
                    // Connected devices are looked up again after pairing; the unpair branch below
                    // does not do this.
                    activity.findConnectedDevices();
                    activity.showToast(activity.getResources().getString(R.string.paired));
                } else if (bondState == BluetoothDevice.BOND_NONE && previousBondState == BluetoothDevice.BOND_BONDED) {
                    //Unbond, start discovery and flush configured device
                    Set<BluetoothDevice> pairedDevices = activity.bluetoothAdapter.getBondedDevices();
                    // BONDED to NONE means the device was unpaired. The same reload and rescan
                    // runs, and afterwards the device's stored settings for the current recognized
                    // activity are deleted from the database.
                    activity.pairedAdapter.clearDevices();
                    activity.availableAdapter.clearDevices();
                    activity.pairedDevices.clear();
                    activity.availableDevices.clear();
                    for (BluetoothDevice device : pairedDevices) {
                        activity.pairedDevices.add(device);
                    }
                    activity.pairedAdapter.addDevices(activity.pairedDevices);
                    activity.pairedAdapter.notifyDataSetChanged();
                    activity.availableAdapter.addDevices(activity.availableDevices);
                    activity.availableAdapter.notifyDataSetChanged();

                    //Request the location permission needed for discovery
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
                    }

                    activity.bluetoothAdapter.startDiscovery();
                    activity.progressBar.setVisibility(View.VISIBLE);
                    activity.searchTextView.setText(activity.getResources().getString(R.string.stop));
                    activity.showToast(activity.getResources().getString(R.string.unpaired));

                    // The settings removed are those of the device carried in the intent.
                    BlueWayActivity.databaseHelper.deleteBluetoothDeviceSettings(activity.activityRecognized.getId(), ((BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)).getAddress());
                }
                break;
            // Resets the scan controls whenever discovery ends, including after
            // DiscoveryToggleListener has already reset them on cancelling.
            case BluetoothAdapter.ACTION_DISCOVERY_FINISHED:
                //Discovery ended
                activity.progressBar.setVisibility(View.INVISIBLE);
                activity.searchTextView.setText(activity.getResources().getString(R.string.scan));
                break;
        }
    }
}
