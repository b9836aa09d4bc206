/*
 * Caches the child views of one device row so BluetoothDeviceAdapter can rebind a recycled row
 * without looking them up again.
 */
package com.tools.netgel.blueway;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class DeviceViewHolder {
    TextView nameView;
    TextView addressView;
    ImageView settingsView;
    LinearLayout layout;
    final BluetoothDeviceAdapter adapter;

    DeviceViewHolder(BluetoothDeviceAdapter adapter) {
        this.adapter = adapter;
    }
}
