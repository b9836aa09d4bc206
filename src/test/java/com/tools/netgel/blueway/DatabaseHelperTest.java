/*
 * Checks DatabaseHelper against SQLite as Robolectric provides it. A fresh helper must seed five
 * activity rows and default settings, and every setter must read back through its getter or
 * through getActivities. Device mappings must be added, changed one column at a time and deleted.
 * An older version-2 file must be upgraded in place. Each test builds its own helper in setUp, and
 * the upgrade test writes its old file only after that, so the helper's first query decides which
 * file it opens.
 */
package com.tools.netgel.blueway;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Locale;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 11: the schema, the settings, the activities and the device mappings. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    /**
     * One device address keys every mapping in these tests, so the add, the four connected
     * setters, the delete and the mapping helper all reach the same stored row.
     */
    private static final String CAR = "00:11:22:33:44:01";

    private Application app;
    private DatabaseHelper db;

    /**
     * Reads the mapping back through getActivities rather than using the object that was passed
     * in, so each assertion sees what was stored. An activity id with no row makes
     * getDeviceSettings throw a NullPointerException.
     */
    private BluetoothDeviceSettings mapping(int activityId) {
        return (BluetoothDeviceSettings) ((ActivityRecord) db.getActivities().get(activityId)).getDeviceSettings().get(CAR);
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The upgrade test writes its old file after this constructor has run and still expects
        // that file to be upgraded, so construction must not create the database.
        db = new DatabaseHelper(app);
    }

    @Test
    public void freshDatabaseHoldsTheFiveActivitiesAndDefaultSettings() {
        Map activities = db.getActivities();
        // Lists are compared, not sets, so getActivities must return its keys in ascending order:
        // 0, 1, 3, 7, 8.
        assertEquals(Arrays.asList(0, 1, 3, 7, 8), Arrays.asList(activities.keySet().toArray()));
        ActivityRecord walking = (ActivityRecord) activities.get(7);
        // A seeded activity starts disabled, with threshold 75 and no device mappings. 75 is also
        // the value the upgrade test expects for a row the old file did not have.
        assertEquals(0, (int) walking.getEnabled());
        assertEquals(ProfileState.Enabled, ProfileState.fromCode(walking.getState()));
        assertEquals(75, (int) walking.getThreshold());
        assertTrue(walking.getDeviceSettings().isEmpty());

        // The default language code is built from the JVM's default locale as language, hyphen,
        // country, for example en-US.
        assertEquals(Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry(), db.getLanguage());
        assertEquals(10, (int) db.getInterval());
        assertEquals(1, (int) db.getEnableSound());
        // The sum checks four flags in one assertion: it is 0 only if every one of them is 0.
        assertEquals(0, (int) db.getDisableService() + db.getDisableAutostart() + db.getHideIcon() + db.getHideLog());
    }

    @Test
    public void settingsAndActivityValuesReadBack() {
        db.setLanguage("it-IT");
        db.setInterval(30);
        db.setDisableService(1);
        db.setDisableAutostart(1);
        db.setEnableSound(0);
        db.setHideIcon(1);
        db.setHideLog(1);
        // Only activity 3 is changed. The check on activity 0 further down shows that these
        // setters touch a single row.
        db.setActivityStatus(3, true);
        db.setBluetoothStatus(3, ProfileState.DisabledForce);
        db.setProbability(3, 90);

        assertEquals("it-IT", db.getLanguage());
        assertEquals(30, (int) db.getInterval());
        assertEquals(1, (int) db.getDisableService());
        assertEquals(1, (int) db.getDisableAutostart());
        assertEquals(0, (int) db.getEnableSound());
        assertEquals(1, (int) db.getHideIcon());
        assertEquals(1, (int) db.getHideLog());
        ActivityRecord still = (ActivityRecord) db.getActivities().get(3);
        assertEquals(1, (int) still.getEnabled());
        assertEquals(ProfileState.DisabledForce, ProfileState.fromCode(still.getState()));
        assertEquals(90, (int) still.getThreshold());
        assertEquals(75, (int) ((ActivityRecord) db.getActivities().get(0)).getThreshold());
    }

    @Test
    public void deviceMappingStoresEachProfileInItsOwnColumn() {
        // The four booleans after the address come back, in order, as media audio, call audio,
        // health and configured: false, true, false, true.
        db.addBluetoothDeviceSettings(7, new BluetoothDeviceSettings(7, "Car", CAR, false, true, false, true));
        BluetoothDeviceSettings car = mapping(7);
        assertEquals("Car", car.getName());
        assertFalse(car.isMediaAudio());
        assertTrue(car.isCallAudio());
        assertFalse(car.isHealth());
        assertTrue(car.isConfigured());
        // Activity 8 stays empty, so a mapping belongs only to the activity it was added under.
        assertTrue(((ActivityRecord) db.getActivities().get(8)).getDeviceSettings().isEmpty());

        // Each setter writes one column: A2dp goes to media audio, Headset to call audio, Health
        // to health and Device to configured. Reading back shows all four values inverted.
        db.setA2dpConnected(7, CAR, true);
        db.setHeadsetConnected(7, CAR, false);
        db.setHealthConnected(7, CAR, true);
        db.setDeviceConnected(7, CAR, false);
        car = mapping(7);
        assertTrue(car.isMediaAudio());
        assertFalse(car.isCallAudio());
        assertTrue(car.isHealth());
        assertFalse(car.isConfigured());

        // Deleting by activity and address keeps the activity row but leaves it with no mappings.
        db.deleteBluetoothDeviceSettings(7, CAR);
        assertTrue(((ActivityRecord) db.getActivities().get(7)).getDeviceSettings().isEmpty());
    }

    @Test
    public void upgradeFromAnOlderSchemaAddsWhatIsMissing() {
        // Builds a version-2 file at the helper's own path. It has no Settings columns for hide
        // icon, autostart or sound, and no row for activity 3.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("Activity.db"), null);
        old.execSQL("CREATE TABLE Activity ( Activity_Id INTEGER PRIMARY KEY, Activity_Status INTEGER, Activity_Bluetooth_Status INTEGER, Activity_Probability INTEGER)");
        // Writes four of the five ids, each enabled, with state code 2 and threshold 80.
        for (int id : new int[]{0, 7, 8, 1}) {
            old.execSQL("INSERT INTO Activity VALUES(" + id + ", 1, 2, 80)");
        }
        old.execSQL("CREATE TABLE Settings ( Settings_Language_Code TEXT, Settings_Disable_Service INTEGER, Settings_Interval_Time INTEGER, Settings_Hide_Log INTEGER)");
        old.execSQL("INSERT INTO Settings VALUES('pl-PL', 0, 15, 0)");
        // Version 2 marks the file as older than the helper's schema, so the helper's first query
        // runs the upgrade.
        old.setVersion(2);
        old.close();

        // The upgrade must keep the existing values (threshold 80, pl-PL, interval 15). It must
        // add activity 3 with threshold 75 and give the missing settings the defaults 0, 0 and 1.
        Map activities = db.getActivities();
        assertEquals(5, activities.size());
        assertEquals(80, (int) ((ActivityRecord) activities.get(7)).getThreshold());
        assertEquals(75, (int) ((ActivityRecord) activities.get(3)).getThreshold());
        assertEquals("pl-PL", db.getLanguage());
        assertEquals(15, (int) db.getInterval());
        assertEquals(0, (int) db.getHideIcon());
        assertEquals(0, (int) db.getDisableAutostart());
        assertEquals(1, (int) db.getEnableSound());
        // Storing a mapping after the upgrade shows that the upgraded file can hold device
        // settings.
        db.addBluetoothDeviceSettings(7, new BluetoothDeviceSettings(7, "Car", CAR, true, false, false, false));
        assertTrue(mapping(7).isMediaAudio());
    }
}
