/*
 * Opens the profile settings screen for one device when its settings icon is tapped. It records
 * the device as the activity's selected device and collects the profiles whose connected-address
 * sets in BlueWayActivity hold the device's address. It then passes those profiles, the recognized
 * activity, the device's settings and the device to BluetoothDeviceProfilesActivity.
 */
package com.tools.netgel.blueway;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

class DeviceSettingsClickListener implements View.OnClickListener {
    final BluetoothDeviceAdapter adapter;
    final BluetoothDevice device;
    /**
     * Null for unpaired rows, whose settings icon getView hides.
     */
    final BluetoothDeviceSettings settings;

    DeviceSettingsClickListener(BluetoothDeviceAdapter adapter, BluetoothDevice device, BluetoothDeviceSettings settings) {
        this.adapter = adapter;
        this.device = device;
        this.settings = settings;
    }

    @Override
    public void onClick(View view) {
        // selectedDevice is set first.
        adapter.activity.selectedDevice = device;
        ArrayList<String> bluetoothProfile = new ArrayList<>();
        // Profiles are checked in the fixed order A2DP, HEADSET, HEALTH, so the list order never
        // varies. An empty list is still sent when the device has no connected profile.
        if(BlueWayActivity.connectedA2dpAddresses.contains(device.getAddress())){bluetoothProfile.add(String.valueOf(BluetoothProfile.A2DP));}
        if(BlueWayActivity.connectedHeadsetAddresses.contains(device.getAddress())){bluetoothProfile.add(String.valueOf(BluetoothProfile.HEADSET));}
        if(BlueWayActivity.connectedHealthAddresses.contains(device.getAddress())){bluetoothProfile.add(String.valueOf(BluetoothProfile.HEALTH));}
        Intent intent = new Intent(view.getContext(), BluetoothDeviceProfilesActivity.class);
        intent.putExtra("activityRecognized",adapter.activity.activityRecognized);
        intent.putExtra("bluetoothDeviceSettings",settings);
        intent.putStringArrayListExtra("bluetoothProfile", bluetoothProfile);//bluetooth service requested
        intent.putExtra("bluetoothDevice", device);//specific bt device
        adapter.activity.startActivity(intent);
    }
}
