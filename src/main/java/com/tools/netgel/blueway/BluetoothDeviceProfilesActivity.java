/*
 * Lists the Bluetooth profiles of one device, using the ActivityRecord, BluetoothDeviceSettings,
 * profile-name list and BluetoothDevice carried by the starting intent. The back image and the
 * unpair text hand this activity to ProfileSaveClickListener and ProfileApplyClickListener. The
 * package-visible fields activityRecognized, device and deviceSettings are filled in onCreate
 * before those listeners are attached.
 */
package com.tools.netgel.blueway;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class BluetoothDeviceProfilesActivity extends BlueWayActivity {
    ActivityRecord activityRecognized;
    BluetoothDevice device;
    BluetoothDeviceSettings deviceSettings;

    /**
     * removeBond is not part of the public BluetoothDevice API, so it is looked up and called
     * through reflection. Any exception, such as the method being absent, is printed and
     * swallowed, and callers receive no signal.
     */
    void unpairDevice(BluetoothDevice device) {
        try {
            // A null Class array selects the overload that takes no parameters.
            Method m = device.getClass().getMethod("removeBond", (Class[]) null);
            m.invoke(device, (Object[]) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bluetooth_device_profiles);

        // setStatusBarColor exists only from Lollipop on, so older versions keep the theme's
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.dark_dark_blue));
        }

        applyLanguage(currentLanguage);

        Intent intent = getIntent();
        activityRecognized = (ActivityRecord) intent.getSerializableExtra("activityRecognized");
        deviceSettings = (BluetoothDeviceSettings) intent.getSerializableExtra("bluetoothDeviceSettings");
        ArrayList<String> bluetoothProfile = intent.getStringArrayListExtra("bluetoothProfile");

        // The device must be present in the extras, because device.getName() below dereferences it
        // for the title.
        device = getIntent().getExtras().getParcelable("bluetoothDevice");

       ImageView backImageView = (ImageView) findViewById(R.id.backImageView);
        backImageView.setOnClickListener(new ProfileSaveClickListener(this));
        TextView unpairDeviceTextView = (TextView) findViewById(R.id.bluetoothUnpairDeviceTextView);
        unpairDeviceTextView.setOnClickListener(new ProfileApplyClickListener(this));

        TextView textViewApp = (TextView) findViewById(R.id.textViewApp);
        textViewApp.setText(device.getName());


        ListView profileListView = (ListView) findViewById(R.id.bluetoothDeviceProfilesListView);
        profileListView.setDivider(null);
        profileListView.setDividerHeight(0);

        // The activity is passed twice, once as the Context and once as the owning
        // BlueWayActivity. The list shows the profile names from the intent.
        ProfileAdapter profileAdapter = new ProfileAdapter(this, this, R.layout.bluetooth_device_profile_item, bluetoothProfile);
        profileListView.setAdapter(profileAdapter);
    }
}
