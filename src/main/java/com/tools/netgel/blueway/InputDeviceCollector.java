package com.tools.netgel.blueway;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;

import java.util.List;

/**
 * Devices reported by the input device (HID host) proxy are stored in connectedA2dpAddresses,
 * mixed with the A2DP devices.
 */
class InputDeviceCollector implements BluetoothProfile.ServiceListener {

    final BlueWayActivity activity;
    final int[] connectionStates;

    InputDeviceCollector(BlueWayActivity activity, int[] connectionStates) {
        this.activity = activity;
        this.connectionStates = connectionStates;
    }

    @Override
    public void onServiceConnected(int profile, BluetoothProfile proxy) {
            List<BluetoothDevice> bluetoothDevices = proxy
                    .getDevicesMatchingConnectionStates(connectionStates);

            for (BluetoothDevice device : bluetoothDevices) {
                // The profile is checked for each device. For any profile other than HID_HOST,
                // nothing is added.
                if (profile == BluetoothProfile.HID_HOST)
                    BlueWayActivity.connectedA2dpAddresses.add(device.getAddress());
            }
            // The proxy is released once read.
            BluetoothAdapter.getDefaultAdapter().closeProfileProxy(profile, proxy);
    }

    @Override
    public void onServiceDisconnected(int profile) {
    }

}
