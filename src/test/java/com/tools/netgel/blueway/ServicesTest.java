/*
 * Drives the background side of the app under Robolectric. BlueWayService is started from
 * MainActivity or from a boot broadcast and requests activity recognition at the interval stored
 * in the database. ActivityRecognizedService receives results through the PendingIntent the
 * service registered. Those results switch the shadow Bluetooth adapter, post the notification,
 * broadcast a refresh to MainActivity and append to weekday log files. Nothing here starts
 * services by itself, so each test runs them by hand with the intent recorded on the application
 * shadow. Settings are written beforehand through a separate DatabaseHelper.
 */
package com.tools.netgel.blueway;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.os.Environment;
import android.os.Vibrator;

import com.google.android.gms.location.ActivityRecognition;
import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 8 to 10 and 12: BlueWayService, AutoStart, ActivityRecognizedService and the logs. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    /**
     * The same address is used as the mapping key and to fetch the bonded remote device.
     */
    private static final String CAR = "00:11:22:33:44:01";

    private Application app;
    private DatabaseHelper db;
    private BluetoothAdapter adapter;
    private NotificationManager notifications;

    /**
     * Builds a new service instance and handles the intent on the test thread, so its effects are
     * visible as soon as the call returns.
     */
    private void runBlueWayService(Intent intent) {
        Robolectric.setupService(BlueWayService.class).onHandleIntent(intent);
    }

    /** Delivers a recognition result through the PendingIntent that BlueWayService requested. */
    private void recognize(DetectedActivity... activities) throws Exception {
        // This is the callback the service registered. It is null once updates are removed, as the
        // disabled-service test shows, and send would then throw a NullPointerException.
        PendingIntent callback = ActivityRecognition.ActivityRecognitionApi.getCallbackIntent();
        callback.send(app, 0, new Intent().putExtra(ActivityRecognitionResult.EXTRA_ACTIVITY_RESULT,
                new ActivityRecognitionResult(Arrays.asList(activities))));
        // Sending the PendingIntent only records a started service on the application shadow. This
        // line takes that intent and runs ActivityRecognizedService on it.
        Robolectric.setupService(ActivityRecognizedService.class).onHandleIntent(shadowOf(app).getNextStartedService());
    }

    /**
     * Reports on-foot and walking at the same confidence, with still at 5. A later test shows that
     * walking alone is not taken as walking, so both entries are needed.
     */
    private void walking(int confidence) throws Exception {
        recognize(new DetectedActivity(DetectedActivity.ON_FOOT, confidence),
                new DetectedActivity(DetectedActivity.WALKING, confidence), new DetectedActivity(DetectedActivity.STILL, 5));
    }

    /**
     * The path is external storage, then BlueWay/Log, then the prefix, an underscore and the full
     * weekday name in the default locale, then .txt, for example serviceLog_Monday.txt. A missing
     * file reads as empty, so a contains check fails instead of throwing.
     */
    private static String log(String prefix) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "BlueWay/Log/" + prefix + "_"
                + new SimpleDateFormat("EEEE").format(new Date()) + ".txt");
        return file.exists() ? new String(Files.readAllBytes(file.toPath())) : "";
    }

    @Before
    public void setUp() throws Exception {
        // install grants the manifest's permissions and clears the static connected-address sets,
        // so addresses recorded earlier cannot carry over into this test.
        app = TestSupport.install();
        db = new DatabaseHelper(app);
        adapter = BluetoothAdapter.getDefaultAdapter();
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
    }

    @Test
    public void serviceStartedByMainActivityRequestsUpdatesAndPostsItsNotification() {
        // Stored before MainActivity starts, so the service reads 20 seconds: 20 × 1000 = 20000
        // ms.
        db.setInterval(20);
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent started = shadowOf(app).getNextStartedService();
        // The call extra is set by MainActivity's start. Unlike the boot start, this start is
        // expected to show no toast.
        assertTrue(started.getBooleanExtra("call", false));

        BlueWayService service = Robolectric.setupService(BlueWayService.class);
        service.onHandleIntent(started);

        // The client is disconnected by the time onHandleIntent returns, so the update request is
        // made inside that call.
        assertFalse(service.googleApiClient.isConnected());
        assertEquals(20000, ActivityRecognition.ActivityRecognitionApi.getDetectionIntervalMillis());
        assertEquals(ActivityRecognizedService.class.getName(), shadowOf(ActivityRecognition.ActivityRecognitionApi
                .getCallbackIntent()).getSavedIntent().getComponent().getClassName());
        // Notification id 1 is the ongoing status notification. SettingsTest checks the hide-icon
        // behaviour on the same id.
        Notification notification = shadowOf(notifications).getNotification(1);
        assertEquals(app.getString(R.string.app_name), shadowOf(notification).getContentTitle());
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void disabledServiceRemovesTheUpdatesAndHiddenIconPostsNothing() {
        runBlueWayService(new Intent().putExtra("call", true));
        assertNotNull(ActivityRecognition.ActivityRecognitionApi.getCallbackIntent());
        // Cleared so that the hidden-icon run further down is counted from zero notifications.
        notifications.cancelAll();

        db.setDisableService(1);
        runBlueWayService(new Intent().putExtra("call", true));
        // With the service disabled, the registered callback is removed and no new one is
        // requested.
        assertNull(ActivityRecognition.ActivityRecognitionApi.getCallbackIntent());

        db.setDisableService(0);
        db.setHideIcon(1);
        runBlueWayService(new Intent().putExtra("call", true));
        assertNotNull(ActivityRecognition.ActivityRecognitionApi.getCallbackIntent());
        // Hiding the icon only stops the notification; updates are still requested.
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
    }

    @Test
    public void bootStartsTheServiceUnlessAutostartIsDisabled() throws Exception {
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
        // Exactly one manifest receiver handles BOOT_COMPLETED. It is instantiated by that
        // registered name, so the test follows the manifest rather than a fixed class.
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(boot, 0);
        assertEquals(1, receivers.size());
        BroadcastReceiver autoStart = (BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).newInstance();

        autoStart.onReceive(app, boot);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(BlueWayService.class.getName(), started.getComponent().getClassName());
        runBlueWayService(started);
        // A boot start shows the running toast.
        assertEquals(app.getString(R.string.blueway_running), ShadowToast.getTextOfLatestToast());

        db.setDisableAutostart(1);
        // Captured before the second boot so the test can tell whether the service registered
        // again.
        PendingIntent requested = ActivityRecognition.ActivityRecognitionApi.getCallbackIntent();
        autoStart.onReceive(app, boot);
        runBlueWayService(shadowOf(app).getNextStartedService());
        // The service copies the setting into a static field. With autostart disabled, the
        // callback stays the same object and the toast count stays at 1.
        assertEquals(1, (int) BlueWayService.disableAutostart);
        assertSame(requested, ActivityRecognition.ActivityRecognitionApi.getCallbackIntent());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void recognizedWalkingIsBroadcastAndSwitchesBluetoothOn() throws Exception {
        // The service must already have run, so that a callback exists for recognize to send.
        TestSupport.startMain(app);
        // Walking has to be enabled first, because seeded activities start disabled.
        db.setActivityStatus(DetectedActivity.WALKING, true);

        walking(90);

        // The last broadcast is the refresh. It carries the activity name and the confidence as
        // strings.
        Intent refresh = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals(MainActivity.refreshAction, refresh.getAction());
        assertEquals("Walking", refresh.getStringExtra("act"));
        assertEquals("90", refresh.getStringExtra("prob"));
        // An enabled activity in its default state switches the adapter on. With the ringer set to
        // vibrate in setUp, the change vibrates for 500 ms and retitles notification 1.
        assertTrue(adapter.isEnabled());
        assertEquals(500, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        assertEquals(app.getString(R.string.walking_notification),
                shadowOf(shadowOf(notifications).getNotification(1)).getContentTitle());
        assertTrue(log("serviceLog").contains("Walking: 90%"));
    }

    @Test
    public void resultsBelowTheThresholdOrOfADisabledActivityChangeNothing() throws Exception {
        TestSupport.startMain(app);
        // Walking is still disabled here, so even 90 changes nothing.
        walking(90);
        assertFalse(adapter.isEnabled());

        db.setActivityStatus(DetectedActivity.WALKING, true);
        // 74 is below the seeded threshold of 75, so it is ignored even though walking is now
        // enabled.
        walking(74);
        assertFalse(adapter.isEnabled());

        // walking without an on-foot result is not recognized as walking
        recognize(new DetectedActivity(DetectedActivity.WALKING, 90), new DetectedActivity(DetectedActivity.STILL, 5));
        assertFalse(adapter.isEnabled());
    }

    @Test
    public void disabledRulesSwitchBluetoothOffOnlyWhenForcedOrNothingIsConnected() throws Exception {
        TestSupport.startMain(app);
        db.setActivityStatus(DetectedActivity.WALKING, true);
        // With DisabledNoForce, the adapter stays on while an A2DP connection is up.
        db.setBluetoothStatus(DetectedActivity.WALKING, ProfileState.DisabledNoForce);
        shadowOf(adapter).setEnabled(true);
        shadowOf(adapter).setProfileConnectionState(BluetoothProfile.A2DP, BluetoothProfile.STATE_CONNECTED);

        walking(90);
        assertTrue(adapter.isEnabled());

        // DisabledForce switches the adapter off despite that connection.
        db.setBluetoothStatus(DetectedActivity.WALKING, ProfileState.DisabledForce);
        walking(90);
        assertFalse(adapter.isEnabled());

        shadowOf(adapter).setEnabled(true);
        // With nothing connected, DisabledNoForce also switches the adapter off.
        shadowOf(adapter).setProfileConnectionState(BluetoothProfile.A2DP, BluetoothProfile.STATE_DISCONNECTED);
        db.setBluetoothStatus(DetectedActivity.WALKING, ProfileState.DisabledNoForce);
        walking(90);
        assertFalse(adapter.isEnabled());
    }

    @Test
    public void connectedRuleConnectsTheConfiguredBondedDevicesByProfile() throws Exception {
        TestSupport.startMain(app);
        db.setActivityStatus(DetectedActivity.WALKING, true);
        // Connected state with one mapping whose media-audio and configured flags are true and
        // whose call-audio flag is false.
        db.setBluetoothStatus(DetectedActivity.WALKING, ProfileState.Connected);
        db.addBluetoothDeviceSettings(DetectedActivity.WALKING,
                new BluetoothDeviceSettings(DetectedActivity.WALKING, "Car", CAR, true, false, false, true));
        shadowOf(adapter).setEnabled(true);
        // The device is registered as bonded so the connect path can find it among the adapter's
        // bonded devices.
        shadowOf(adapter).setBondedDevices(Collections.singleton(adapter.getRemoteDevice(CAR)));

        walking(90);

        String log = log("serviceLog");
        // The mapping's name appears in the A2DP entry. No headset connection is attempted,
        // because call audio is false.
        assertTrue(log, log.contains("connectA2DPProfile: Car"));
        assertFalse(log.contains("connectHEADSETProfile"));
    }

    @Test
    public void logsLandInWeekdayFilesUntilHideLogIsChecked() throws Exception {
        MainActivity main = TestSupport.startMain(app);
        // Opens the real SettingsActivity through the drawer row, so the hide-log click goes
        // through its own handler.
        main.findViewById(R.id.settingsLinearLayout).performClick();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // Each logger writes to the file with its own prefix, formatting each line as
        // [tag]:message.
        ActivityLogger.writeActivityLog("ServicesTest", "first");
        ServiceLogger.writeServiceLog("ServicesTest", "first");
        assertTrue(log("activityLog").contains("[ServicesTest]:first"));
        assertTrue(log("serviceLog").contains("[ServicesTest]:first"));

        // Checking hide log stops both loggers at once, with no restart. Lines written before it
        // stay in the files.
        settings.findViewById(R.id.checkBoxHideLog).performClick();
        ActivityLogger.writeActivityLog("ServicesTest", "second");
        ServiceLogger.writeServiceLog("ServicesTest", "second");
        assertFalse(log("activityLog").contains("second"));
        assertFalse(log("serviceLog").contains("second"));
    }
}
