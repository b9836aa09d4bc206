/*
 * Sets up the app's main screen and offers static Bluetooth helpers. onCreate reads the activity
 * map, language and hide-log flag from DatabaseHelper, registers ActivityReceiver for the refresh
 * and restart actions, starts BlueWayService and creates a log folder on external storage. It then
 * builds the arc progress bar, five icon tabs that each host an ActivityActivity with its stored
 * result, and the settings and help buttons. All of these steps run in one try block that records
 * the current step in pos, so a failure is logged with the step where it happened. onDestroy
 * undoes the receiver registration.
 */
package com.tools.netgel.blueway;

import android.app.LocalActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TabWidget;
import android.widget.TextView;

import com.google.android.gms.location.DetectedActivity;

import java.io.File;
import java.io.Serializable;
import java.util.Map;

/**
 * Main screen: one tab per recognized activity, plus entry points to settings and help. Most of
 * the shared state it sets up is declared in BlueWayActivity.
 */
public class MainActivity extends BlueWayActivity {
    /**
     * Both actions are added to the filter registered for ActivityReceiver in onCreate, so
     * broadcasts sent with either string reach this screen between onCreate and onDestroy.
     */
    public static String restartAction = "com.tools.netgel.blueway.ACTION_RESTART_APP";
    public static String refreshAction = "com.tools.netgel.blueway.ACTION_REFRESH_MAIN";

    /**
     * converts dp to px
     */
    public static float dpToPx(Context context, float valueInDp) {
        // applyDimension with COMPLEX_UNIT_DIP multiplies by the display density; for example 6 dp
        // on a density 2.0 screen gives 12.0 px, and 32 dp on density 3.0 gives 96.0 px.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, valueInDp, metrics);
    }

    /** Turns Bluetooth on or off.
     * @param enabled True - Bluetooth should be on, False - Bluetooth should be off.
     * @return True - if Bluetooth is enabled/disabled or it is in the requested state,
     *         False - if enabling/disabling Bluetooth is disallowed.
     */
    public static boolean setBluetoothEnabled(boolean enabled) {
        // getting bluetooth adapter
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // A phone without Bluetooth has no adapter to switch.
        if (bluetoothAdapter == null) return false;
        // getting bluetooth state
        boolean isEnabled = bluetoothAdapter.isEnabled();
        // Starts true so a request for the state Bluetooth is already in returns true without
        // touching the adapter; for example enabled true while already on skips both branches.
        boolean success = true;
        if (enabled && !isEnabled) {
            // enable() and disable() only start the change and return false when it cannot begin,
            // so true here does not mean the new state has been reached yet.
            success = bluetoothAdapter.enable();
        } else if(!enabled && isEnabled) {
            success = bluetoothAdapter.disable();
        }
        return success;
    }

    /**
     * checks if bluetooth is enabled
     */
    public static boolean isBluetoothEnabled() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // The short-circuit keeps isEnabled from being called on a device with no Bluetooth
        // adapter, which reports false.
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    /**
     * checks if any bluetooth device is connected
     */
    public static boolean isBluetoothConnected() {
        boolean deviceConnected = false;
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null) {
            boolean enabled = bluetoothAdapter.isEnabled();
            if (enabled) {
                // Only the headset, A2DP and health profiles are checked, and only when the
                // adapter exists and is on; any one of them in STATE_CONNECTED makes the result
                // true, otherwise it stays false.
                deviceConnected = bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED
                        || bluetoothAdapter.getProfileConnectionState(BluetoothProfile.A2DP) == BluetoothProfile.STATE_CONNECTED
                        || bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEALTH) == BluetoothProfile.STATE_CONNECTED;
            }
        }
        return deviceConnected;
    }

    protected DrawerLayout drawerLayout;
    /**
     * Raw map from DetectedActivity codes to stored results; each tab reads its own entry and
     * passes it on as a Serializable extra.
     */
    public Map activityMap;
    ArcProgressBar progressBar;
    /**
     * Receiver for restartAction and refreshAction, created and registered in onCreate.
     */
    private ActivityReceiver activityUpdate;

    /**
     * Closes and restarts application
     */
    final void restartApp() {
        // Finishes this screen first, then starts the package's own launch intent with
        // FLAG_ACTIVITY_CLEAR_TOP so the app comes back up from its launcher entry.
        this.finish();
        Intent intent = getBaseContext().getPackageManager()
                .getLaunchIntentForPackage(getBaseContext().getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * opens drawable
     */
    @SuppressWarnings("UnusedParameters")
    public void OpenDrawable(View v) {
        // Only posts a HideKeyboardRunnable for this activity to run 200 ms later on a handler
        // bound to the calling thread's looper; nothing else happens on the click.
        Runnable runnable = new HideKeyboardRunnable(this);
        Handler handler = new Handler();
        handler.postDelayed(runnable, 200); // specify the number of milliseconds
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        //noinspection ConstantConditions
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(this.getResources().getColor(R.color.dark_dark_blue));
        }
        // Holds a label for the step being run; the catch block appends it to the logged message,
        // for example a failure while building the Still tab is logged with "load Still".
        String pos = "";
        try {
            // getting database helper
            databaseHelper = new DatabaseHelper(this);
            pos = "load activity Recognized object";
            activityMap = databaseHelper.getActivities();
            // A null map is only logged here; the first tab then calls get on it, which throws and
            // ends in the catch block with pos set to "load Vehicle".
            if (activityMap == null) ActivityLogger.writeActivityLog("MainActivity.OnCreate", "activitiesRecognized is null");
            pos = "load app language";
            currentLanguage = databaseHelper.getLanguage();
            pos = "load local language";
            currentLocale = toLocale(currentLanguage);

            pos = "load activity log";
            hideLog = databaseHelper.getHideLog();
            // Runs before any of the resource strings below are read.
            applyLanguage(currentLanguage);
            //Create the Activity broadcastReceiver Activity
            IntentFilter filterActivity = new IntentFilter();
            filterActivity.addAction(refreshAction);
            filterActivity.addAction(restartAction);
            activityUpdate = new ActivityReceiver(this);
            // The filter carries only the refresh and restart actions; if anything earlier throws,
            // this registration is skipped and activityUpdate stays null.
            registerReceiver(activityUpdate, filterActivity);
            // start the service
            Intent serviceIntent = new Intent(MainActivity.this, BlueWayService.class);
            // The service is started on every creation of this screen that gets this far, with the
            // boolean extra "call" set to true.
            serviceIntent.putExtra("call", true);
            startService(serviceIntent);
            pos = "create BlueWay folder";
            // create folder
            File myFolder = new File(Environment.getExternalStorageDirectory().getPath() + "/BlueWay/Log");
            // mkdirs also creates missing parent folders, and a false result does not stop
            // onCreate.
            if (!myFolder.exists()) myFolder.mkdirs();

            drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
            pos = "load Arc Progress Bar";
            progressBar = (ArcProgressBar) findViewById(R.id.mainProgressBar);
            // initiate progress bar
            progressBar.setStrokeWidth(dpToPx(this, 6));
            progressBar.setProgress(0);
            progressBar.setSuffixTextSize(ArcProgressBar.spToPx(getResources(), 20));
            progressBar.setTextColor(getResources().getColor(R.color.white_less_transparent));
            progressBar.setTextSize(ArcProgressBar.spToPx(getResources(), 45));
            progressBar.setBottomText(getResources().getString(R.string.unknown));
            progressBar.setBottomTextSize(ArcProgressBar.spToPx(getResources(), 23));

            TextView probabilityTextView = (TextView)findViewById(R.id.probabilityTextView);
            probabilityTextView.setText(getResources().getString(R.string.probability));
            TextView settingsTextView = (TextView)findViewById(R.id.settingsTextView);
            settingsTextView.setText(getResources().getString(R.string.settings));
            TextView helpTextView = (TextView)findViewById(R.id.helpTextView);
            helpTextView.setText(getResources().getString(R.string.help));

            pos = "load TabHost";
            TabHost host = (TabHost) findViewById(R.id.tabHost);
            // Intent-based tab content needs a LocalActivityManager passed to TabHost.setup;
            // dispatchCreate hands it the saved state first so the hosted activities can restore
            // theirs.
            LocalActivityManager mLocalActivityManager = new LocalActivityManager(this, false);
            mLocalActivityManager.dispatchCreate(savedInstanceState);
            host.setup(mLocalActivityManager);

            pos = "load Vehicle";
            // Vehicle tab
            String tab = "Vehicle";
            TabSpec spec = host.newTabSpec(tab);
            Intent intent = new Intent( getApplicationContext(), ActivityActivity.class);
            intent.putExtra("activity", getResources().getString(R.string.vehicle));
            int recognizedCode = DetectedActivity.IN_VEHICLE;
            // The int code is autoboxed as the map key; a code with no entry yields null, which is
            // put as the extra, and a value that is not Serializable throws ClassCastException
            // here.
            Serializable activityResult = (Serializable)activityMap.get(recognizedCode);
            intent.putExtra("activityRecognized", activityResult);
            spec.setContent(intent);
            // Empty label, so each tab shows only its drawable.
            spec.setIndicator("", ResourcesCompat.getDrawable(getResources(), R.drawable.vehicle, null));
            host.addTab(spec);

            pos = "load Still";
            // Still tab
            tab = "Still";
            spec = host.newTabSpec(tab);
            intent = new Intent( getApplicationContext(), ActivityActivity.class);
            intent.putExtra("activity", getResources().getString(R.string.still));
            recognizedCode = DetectedActivity.STILL;
            activityResult = (Serializable)activityMap.get(recognizedCode);
            intent.putExtra("activityRecognized", activityResult);
            spec.setContent(intent);
            spec.setIndicator("", ResourcesCompat.getDrawable(getResources(), R.drawable.still, null));
            host.addTab(spec);

            pos = "load Walking";
            // Walking tab
            tab = "Walking";
            spec = host.newTabSpec(tab);
            intent = new Intent( getApplicationContext(), ActivityActivity.class);
            intent.putExtra("activity", getResources().getString(R.string.walking));
            recognizedCode = DetectedActivity.WALKING;
            activityResult = (Serializable)activityMap.get(recognizedCode);
            intent.putExtra("activityRecognized", activityResult);
            spec.setContent(intent);
            spec.setIndicator("", ResourcesCompat.getDrawable(getResources(), R.drawable.walking, null));
            host.addTab(spec);

            pos = "load Running";
            // Running tab
            tab = "Running";
            spec = host.newTabSpec(tab);
            intent = new Intent( getApplicationContext(), ActivityActivity.class);
            intent.putExtra("activity", getResources().getString(R.string.running));
            recognizedCode = DetectedActivity.RUNNING;
            activityResult = (Serializable)activityMap.get(recognizedCode);
            intent.putExtra("activityRecognized", activityResult);
            spec.setContent(intent);
            spec.setIndicator("", ResourcesCompat.getDrawable(getResources(), R.drawable.running, null));
            host.addTab(spec);

            pos = "load Bicycle";
            // Bicycle tab
            tab = "Bicycle";
            spec = host.newTabSpec(tab);
            intent = new Intent( getApplicationContext(), ActivityActivity.class);
            intent.putExtra("activity", getResources().getString(R.string.bicycle));
            recognizedCode = DetectedActivity.ON_BICYCLE;
            activityResult = (Serializable)activityMap.get(recognizedCode);
            intent.putExtra("activityRecognized", activityResult);
            spec.setContent(intent);
            spec.setIndicator("", ResourcesCompat.getDrawable(getResources(), R.drawable.bike, null));
            host.addTab(spec);

            TabWidget widget = host.getTabWidget();
            // removing white space
            widget.setDividerDrawable(null);

            // add different color indicator for selected tab
            host.setOnTabChangedListener(new TabIconColorListener(this, widget, host));

            // Gives every tab child weight 1 so the five share the width equally, and resizes its
            // icon to a 32 dp square with an 8 dp top margin, e.g. 64 px and 16 px at density 2.0.
            for (int i = 0; i < widget.getChildCount(); i++) {
                View child = widget.getChildAt(i);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
                child.setLayoutParams(params);
                ImageView iv = (ImageView) child.findViewById(android.R.id.icon);
                int dp32 = (int) dpToPx(this, 32);
                int dp8 = (int) dpToPx(this, 8);
                // Resize icon
                LinearLayout.LayoutParams paramsIcon = new LinearLayout.LayoutParams(dp32, dp32);
                paramsIcon.setMargins(0, dp8, 0, 0);
                iv.setLayoutParams(paramsIcon);
                // Only the current tab gets the white filter; every other tab gets the transparent
                // dark blue.
                if (i == host.getCurrentTab()) {
                    iv.setColorFilter(getResources().getColor(R.color.white));
                } else {
                    iv.setColorFilter(getResources().getColor(R.color.dark_blue_transparent));
                }
                child.setBackgroundResource(R.drawable.tab_selector);
            }
            pos = "load Settings";
            LinearLayout settingsLinearLayout = (LinearLayout)findViewById(R.id.settingsLinearLayout);
            settingsLinearLayout.setOnClickListener(new SettingsButtonListener(this));
            pos = "load Help";
            LinearLayout helpLinearLayout = (LinearLayout)findViewById(R.id.helpLinearLayout);
            helpLinearLayout.setOnClickListener(new HelpButtonListener(this));

            // find connected devices
            findConnectedDevices();

            findConnectedDevices();

        } catch (Exception e) {
            // Any failure in the steps above is printed and logged with the step label from pos;
            // the screen stays open with whatever was set up before the failure.
            e.printStackTrace();
            ActivityLogger.writeActivityLog("MainActivity.OnCreate", e.getMessage() + " : " + pos);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when onCreate stopped before registering it.
        if (activityUpdate != null) unregisterReceiver(activityUpdate);
    }
}
