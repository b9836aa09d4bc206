/*
 * Handles broadcasts carrying BluetoothDevicesActivity's refresh action. It copies the profile and
 * configured flags from the broadcast settings object onto the entry for the same address in the
 * recognized activity's settings map. The entry is updated in place, and nothing is written to the
 * database here. Any exception, such as a null extra or an address with no map entry, is printed
 * and dropped.
 */
package com.tools.netgel.blueway;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DeviceSettingsReceiver extends BroadcastReceiver {
    final BluetoothDevicesActivity activity;

    DeviceSettingsReceiver(BluetoothDevicesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            if (intent.getAction().equals(BluetoothDevicesActivity.refreshAction)) {
                BluetoothDeviceSettings bluetoothDeviceSettings = (BluetoothDeviceSettings) intent.getSerializableExtra("bluetoothDeviceSettings");
                ((BluetoothDeviceSettings) activity.activityRecognized.getDeviceSettings().get(bluetoothDeviceSettings.getAddress())).setMediaAudio(bluetoothDeviceSettings.isMediaAudio());
                ((BluetoothDeviceSettings) activity.activityRecognized.getDeviceSettings().get(bluetoothDeviceSettings.getAddress())).setCallAudio(bluetoothDeviceSettings.isCallAudio());
                ((BluetoothDeviceSettings) activity.activityRecognized.getDeviceSettings().get(bluetoothDeviceSettings.getAddress())).setHealth(bluetoothDeviceSettings.isHealth());
                ((BluetoothDeviceSettings) activity.activityRecognized.getDeviceSettings().get(bluetoothDeviceSettings.getAddress())).setConfigured(bluetoothDeviceSettings.isConfigured());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
