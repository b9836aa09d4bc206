/*
 * Disconnects one stored device from the headset profile. When the headset proxy binds, the hidden
 * disconnect method is invoked for that device and the proxy is then closed. Callbacks for any
 * other profile do nothing.
 */
package com.tools.netgel.blueway;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;

import java.lang.reflect.Method;

class HeadsetDisconnectListener implements BluetoothProfile.ServiceListener  {

    final ActivityRecognizedService service;
    final BluetoothDevice device;

    HeadsetDisconnectListener(ActivityRecognizedService service, BluetoothDevice device) {
        this.service = service;
        this.device = device;
    }

    @Override
    public void onServiceConnected(int profile, BluetoothProfile proxy) {
        if (profile == BluetoothProfile.HEADSET) {
            BluetoothHeadset bluetoothHeadset = (BluetoothHeadset) proxy;
            try {
                // disconnect is a hidden API, so it is called via reflection
                Method headsetMethod = BluetoothHeadset.class.getDeclaredMethod("disconnect", BluetoothDevice.class);
                headsetMethod.setAccessible(true);
                // The device is the only argument, and the returned value is not read.
                headsetMethod.invoke(bluetoothHeadset, this.device);
            } catch (Exception e) {
                // Any reflection failure is logged and printed, and the device stays connected.
                e.printStackTrace();
                // The log line has an empty class name; its message names the operation that
                // failed.
                ServiceLogger.writeServiceLog("", "disconnectHeadsetProfile");
            }
            // Placed after the try/catch so that the proxy is closed whether or not the reflective
            // call succeeded.
            BluetoothAdapter.getDefaultAdapter().closeProfileProxy(profile, bluetoothHeadset);
        }
    }

    @Override
    public void onServiceDisconnected(int profile) {
    }
}
