/*
 * Lists the paired and discovered Bluetooth devices for one ActivityRecord and lets the user
 * toggle Bluetooth and discovery through listener classes. onCreate builds two
 * BluetoothDeviceAdapter lists, then either shows the off view or refills the paired list and
 * starts discovery. Adapter and device broadcasts go to BluetoothEventReceiver and the refresh
 * action goes to DeviceSettingsReceiver. Both are registered in onCreate and unregistered in
 * onDestroy, and onPause cancels discovery. The static getNameBy helpers look for another
 * configured device in a record that already uses a given profile.
 */
package com.tools.netgel.blueway;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

public class BluetoothDevicesActivity extends BlueWayActivity {
    /**
     * Any broadcast with this action reaches DeviceSettingsReceiver while this activity exists.
     */
    public static String refreshAction = "com.tools.netgel.blueway.ACTION_REFRESH_BLUETOOTH_DEVICES";
    public ActivityRecord activityRecognized;
    /**
     * Raw lists that are handed to the two adapters at construction; showBluetoothOn clears and
     * refills them.
     */
    ArrayList pairedDevices;
    ArrayList availableDevices;
    BluetoothAdapter bluetoothAdapter;
    /**
     * onActivityResult handles only results that carry this code.
     */
    int requestCode = 99;
    BluetoothDevice selectedDevice;
    BluetoothDeviceAdapter pairedAdapter;
    BluetoothDeviceAdapter availableAdapter;
    ProgressBar progressBar;
    TextView searchTextView;

    private ImageView powerImageView;
    private TextView enableBluetoothTextView;
    private LinearLayout contentLayout;

    private DeviceSettingsReceiver refreshReceiver = null;

    // Name of another enabled device of this activity that uses media audio (A2DP), or null
    public static String getNameByMediaAudio(ActivityRecord activityRecord, BluetoothDevice bluetoothDevice) {
        // Worked example: with A (the given device, media) and B (media), A matches by address and
        // is skipped, so B's name is returned. With only A, the result is null.
        try {
            Map<String, BluetoothDeviceSettings> bluetoothFlags = activityRecord.getDeviceSettings();
            for (BluetoothDeviceSettings bluetoothDeviceSettings : bluetoothFlags.values()) {
                // Entries that are not configured are ignored, so their flags never count as a
                // conflict.
                if (bluetoothDeviceSettings.isConfigured()) {
                    if (bluetoothDeviceSettings.isMediaAudio()) {
                        if (bluetoothDeviceSettings.getAddress().equals(bluetoothDevice.getAddress())) {
                           continue;
                        }
                        // The first match wins, in the order the map's values iterate; with
                        // several matches the code does not fix which name is returned.
                        return bluetoothDeviceSettings.getName();
                    }
                }

            }
        } catch (Exception e) {
            // Any exception, including a null record or map, gives null, the same as finding no
            // match.
            return null;
        }

        return null;
    }

    // Name of another enabled device of this activity that uses call audio (headset), or null
    public static String getNameByCallAudio(ActivityRecord activityRecord, BluetoothDevice bluetoothDevice) {
        // Same rules as getNameByMediaAudio, for call audio.
        try {
            // All three helpers read the same map, so a device with several flags set can be
            // returned by more than one of them.
            Map<String, BluetoothDeviceSettings> bluetoothFlags = activityRecord.getDeviceSettings();
            for (BluetoothDeviceSettings bluetoothDeviceSettings : bluetoothFlags.values()) {
                if (bluetoothDeviceSettings.isConfigured()) {
                    if (bluetoothDeviceSettings.isCallAudio()) {
                        if (bluetoothDeviceSettings.getAddress().equals(bluetoothDevice.getAddress())) {
                            continue;
                        }
                        return bluetoothDeviceSettings.getName();
                    }
                }

            }
        } catch (Exception e) {
            return null;
        }

        return null;
    }

    // Name of another enabled device of this activity that uses the health profile, or null
    public static String getNameByHealth(ActivityRecord activityRecord, BluetoothDevice bluetoothDevice) {
        // Same rules as getNameByMediaAudio, for health.
        try {
            Map<String, BluetoothDeviceSettings> bluetoothFlags = activityRecord.getDeviceSettings();
            for (BluetoothDeviceSettings bluetoothDeviceSettings : bluetoothFlags.values()) {
                if (bluetoothDeviceSettings.isConfigured()) {
                    if (bluetoothDeviceSettings.isHealth()) {
                        if (bluetoothDeviceSettings.getAddress().equals(bluetoothDevice.getAddress())) {
                            continue;
                        }
                        return bluetoothDeviceSettings.getName();
                    }
                }

            }
        } catch (Exception e) {
            return null;
        }

        return null;
    }



    private BroadcastReceiver stateReceiver = new BluetoothEventReceiver(this);
    /**
     * Switches to the on view, rebuilds the paired list from the adapter's bonded set, and starts
     * a fresh discovery.
     */
    final void showBluetoothOn()
    {
        powerImageView.setImageResource(R.drawable.power_on);
        enableBluetoothTextView.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
        // The adapters and their lists are cleared before refilling, so repeated calls, from
        // onCreate and after enabling, do not duplicate entries.
        pairedAdapter.clearDevices();
        availableAdapter.clearDevices();
        this.pairedDevices.clear();
        availableDevices.clear();
        for(BluetoothDevice device : pairedDevices)
        {
             this.pairedDevices.add(device);
        }

        pairedAdapter.addDevices(this.pairedDevices);
        pairedAdapter.notifyDataSetChanged();

        // From Android 6.0 on, discovery results need location permission. The request is
        // asynchronous, and discovery starts right after without waiting for the answer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ActivityCompat.requestPermissions(BluetoothDevicesActivity.this,
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                    1);
        }
        // startDiscovery returns at once; found devices and completion arrive as ACTION_FOUND and
        // ACTION_DISCOVERY_FINISHED, which onCreate registers for.
        bluetoothAdapter.startDiscovery();
        progressBar.setVisibility(View.VISIBLE);
        // The search label switches to the stop text while discovery runs.
        searchTextView.setText(getResources().getString(R.string.stop));

    }

    /**
     * Only the views change; the lists keep their last contents until showBluetoothOn clears them.
     */
    final void showBluetoothOff()
    {
        powerImageView.setImageResource(R.drawable.power_off);
        enableBluetoothTextView.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
                                    final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For this request code, any result except RESULT_CANCELED shows the on view; a cancel
        // leaves the off view in place.
        if(requestCode == this.requestCode)
        {
            if (resultCode != RESULT_CANCELED) {
                showBluetoothOn();
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bluetooth_devices);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.dark_dark_blue));
        }

        applyLanguage(currentLanguage);

        refreshReceiver = new DeviceSettingsReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(refreshAction);
        registerReceiver(refreshReceiver, intentFilter);

        // If the intent lacks this extra, the field stays null and the getNameBy helpers return
        // null through their catch.
        activityRecognized = (ActivityRecord) getIntent().getSerializableExtra("activityRecognized");

        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        pairedDevices = new ArrayList();
        availableDevices = new ArrayList();

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.dark_blue), PorterDuff.Mode.SRC_IN);
        ImageView backImageView = (ImageView) findViewById(R.id.backImageView);

        backImageView.setOnClickListener(new ActivityCloseListener(this));

        powerImageView = (ImageView) findViewById(R.id.enableBluetoothImageView);
        enableBluetoothTextView = (TextView) findViewById(R.id.textViewEnableBluetooth);
        contentLayout =  (LinearLayout) findViewById(R.id.linearLayout);

        searchTextView = (TextView) findViewById(R.id.textViewSearch);
        searchTextView.setOnClickListener(new DiscoveryToggleListener(this));

        ListView pairedList = (ListView) findViewById(R.id.bluetoothPairedDeviceListView);
        pairedList.setDivider(null);
        pairedList.setDividerHeight(0);

        pairedAdapter = new BluetoothDeviceAdapter(this, this, R.layout.bluetooth_device_item, pairedDevices, true);
        pairedList.setAdapter(pairedAdapter);

        ListView availableList = (ListView) findViewById(R.id.bluetoothAvailableDeviceListView);
        availableList.setDivider(null);
        availableList.setDividerHeight(0);

        availableAdapter = new BluetoothDeviceAdapter(this, this, R.layout.bluetooth_device_item, availableDevices, false);
        availableList.setAdapter(availableAdapter);


        // Both adapters must already exist here, because showBluetoothOn clears and fills them.
        if (!MainActivity.isBluetoothEnabled())
        {
            showBluetoothOff();
        }
        else
        {
            showBluetoothOn();
        }

        powerImageView.setOnClickListener(new BluetoothToggleListener(this));

        // Register for Bluetooth adapter and device broadcasts
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        registerReceiver(stateReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the refreshReceiver and stateReceiver registrations in onCreate.
        unregisterReceiver(refreshReceiver);
        unregisterReceiver(stateReceiver);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Stops any discovery that showBluetoothOn started whenever the activity is paused.
        bluetoothAdapter.cancelDiscovery();
    }
}
