/*
 * Robolectric tests of the device chooser and the profiles screen for the Walking tab. setUp turns
 * on the shadow adapter with two bonded devices, opens the Walking tab and follows its device-list
 * tap into BluetoothDevicesActivity, so each test starts on the chooser as a user would. The
 * helpers find list rows by address and read Walking's stored BluetoothDeviceSettings, so UI
 * actions can be compared with what was saved. Tests add addresses to BlueWayActivity's static
 * profile lists to mark a device as connected on a profile before acting on it.
 */
package com.tools.netgel.blueway;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.location.DetectedActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 5 and 6: choosing the devices of the Walking tab and their profiles. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothDevicesTest {

    /**
     * Fixed addresses in the colon-separated form that getRemoteDevice accepts.
     */
    private static final String CAR = "00:11:22:33:44:01";
    private static final String HEADPHONES = "00:11:22:33:44:02";

    private Application app;
    private BluetoothAdapter adapter;
    private ActivityActivity tab;
    private BluetoothDevicesActivity devices;

    /**
     * The name is set on the device's shadow, so adapters that read it show the given text.
     */
    private BluetoothDevice device(String address, String name) {
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        return device;
    }

    /** A row of a device list, bound by its adapter as the list would. */
    private static View row(ListView list, String address) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((BluetoothDevice) list.getAdapter().getItem(i)).getAddress().equals(address)) {
                return list.getAdapter().getView(i, null, list);
            }
        }
        throw new AssertionError(address);
    }

    private View pairedRow(String address) {
        return row((ListView) devices.findViewById(R.id.bluetoothPairedDeviceListView), address);
    }

    /**
     * Returns null once the device's settings have been removed from Walking's record.
     */
    private static BluetoothDeviceSettings stored(String address) {
        return (BluetoothDeviceSettings) TestSupport.stored(DetectedActivity.WALKING).getDeviceSettings().get(address);
    }

    @Before
    public void setUp() throws Exception {
        app = TestSupport.install();
        adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        // A LinkedHashSet keeps Car ahead of Headphones in the bonded order.
        shadowOf(adapter).setBondedDevices(new LinkedHashSet<>(Arrays.asList(device(CAR, "Car"), device(HEADPHONES, "Headphones"))));
        tab = TestSupport.openTab("Walking").get();
        // Robolectric only records the started Intent, so the chooser is then built from that
        // Intent by hand.
        tab.findViewById(R.id.deviceConnectedTextView).performClick();
        devices = Robolectric.buildActivity(BluetoothDevicesActivity.class, shadowOf(tab).getNextStartedActivity()).setup().get();
    }

    @Test
    public void tappingAPairedDeviceConfiguresAndUnconfiguresIt() {
        // One row is built and clicked twice. Each click toggles configured and stores it.
        View car = pairedRow(CAR);
        // A bonded device already has a stored entry before it is configured.
        assertFalse(stored(CAR).isConfigured());

        car.performClick();
        assertEquals(devices.getString(R.string.configured), ShadowToast.getTextOfLatestToast());
        assertTrue(stored(CAR).isConfigured());

        car.performClick();
        assertEquals(devices.getString(R.string.unconfigured), ShadowToast.getTextOfLatestToast());
        assertFalse(stored(CAR).isConfigured());
    }

    @Test
    public void aProfileUsedByAnotherConfiguredDeviceIsRefused() {
        // Both devices are marked as connected on A2DP, so configuring Car first gives it media
        // audio.
        BlueWayActivity.connectedA2dpAddresses.addAll(Arrays.asList(CAR, HEADPHONES));
        pairedRow(CAR).performClick();
        assertTrue(stored(CAR).isMediaAudio());

        // Headphones are refused. The toast names the profile and the device holding it, and
        // neither the configured flag nor media audio is stored.
        pairedRow(HEADPHONES).performClick();
        assertEquals(devices.getString(R.string.media_audio) + ". " + devices.getString(R.string.profile_already_in_use)
                + " : Car", ShadowToast.getTextOfLatestToast());
        assertFalse(stored(HEADPHONES).isConfigured());
        assertFalse(stored(HEADPHONES).isMediaAudio());
    }

    @Test
    public void backSendsTheEditedRecordToTheTab() {
        // Back sends the edited record to the tab, whose list then shows the configured Car once
        // the looper runs.
        pairedRow(CAR).performClick();
        devices.findViewById(R.id.backImageView).performClick();
        TestSupport.idle();

        assertTrue(devices.isFinishing());
        assertEquals("Car", ((TextView) tab.findViewById(R.id.deviceConnectedTextView)).getText().toString());
    }

    @Test
    public void scanPowerAndAdapterBroadcastsKeepTheListsInStep() {
        TextView search = (TextView) devices.findViewById(R.id.textViewSearch);
        // Discovery starts when the chooser opens, so the button reads stop. Clicking it cancels
        // discovery and switches the text to scan.
        assertEquals(devices.getString(R.string.stop), search.getText().toString());
        search.performClick();
        assertFalse(adapter.isDiscovering());
        assertEquals(devices.getString(R.string.scan), search.getText().toString());

        BluetoothDevice speaker = device("00:11:22:33:44:03", "Speaker");
        Intent found = new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, speaker);
        // The same found device is sent twice, plus a bonded one. The available list ends with one
        // entry, so duplicates and bonded devices are left out.
        devices.sendBroadcast(found);
        devices.sendBroadcast(found);
        devices.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, adapter.getRemoteDevice(CAR)));
        TestSupport.idle();
        List<?> available = devices.availableDevices;
        assertEquals(1, available.size());
        assertEquals("Speaker", ((TextView) row((ListView) devices.findViewById(R.id.bluetoothAvailableDeviceListView),
                speaker.getAddress()).findViewById(R.id.textviewBluetoothDeviceName)).getText().toString());

        // The power button turns the adapter off and hides linearLayout.
        devices.findViewById(R.id.enableBluetoothImageView).performClick();
        assertFalse(adapter.isEnabled());
        assertEquals(View.GONE, devices.findViewById(R.id.linearLayout).getVisibility());

        // A STATE_ON broadcast shows the layout again and empties the available list.
        devices.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        TestSupport.idle();
        assertEquals(View.VISIBLE, devices.findViewById(R.id.linearLayout).getVisibility());
        assertEquals(0, devices.availableDevices.size());
    }

    @Test
    public void profilesScreenStoresTogglesRefusesConflictsAndSendsTheSettingsBack() {
        // Headphones take media audio first by being configured. Car is then marked as connected
        // on A2DP and headset, and its profiles screen lists media audio as row 0 and call audio
        // as row 1.
        BlueWayActivity.connectedA2dpAddresses.add(HEADPHONES);
        pairedRow(HEADPHONES).performClick();
        BlueWayActivity.connectedA2dpAddresses.add(CAR);
        BlueWayActivity.connectedHeadsetAddresses.add(CAR);
        pairedRow(CAR).findViewById(R.id.imageViewSettings).performClick();
        BluetoothDeviceProfilesActivity profiles = Robolectric.buildActivity(BluetoothDeviceProfilesActivity.class,
                shadowOf(devices).getNextStartedActivity()).setup().get();
        assertEquals("Car", ((TextView) profiles.findViewById(R.id.textViewApp)).getText().toString());
        ListView list = (ListView) profiles.findViewById(R.id.bluetoothDeviceProfilesListView);
        CheckBox mediaAudio = (CheckBox) list.getAdapter().getView(0, null, list).findViewById(R.id.checkBoxProfile);
        CheckBox callAudio = (CheckBox) list.getAdapter().getView(1, null, list).findViewById(R.id.checkBoxProfile);

        // Car is not configured yet, so it may share media audio with Headphones
        mediaAudio.performClick();
        assertTrue(stored(CAR).isMediaAudio());
        mediaAudio.performClick();
        assertFalse(stored(CAR).isMediaAudio());

        // Marking Car configured on the screen's own object brings the conflict rule into force.
        // The click is then undone, the box is left unchecked and the toast names Headphones.
        profiles.deviceSettings.setConfigured(true);
        mediaAudio.performClick();
        assertFalse(mediaAudio.isChecked());
        assertFalse(stored(CAR).isMediaAudio());
        assertEquals(profiles.getString(R.string.media_audio) + ". " + profiles.getString(R.string.profile_already_in_use)
                + " : Headphones", ShadowToast.getTextOfLatestToast());

        callAudio.performClick();
        assertTrue(stored(CAR).isCallAudio());

        // Back finishes the screen and broadcasts the edited settings on
        // BluetoothDevicesActivity.refreshAction. The newest entry in the app's broadcast list is
        // the one checked.
        profiles.findViewById(R.id.backImageView).performClick();
        assertTrue(profiles.isFinishing());
        Intent sent = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals(BluetoothDevicesActivity.refreshAction, sent.getAction());
        BluetoothDeviceSettings settings = (BluetoothDeviceSettings) sent.getSerializableExtra("bluetoothDeviceSettings");
        assertTrue(settings.isCallAudio());
        assertFalse(settings.isMediaAudio());
    }

    @Test
    public void unpairFinishesTheProfilesScreenAndTheBondBroadcastForgetsTheDevice() {
        // A stored entry exists for Car even though it was never configured.
        pairedRow(CAR).findViewById(R.id.imageViewSettings).performClick();
        assertNotNull(stored(CAR));
        BluetoothDeviceProfilesActivity profiles = Robolectric.buildActivity(BluetoothDeviceProfilesActivity.class,
                shadowOf(devices).getNextStartedActivity()).setup().get();
        // Unpairing only finishes the screen. The bond loss arrives later as a broadcast, so the
        // test removes the bond from the shadow and sends BOND_NONE following BOND_BONDED.
        profiles.findViewById(R.id.bluetoothUnpairDeviceTextView).performClick();
        assertTrue(profiles.isFinishing());

        // the phone reports the bond removed
        shadowOf(adapter).setBondedDevices(new LinkedHashSet<>(Arrays.asList(adapter.getRemoteDevice(HEADPHONES))));
        devices.sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, adapter.getRemoteDevice(CAR))
                .putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE)
                .putExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, BluetoothDevice.BOND_BONDED));
        TestSupport.idle();
        // On that broadcast the chooser shows the unpaired toast, drops to one paired row and
        // deletes Car's settings.
        assertEquals(devices.getString(R.string.unpaired), ShadowToast.getTextOfLatestToast());
        assertEquals(1, devices.pairedAdapter.getCount());
        assertEquals(null, stored(CAR));

        // a device unpaired outside the app loses its own settings
        pairedRow(HEADPHONES);
        shadowOf(adapter).setBondedDevices(new LinkedHashSet<>());
        devices.sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, adapter.getRemoteDevice(HEADPHONES))
                .putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE)
                .putExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, BluetoothDevice.BOND_BONDED));
        TestSupport.idle();
        assertEquals(null, stored(HEADPHONES));
    }

    @Test
    public void aConnectedInputDeviceIsConfiguredWithMediaAudio() {
        BluetoothDevice keyboard = adapter.getRemoteDevice(HEADPHONES);
        // A dynamic proxy takes the HID host profile's place. It answers equals by identity and
        // every other call with a one-item list holding the keyboard, so any connected-device
        // query reports it.
        shadowOf(adapter).setProfileProxy(BluetoothProfile.HID_HOST, (BluetoothProfile) Proxy.newProxyInstance(
                BluetoothProfile.class.getClassLoader(), new Class<?>[]{BluetoothProfile.class}, (proxy, method, args) ->
                        method.getName().equals("equals") ? proxy == args[0] : Collections.singletonList(keyboard)));
        // A STATE_ON broadcast makes the chooser query the profiles again, so the input proxy is
        // read. According to this test, a device connected on the input profile gets media audio
        // once it is configured.
        devices.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        TestSupport.idle();

        pairedRow(HEADPHONES).performClick();
        assertTrue(stored(HEADPHONES).isMediaAudio());
    }
}
