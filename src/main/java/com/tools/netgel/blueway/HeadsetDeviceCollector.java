/*
 * Collects the addresses of headset-profile devices whose connection state is one of the given
 * states. Once the profile proxy binds, each address is added to the static
 * BlueWayActivity.connectedHeadsetAddresses, and then the proxy is closed.
 */
package com.tools.netgel.blueway;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;

import java.util.List;

class HeadsetDeviceCollector implements BluetoothProfile.ServiceListener {

    final BlueWayActivity activity;
    /**
     * Passed unchanged to getDevicesMatchingConnectionStates, so a device matches if it is in any
     * one of these states.
     */
    final int[] connectionStates;

    HeadsetDeviceCollector(BlueWayActivity activity, int[] connectionStates) {
        this.activity = activity;
        this.connectionStates = connectionStates;
    }

    @Override
    public void onServiceConnected(int profile, BluetoothProfile proxy) {
            List<BluetoothDevice> bluetoothDevices = proxy
                    .getDevicesMatchingConnectionStates(connectionStates);

            for (BluetoothDevice device : bluetoothDevices) {
                // Only a HEADSET callback stores addresses; for any other profile the list is
                // walked but nothing is added.
                if (profile == BluetoothProfile.HEADSET)
                    BlueWayActivity.connectedHeadsetAddresses.add(device.getAddress());
            }
            // The proxy is released once read.
            BluetoothAdapter.getDefaultAdapter().closeProfileProxy(profile, proxy);
    }

    @Override
    public void onServiceDisconnected(int profile) {
    }

}
