/*
 * Displays one recognized-activity record, passed in the launching intent, together with its
 * settings. onCreate reads the ActivityRecord and derives the enabled flag, the Bluetooth
 * ProfileState and the probability threshold. It then calls updateUi, which renders the activity
 * label and on/off icon and delegates to updateBluetoothViews and updateProbabilityViews. The
 * click listeners, the seek bar listener and the ActivityRecognizedReceiver are each given this
 * activity. The receiver is registered for refreshAction in onCreate and unregistered in
 * onDestroy. The back key must be pressed twice to leave.
 */
package com.tools.netgel.blueway;

import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.location.DetectedActivity;

import java.util.Map;

// Shows the recognized activity with the service, Bluetooth and probability settings for it
public class ActivityActivity extends BlueWayActivity {

    /**
     * The broadcast action that the receiver registered in onCreate filters on.
     */
    public static String refreshAction = "com.tools.netgel.blueway.ACTION_REFRESH_ACTIVITY";

    private ImageView onOffImageView=null;
    private TextView onOffTextView=null;
    private ImageView bluetoothImageView=null;
    private TextView bluetoothTextView=null;
    /**
     * Package-visible, unlike the other views, and shown, hidden or filled according to the
     * Bluetooth state.
     */
    TextView deviceConnectedTextView=null;
    TextView forceDisconnectionTextView=null;
    private TextView probabilityTextView=null;
    private SeekBar probabilitySeekBar=null;
    private TextView activityTextView=null;

    /**
     * Read from the intent extra "activityRecognized" in onCreate and dereferenced there without a
     * null check, so the launching intent must carry it.
     */
    ActivityRecord activityResult;

    /**
     * Current settings first taken from activityResult in onCreate. The probability is boxed and
     * later unboxed, so it must not be null when passed on.
     */
    boolean serviceEnabled;
    ProfileState bluetoothState;
    Integer probability;

    /**
     * Kept so that a second back press can cancel the prompt shown by the first.
     */
    private Toast toast;
    private ActivityRecognizedReceiver stateReceiver = null;
    /**
     * onKeyDown reads this to choose between showing the exit prompt and finishing; nothing in
     * this class assigns it after initialization.
     */
    boolean exitPending = false;

    // Change a seekbar colors
    private void tintSeekbar(SeekBar seekBar, int progressColor, int secondaryProgressColor, int backgroundColor) {
        try {
            PorterDuff.Mode mode = PorterDuff.Mode.SRC_ATOP;
            // getCurrent() resolves a state-based progress drawable to the one in use. The cast
            // assumes a LayerDrawable; any other type throws ClassCastException, which is caught
            // below.
            LayerDrawable layerDrawable = (LayerDrawable) seekBar.getProgressDrawable().getCurrent();
            // A missing layer gives null here and a NullPointerException at setColorFilter, which
            // the catch also absorbs.
            Drawable progressDrawable = layerDrawable.findDrawableByLayerId(android.R.id.progress);
            Drawable secondaryProgressDrawable = layerDrawable.findDrawableByLayerId(android.R.id.secondaryProgress);
            Drawable backgroundDrawable = layerDrawable.findDrawableByLayerId(android.R.id.background);
            Drawable thumbDrawable = seekBar.getThumb();
            // SRC_ATOP paints the given color over the drawable's opaque pixels and keeps its
            // shape. The thumb takes the same color as the progress.
            progressDrawable.setColorFilter(progressColor, mode);
            secondaryProgressDrawable.setColorFilter(secondaryProgressColor, mode);
            backgroundDrawable.setColorFilter(backgroundColor, mode);
            thumbDrawable.setColorFilter(progressColor, mode);
            layerDrawable.setDrawableByLayerId(android.R.id.progress, progressDrawable);
            layerDrawable.setDrawableByLayerId(android.R.id.secondaryProgress, secondaryProgressDrawable);
            layerDrawable.setDrawableByLayerId(android.R.id.background, backgroundDrawable);
        } catch (Exception ex) {
            ex.printStackTrace();
            ActivityLogger.writeActivityLog("ActivityActivity.changeSeekbarColor", ex.getMessage());
        }
    }

    // Update UI
    final void updateUi(Integer activity, boolean serviceEnabled, ProfileState bluetoothState, Map<String,BluetoothDeviceSettings> bluetoothDevices, Integer probability) {

        // Get activity name
        String activityText = null;
        // Switching on an Integer unboxes it, so a null activity throws. Any id outside these five
        // cases leaves activityText null, and concatenation below then renders it as the text
        // "null".
        switch (activity) {
            case DetectedActivity.IN_VEHICLE:
                activityText = getResources().getString(R.string.vehicle);
                break;
            case DetectedActivity.ON_BICYCLE:
                activityText = getResources().getString(R.string.bicycle);
                break;
            case DetectedActivity.RUNNING:
                activityText = getResources().getString(R.string.running);
                break;
            case DetectedActivity.WALKING:
                activityText = getResources().getString(R.string.walking);
                break;
            case DetectedActivity.STILL:
                activityText = getResources().getString(R.string.still);
                break;
        }

        // OnOff
        if (!serviceEnabled) {
            onOffImageView.setImageResource(R.drawable.power_off);
            onOffTextView.setText(activityText +  " " + getResources().getString(R.string.service_disabled));
        }
        else {
            onOffImageView.setImageResource(R.drawable.power_on);
            onOffTextView.setText(activityText +  " " + getResources().getString(R.string.service_enabled));
        }

        // The same enabled flag goes to both helpers, so all their views grey out together when
        // the service is off.
        updateBluetoothViews(serviceEnabled, bluetoothState, bluetoothDevices);

        updateProbabilityViews(serviceEnabled, probability);
    }

    // Update Bluetooth-related views
    final void updateBluetoothViews(boolean serviceEnabled, ProfileState bluetoothState, Map<String,BluetoothDeviceSettings> bluetoothDevices) {

        // Connection state
        if (bluetoothState == ProfileState.Enabled) {
            // In the Enabled state the device label is INVISIBLE and keeps its space, while the
            // force label is GONE and takes none. A bluetoothState matching none of the four
            // branches, including null, leaves every Bluetooth view as it was.
            bluetoothImageView.setImageResource(R.drawable.bluetooth_enabled);
            bluetoothTextView.setText(getResources().getString(R.string.bluetooth_enabled));
            deviceConnectedTextView.setVisibility(View.INVISIBLE);
            forceDisconnectionTextView.setVisibility(View.GONE);

            // With the service off, the icon is disabled and greyed; with it on, the icon is
            // enabled and tinted dark blue.
            if (!serviceEnabled) {
                bluetoothImageView.setEnabled(false);
                bluetoothImageView.setColorFilter(getResources().getColor(R.color.light_grey));
                bluetoothTextView.setTextColor(getResources().getColor(R.color.light_grey));
            }
            else {
                bluetoothImageView.setEnabled(true);
                bluetoothImageView.setColorFilter(getResources().getColor(R.color.dark_blue));
                bluetoothTextView.setTextColor(getResources().getColor(R.color.dark_grey));
            }
        }
        else if (bluetoothState == ProfileState.Connected) {
            bluetoothImageView.setImageResource(R.drawable.bluetooth_connected);
            bluetoothTextView.setText(getResources().getString(R.string.bluetooth_connected));
            deviceConnectedTextView.setVisibility(View.VISIBLE);
            forceDisconnectionTextView.setVisibility(View.GONE);

            // Collects only configured devices, joined by newlines in the map's iteration order.
            // For example, configured A, unconfigured B and configured C give A, a newline, then
            // C.
            String deviceName = "";
            // A null map leaves the name empty, which leads to the choose_device hint below.
            if (bluetoothDevices != null) {
                int count = 0;
                for (BluetoothDeviceSettings device : bluetoothDevices.values()) {
                    if (device.isConfigured() == true) {
                        if (count == 0)
                            deviceName += device.getName();
                        else
                            deviceName += "\n" + device.getName();
                        count++;
                    }
                }
            }

            if (!serviceEnabled) {
                bluetoothImageView.setEnabled(false);
                bluetoothImageView.setColorFilter(getResources().getColor(R.color.light_grey));
                bluetoothTextView.setTextColor(getResources().getColor(R.color.light_grey));
                deviceConnectedTextView.setTextColor(getResources().getColor(R.color.light_grey));

                // An empty name means no configured device, so the hint is shown in normal type;
                // real device names are shown in bold.
                if (deviceName.equals("")) {
                    deviceConnectedTextView.setText(getResources().getString(R.string.choose_device));
                    deviceConnectedTextView.setTypeface(null, Typeface.NORMAL);
                }
                else {
                    deviceConnectedTextView.setText(deviceName);
                    deviceConnectedTextView.setTypeface(null, Typeface.BOLD);
                }
            }
            else {
                bluetoothImageView.setEnabled(true);
                bluetoothImageView.setColorFilter(getResources().getColor(R.color.dark_blue));
                bluetoothTextView.setTextColor(getResources().getColor(R.color.dark_grey));
                deviceConnectedTextView.setTextColor(getResources().getColor(R.color.dark_grey));

                // With the service on, the hint is greyed and real names are dark blue. These
                // colors override the dark grey set just above for this label.
                if (deviceName.equals("")) {
                    deviceConnectedTextView.setText(getResources().getString(R.string.choose_device));
                    deviceConnectedTextView.setTextColor(getResources().getColor(R.color.light_grey));
                    deviceConnectedTextView.setTypeface(null, Typeface.NORMAL);
                }
                else {
                    deviceConnectedTextView.setText(deviceName);
                    deviceConnectedTextView.setTextColor(getResources().getColor(R.color.dark_blue));
                    deviceConnectedTextView.setTypeface(null, Typeface.BOLD);
                }
            }
        }
        else if ( bluetoothState == ProfileState.DisabledNoForce) {
            // Both disabled states share this icon and text and differ in which disconnection
            // string they show; the device label is GONE in both.
            bluetoothImageView.setImageResource(R.drawable.bluetooth_disabled);
            bluetoothTextView.setText(getResources().getString(R.string.bluetooth_disabled));
            deviceConnectedTextView.setVisibility(View.GONE);
            forceDisconnectionTextView.setVisibility(View.VISIBLE);
            forceDisconnectionTextView.setText(getResources().getString(R.string.no_force_disconnection));
            forceDisconnectionTextView.setTypeface(null, Typeface.NORMAL);

            if (!serviceEnabled) {
                bluetoothImageView.setEnabled(false);
                bluetoothImageView.setColorFilter(getResources().getColor(R.color.light_grey));
                bluetoothTextView.setTextColor(getResources().getColor(R.color.light_grey));
                forceDisconnectionTextView.setTextColor(getResources().getColor(R.color.light_grey));
            }
            else {
                bluetoothImageView.setEnabled(true);
                bluetoothImageView.setColorFilter(getResources().getColor(R.color.dark_blue));
                bluetoothTextView.setTextColor(getResources().getColor(R.color.dark_grey));
                forceDisconnectionTextView.setTextColor(getResources().getColor(R.color.dark_grey));
            }
        }
        else if ( bluetoothState == ProfileState.DisabledForce) {
            bluetoothImageView.setImageResource(R.drawable.bluetooth_disabled);
            bluetoothTextView.setText(getResources().getString(R.string.bluetooth_disabled));
            deviceConnectedTextView.setVisibility(View.GONE);
            forceDisconnectionTextView.setVisibility(View.VISIBLE);
            forceDisconnectionTextView.setText(getResources().getString(R.string.force_disconnection));
            forceDisconnectionTextView.setTypeface(null, Typeface.NORMAL);

            if (!serviceEnabled) {
                bluetoothImageView.setEnabled(false);
                bluetoothImageView.setColorFilter(getResources().getColor(R.color.light_grey));
                bluetoothTextView.setTextColor(getResources().getColor(R.color.light_grey));
                forceDisconnectionTextView.setTextColor(getResources().getColor(R.color.light_grey));
            }
            else {
                bluetoothImageView.setEnabled(true);
                // In DisabledForce with the service on, the icon is tinted dark grey rather than
                // the dark blue used by the other states.
                bluetoothImageView.setColorFilter(getResources().getColor(R.color.dark_grey));
                bluetoothTextView.setTextColor(getResources().getColor(R.color.dark_grey));
                forceDisconnectionTextView.setTextColor(getResources().getColor(R.color.dark_grey));
            }
        }
    }

    // Update Probability-related views
    final void updateProbabilityViews(boolean serviceEnabled, Integer probability) {

        // Probability
        probabilityTextView.setText(probability + "%");
        // The seek bar is offset by 50, so progress 0 stands for a 50 percent threshold. For
        // example, probability 75 sets progress 25. A null probability throws here, after the
        // label already reads "null%".
        probabilitySeekBar.setProgress(probability.intValue() - 50);
        // This label always gets the same text; only its color follows the service state.
        activityTextView.setText(getResources().getString(R.string.actualize_configuration));

        if (!serviceEnabled) {
            probabilitySeekBar.setEnabled(false);
            probabilityTextView.setTextColor(getResources().getColor(R.color.light_grey));
            // When disabled, the progress, secondary and background layers and the thumb are all
            // light grey.
            tintSeekbar(probabilitySeekBar, getResources().getColor(R.color.light_grey), getResources().getColor(R.color.light_grey), getResources().getColor(R.color.light_grey));
            activityTextView.setTextColor(getResources().getColor(R.color.light_grey));
        }
        else {
            probabilitySeekBar.setEnabled(true);
            probabilityTextView.setTextColor(getResources().getColor(R.color.dark_grey));
            // When enabled, progress and thumb are dark blue over light grey track layers.
            tintSeekbar(probabilitySeekBar, getResources().getColor(R.color.dark_blue), getResources().getColor(R.color.light_grey), getResources().getColor(R.color.light_grey));
            activityTextView.setTextColor(getResources().getColor(R.color.dark_grey));
        }
    }

    // onCreate
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set layout
        setContentView(R.layout.activity_activity);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.dark_dark_blue));
        }

        // Applies the inherited language setting after the layout is set.
        applyLanguage(currentLanguage);

        // Register receiver for broadcasts
        stateReceiver = new ActivityRecognizedReceiver(this);
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(refreshAction);
        // Paired with unregisterReceiver in onDestroy. The receiver holds this activity so that
        // refresh broadcasts can reach it.
        registerReceiver(stateReceiver, intentFilter);

        // getSerializableExtra gives null when the extra is missing, and the lines below
        // dereference the result directly.
        activityResult = (ActivityRecord) getIntent().getSerializableExtra("activityRecognized");

        // Views
        onOffImageView = (ImageView) findViewById(R.id.onOffImageView);
        onOffTextView = (TextView) findViewById(R.id.onOffTextView);
        bluetoothImageView = (ImageView) findViewById(R.id.bluetoothImageView);
        bluetoothTextView = (TextView) findViewById(R.id.bluetoothTextView);
        deviceConnectedTextView = (TextView) findViewById(R.id.deviceConnectedTextView);
        // ScrollingMovementMethod lets the newline-joined device list scroll inside its view.
        deviceConnectedTextView.setMovementMethod(new ScrollingMovementMethod());
        deviceConnectedTextView.setOnClickListener(new ActivityDevicesClickListener(this));
        forceDisconnectionTextView = (TextView) findViewById(R.id.forceDisconnectionTextView);
        probabilityTextView = (TextView)  findViewById(R.id.probabilityTextView);
        probabilitySeekBar = (SeekBar) findViewById(R.id.probabilitySeekBar);
        activityTextView = (TextView)  findViewById(R.id.activityTextView);

        // Extract data from intent
        serviceEnabled = activityResult.getEnabled() == 0 ? false : true;
        // Any non-zero enabled code counts as enabled, and the numeric state code is mapped to a
        // ProfileState through fromCode.
        bluetoothState = ProfileState.fromCode(activityResult.getState());
        probability = activityResult.getThreshold();

        // Every view must be looked up before this call, since updateUi writes to all of them.
        updateUi(activityResult.getId(), serviceEnabled, bluetoothState, activityResult.getDeviceSettings(), probability);

        // Set listeners
        onOffImageView.setOnClickListener(new ToggleClickListener(this));
        // The listeners are attached after the first updateUi, so the initial setProgress does not
        // reach IntervalSeekBarListener.
        bluetoothImageView.setOnClickListener(new StateCycleClickListener(this));
        probabilitySeekBar.setOnSeekBarChangeListener(new IntervalSeekBarListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registerReceiver call in onCreate.
        unregisterReceiver(stateReceiver);
    }

    // Capture when back or menu button is pressed
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The menu key is consumed with no action, because the break leads to return true.
            case KeyEvent.KEYCODE_MENU:
                break;
            case KeyEvent.KEYCODE_BACK:
                // The first press shows the prompt and starts a TimeoutThread given this activity.
                // While exitPending is true, a press cancels that toast and finishes.
                if (!exitPending) {
                    toast = Toast.makeText(this, getResources().getString(R.string.press_again_exit), Toast.LENGTH_LONG);
                    toast.show();
                    TimeoutThread timeoutThread = new TimeoutThread(this);
                    timeoutThread.start();
                }
                else {
                    toast.cancel();
                    finish();
                }
                break;
            default:
                // Other keys fall through to the default handling and return its result; handled
                // keys return true to stop further processing.
                return super.onKeyDown(keyCode, event);
        }
        return true;
    }
}
