/*
 * Base class for the app's screens, holding state shared across the whole process: the log switch,
 * the database helper, the current language and locale, and one address list per Bluetooth
 * profile. Because these fields are static they outlive any single activity instance, so screens,
 * collectors and tests all see the same values. findConnectedDevices requests a proxy for four
 * profiles, each served by its own collector built with this activity and one shared state array.
 * applyLanguage and toLocale parse a language name the same way, but only applyLanguage changes
 * Resources.
 */
package com.tools.netgel.blueway;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Base activity that keeps static state shared with the device collectors and ActivityLogger.
 */
public class BlueWayActivity extends Activity {

    /**
     * 0 turns ActivityLogger output on, and any other value turns it off.
     */
    public static Integer hideLog = 0;
    /**
     * Static and assigned outside this class, so it is null until some code sets it.
     */
    public static DatabaseHelper databaseHelper;
    /**
     * Nothing in this class assigns these two fields or keeps them in step with each other.
     */
    public static String currentLanguage;
    public static Locale currentLocale;

    /**
     * These lists are filled from the collectors' callbacks and are only ever appended to, so
     * repeated scans add the same address again.
     */
    protected static List connectedA2dpAddresses = new ArrayList();
    protected static List connectedHeadsetAddresses = new ArrayList();
    protected static List connectedHealthAddresses = new ArrayList();

    /**
     * Any failure is caught and logged instead of thrown, including a null default adapter on
     * hardware without Bluetooth. Each collector receives this activity and the same state array.
     */
    protected void findConnectedDevices()
    {
        try {
            // All four states are listed, so each proxy reports every device it knows, not only
            // the connected ones.
            final int[] deviceStates = {
                    BluetoothProfile.STATE_DISCONNECTING,
                    BluetoothProfile.STATE_DISCONNECTED,
                    BluetoothProfile.STATE_CONNECTED,
                    BluetoothProfile.STATE_CONNECTING};
            // getProfileProxy returns at once and the lists fill later, when each collector is
            // bound. They may still be empty when this method returns.
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

            // findBluetoothDeviceProfile a2dp
            bluetoothAdapter.getProfileProxy(this.getApplicationContext(), new A2dpDeviceCollector(this,deviceStates), BluetoothProfile.A2DP);

            // findBluetoothDeviceProfile headsets
            bluetoothAdapter.getProfileProxy(this.getApplicationContext(), new HeadsetDeviceCollector(this,deviceStates), BluetoothProfile.HEADSET);

            // findBluetoothDeviceProfile health devices
            bluetoothAdapter.getProfileProxy(this.getApplicationContext(), new HealthDeviceCollector(this,deviceStates), BluetoothProfile.HEALTH);

            // findBluetoothDeviceProfile input devices
            bluetoothAdapter.getProfileProxy(this.getApplicationContext(), new InputDeviceCollector(this,deviceStates), BluetoothProfile.HID_HOST);

        } catch (Exception ex) {
            ex.printStackTrace();
            ActivityLogger.writeActivityLog("BlueWayActivity.findBluetoothDeviceProfile", ex.getMessage());
        }
    }

    protected void applyLanguage(String languageName) {
        try {
            if (languageName != null) {
                // determine locale
                Locale locale;
                // "en-US" gives language "en" and country "US". A name with no dash, or with more
                // than one, is passed whole as the language.
                String[] languageArray = languageName.split("-");
                if (languageArray.length == 2)
                    locale = new Locale(languageArray[0], languageArray[1]);
                else
                    locale = new Locale(languageName);

                // update current locale
                Resources resources = getResources();
                // The display metrics are passed back unchanged, because updateConfiguration takes
                // both arguments.
                DisplayMetrics displayMetrics = resources.getDisplayMetrics();
                Configuration configuration = resources.getConfiguration();
                // This changes the shared Resources configuration, so strings loaded after this
                // point use the new locale.
                configuration.locale = locale;
                resources.updateConfiguration(configuration, displayMetrics);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            ActivityLogger.writeActivityLog("BlueWayActivity.fillLanguage", ex.getMessage());
        }
    }

    /**
     * This uses the same parsing as applyLanguage but only returns the result. A null name gives
     * null.
     */
    protected Locale toLocale(String languageName) {
        // Resources are left untouched, so the caller decides whether to apply the result.
        Locale result = null;
        if (languageName != null) {
            String[] languageArray = languageName.split("-");
            if (languageArray.length == 2)
                result = new Locale(languageArray[0], languageArray[1]);
            else
                result = new Locale(languageName);
        }
        return result;
    }

    protected void showToast(String message) {
        // Built on the application context rather than on the activity itself.
        Toast toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
        toast.show();
    }
}
