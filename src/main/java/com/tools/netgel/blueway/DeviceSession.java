/*
 * Holds a Bluetooth device together with its BluetoothDeviceSettings and the
 * ActivityRecognizedService it belongs to. Device and settings are set only by the constructor and
 * are read through the getters.
 */
package com.tools.netgel.blueway;

import android.bluetooth.BluetoothDevice;

class DeviceSession {

    final ActivityRecognizedService service;

    private BluetoothDevice device;
    private BluetoothDeviceSettings info;

    public DeviceSession(ActivityRecognizedService service, BluetoothDevice device, BluetoothDeviceSettings info) {
        this.service = service;
        this.device = device;
        this.info = info;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public BluetoothDeviceSettings getInfo() {
        return info;
    }

}
