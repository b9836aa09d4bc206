/*
 * Starts a health-profile connection to one stored device. When the health proxy binds, the hidden
 * connect method is invoked for that device and the proxy is then closed. Callbacks for any other
 * profile do nothing.
 */
package com.tools.netgel.blueway;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHealth;
import android.bluetooth.BluetoothProfile;

import java.lang.reflect.Method;

class HealthConnectListener implements BluetoothProfile.ServiceListener  {

    final ActivityRecognizedService service;
    final BluetoothDevice device;

    HealthConnectListener(ActivityRecognizedService service, BluetoothDevice device) {
        this.service = service;
        this.device = device;
    }

    @Override
    public void onServiceConnected(int profile, BluetoothProfile proxy) {
        if (profile == BluetoothProfile.HEALTH) {
            BluetoothHealth bluetoothHealth = (BluetoothHealth) proxy;
            try {
                // connect is a hidden API, so it is called via reflection
                Method healthMethod = BluetoothHealth.class.getDeclaredMethod("connect", BluetoothDevice.class);
                healthMethod.setAccessible(true);
                // The device is the only argument, and the returned value is not read.
                healthMethod.invoke(bluetoothHealth, this.device);
            } catch (Exception e) {
                // Any reflection failure is logged and printed, and no connection is attempted.
                e.printStackTrace();
                // The log line has an empty class name; its message names the operation that
                // failed.
                ServiceLogger.writeServiceLog("", "connectHealthProfile");
            }
            // Placed after the try/catch so that the proxy is closed whether or not the reflective
            // call succeeded.
            BluetoothAdapter.getDefaultAdapter().closeProfileProxy(profile, bluetoothHealth);
        }
    }

    @Override
    public void onServiceDisconnected(int profile) {
    }
}
