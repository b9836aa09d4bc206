/*
 * Robolectric tests of the Walking tab, opened through TestSupport. Each test performs a UI action
 * and checks that it reaches the stored ActivityRecord for that activity while other activities
 * keep their own values. The tests also cover the refresh broadcast being filtered by activity id,
 * the device list opening the chooser, and the exit that needs two Back presses.
 */
package com.tools.netgel.blueway;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.location.DetectedActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.TreeMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 4: the Walking tab's service switch, Bluetooth rule, threshold, devices and Back. */
@RunWith(RobolectricTestRunner.class)
public class ActivityTabTest {

    /**
     * The controller is kept so a test can drive the lifecycle through to destroy.
     */
    private ActivityController<ActivityActivity> controller;
    private ActivityActivity tab;

    @Before
    public void setUp() throws Exception {
        // Runs before openTab so the tab is built on what install sets up.
        TestSupport.install();
        controller = TestSupport.openTab("Walking");
        tab = controller.get();
    }

    @Test
    public void serviceToggleRuleCycleAndThresholdAreStored() {
        // Each click flips enabled between 1 and 0 and stores it at once.
        tab.findViewById(R.id.onOffImageView).performClick();
        assertEquals(1, (int) TestSupport.stored(DetectedActivity.WALKING).getEnabled());
        tab.findViewById(R.id.onOffImageView).performClick();
        assertEquals(0, (int) TestSupport.stored(DetectedActivity.WALKING).getEnabled());

        // Connected comes right after Enabled, so the tab starts on Enabled. Each click stores
        // ProfileState.getCode() of the new state.
        ProfileState[] cycle = {ProfileState.Connected, ProfileState.DisabledNoForce, ProfileState.DisabledForce,
                ProfileState.Enabled, ProfileState.Connected};
        for (ProfileState expected : cycle) {
            tab.findViewById(R.id.bluetoothImageView).performClick();
            assertEquals(expected, tab.bluetoothState);
            assertEquals(expected.getCode(), (int) TestSupport.stored(DetectedActivity.WALKING).getState());
        }

        SeekBar seekBar = (SeekBar) tab.findViewById(R.id.probabilitySeekBar);
        // The label follows the seek bar at once, but the stored threshold stays at 75 until
        // tracking stops. Progress 30 shows 80%.
        seekBar.setProgress(30);
        assertEquals("80%", ((TextView) tab.findViewById(R.id.probabilityTextView)).getText().toString());
        assertEquals(75, (int) TestSupport.stored(DetectedActivity.WALKING).getThreshold());
        // setProgress does not end a touch, so the test calls the listener itself to act as the
        // finger lifting.
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        assertEquals(80, (int) TestSupport.stored(DetectedActivity.WALKING).getThreshold());
        // the other activities keep their own values
        assertEquals(75, (int) TestSupport.stored(DetectedActivity.STILL).getThreshold());
    }

    @Test
    public void deviceListFollowsItsOwnActivityBroadcastAndOpensTheDeviceChooser() {
        // Only A and C are configured. The expected "Car\nWatch" lists configured names joined by
        // newlines in key order, which the TreeMap sorts.
        TreeMap devices = new TreeMap();
        devices.put("A", new BluetoothDeviceSettings(DetectedActivity.WALKING, "Car", "A", true, false, false, true));
        devices.put("B", new BluetoothDeviceSettings(DetectedActivity.WALKING, "Phone", "B", false, false, false, false));
        devices.put("C", new BluetoothDeviceSettings(DetectedActivity.WALKING, "Watch", "C", false, false, true, true));
        // This record carries RUNNING, so the Walking tab ignores it and its list stays empty.
        tab.sendBroadcast(new Intent(ActivityActivity.refreshAction)
                .putExtra("activityRecognized", new ActivityRecord(DetectedActivity.RUNNING, 1, 2, 75, devices)));
        // Broadcasts arrive through the main looper, so it must run before the view is read.
        TestSupport.idle();
        TextView list = (TextView) tab.findViewById(R.id.deviceConnectedTextView);
        assertEquals("", list.getText().toString());

        tab.sendBroadcast(new Intent(ActivityActivity.refreshAction)
                .putExtra("activityRecognized", new ActivityRecord(DetectedActivity.WALKING, 1, 2, 75, devices)));
        TestSupport.idle();
        assertEquals("Car\nWatch", list.getText().toString());

        // Tapping the list starts BluetoothDevicesActivity with the tab's record under
        // "activityRecognized".
        list.performClick();
        Intent chooser = shadowOf(tab).getNextStartedActivity();
        assertEquals(BluetoothDevicesActivity.class.getName(), chooser.getComponent().getClassName());
        assertEquals(DetectedActivity.WALKING, (int) ((ActivityRecord) chooser.getSerializableExtra("activityRecognized")).getId());
    }

    @Test
    public void backLeavesOnlyWhenPressedTwice() throws Exception {
        // One ACTION_DOWN event is reused for both presses.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        tab.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(tab.isFinishing());
        // The first press only shows the warning toast.
        assertEquals(tab.getString(R.string.press_again_exit), ShadowToast.getTextOfLatestToast());

        // The second press counts only once exitPending is true, which may be set later, so the
        // test polls for it.
        TestSupport.waitFor(() -> tab.exitPending);
        tab.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(tab.isFinishing());

        // the closed tab no longer listens for its broadcast
        controller.destroy();
        assertFalse(shadowOf(tab.getApplication()).hasReceiverForIntent(new Intent(ActivityActivity.refreshAction)));
    }
}
