/*
 * Keeps the app's state in the SQLite file "Activity.db" at schema version 4, in three tables.
 * Activity holds one row per activity id with status, Bluetooth status and probability.
 * Activity_Mapping holds per-activity, per-device-address profile flags. Settings holds a single
 * row of app preferences. Every public method opens the writable database, runs one query or
 * write, and closes it again. On failure each method prints the stack trace and logs through
 * ActivityLogger; setters then return quietly, and getters return null. getActivities nests
 * getBluetoothDeviceSettings so that each activity record carries its device map.
 */
package com.tools.netgel.blueway;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Schema version 4 decides the lifecycle: a new install runs onCreate, and a stored file with
     * a lower version runs onUpgrade. Both happen on the first getWritableDatabase call.
     */
    public DatabaseHelper(Context context) {

        super(context, "Activity.db", null, 4);

    }

    /**
     * Looks the name up in sqlite_master with a bound parameter, so any table name is matched
     * literally. The result is true when at least one row comes back, and the cursor is closed on
     * both paths.
     */
    private boolean tableExists(SQLiteDatabase db, String tableName) {

        Cursor mCursor = db.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = ?", new String[]{tableName});

        if (mCursor != null) {

            if (mCursor.getCount() > 0) {

                mCursor.close();

                return true;

            }

            mCursor.close();

        }

        return false;

    }

    /**
     * LIMIT 0 returns no rows, but the cursor still carries the table's column names.
     * getColumnIndex therefore tells whether the column exists, and -1 means it does not. The
     * table name is pasted into the SQL, so it must name an existing table; otherwise rawQuery
     * throws, and this helper does not catch that.
     */
    private boolean columnExists(SQLiteDatabase db, String tableName, String columnName) {

        Cursor mCursor = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);

        if (mCursor != null) {

            if (mCursor.getColumnIndex(columnName) != -1) {

                mCursor.close();

                return true;

            }

            mCursor.close();

        }

        return false;

    }

    /**
     * Builds a map from device address to settings for one activity id, in a TreeMap ordered by
     * address text. An activity with no mapping rows gives an empty map, while any failure gives
     * null, so callers can tell the two cases apart.
     */
    private Map getBluetoothDeviceSettings(Integer activityId) {

        Map bluetoothDevicesSettings;

        try {

            bluetoothDevicesSettings = new TreeMap();

            // The id is an Integer, so the pasted text is only digits or "null". With "null" the
            // comparison "= null" matches no row, and the result is an empty map.
            String query = "SELECT * FROM Activity_Mapping WHERE Activity_Mapping_Activity_Id = " + activityId;

            SQLiteDatabase db = this.getWritableDatabase();

            Cursor mCursor = db.rawQuery(query, null);

            // moveToFirst is false for an empty result, so the loop is skipped and the empty map
            // is returned.
            if (mCursor.moveToFirst()) {

                do {

                    String pairedDeviceName = mCursor.getString(mCursor.getColumnIndex("Activity_Mapping_Paired_Device_Name"));

                    String pairedDeviceAddress = mCursor.getString(mCursor.getColumnIndex("Activity_Mapping_Paired_Device_Address"));

                    Integer a2dpInt = mCursor.getInt(mCursor.getColumnIndex("Activity_Mapping_A2DP"));

                    Integer headsetInt = mCursor.getInt(mCursor.getColumnIndex("Activity_Mapping_HEADSET"));

                    Integer healthInt = mCursor.getInt(mCursor.getColumnIndex("Activity_Mapping_HEALTH"));

                    Integer connectedInt = mCursor.getInt(mCursor.getColumnIndex("Activity_Mapping_Connected"));

                    Boolean a2dpBoolean;

                    // The flag columns are stored as integers, and any nonzero value counts as
                    // true. For example, 1 gives true and 0 gives false. This matches the 1/0 that
                    // the setters write.
                    a2dpBoolean = a2dpInt != 0;

                    Boolean headsetBoolean;

                    headsetBoolean = headsetInt != 0;

                    Boolean healthBoolean;

                    healthBoolean = healthInt != 0;

                    Boolean connectedBoolean;

                    connectedBoolean = connectedInt != 0;

                    BluetoothDeviceSettings bluetoothDeviceSettings = new BluetoothDeviceSettings(activityId, pairedDeviceName, pairedDeviceAddress, a2dpBoolean, headsetBoolean, healthBoolean, connectedBoolean);

                    // Activity_Mapping has no uniqueness rule. If one address has two rows for the
                    // same activity, the row read later replaces the earlier one in the map.
                    bluetoothDevicesSettings.put(pairedDeviceAddress, bluetoothDeviceSettings);

                } while (mCursor.moveToNext());

            }

            mCursor.close();

            db.close();


        } catch (Exception e) {

            e.printStackTrace();

            ActivityLogger.writeActivityLog("DBActivity.getBluetoothDevicesSettings", e.getMessage());

            bluetoothDevicesSettings = null;

        }


        return bluetoothDevicesSettings;

    }

    /**
     * Reads every Activity row into a TreeMap keyed by id, so iteration is in ascending id order.
     * With the seeded rows that order is 0, 1, 3, 7, 8, whatever the insert order. Each record
     * gets its device map from getBluetoothDeviceSettings. The whole result is null if the
     * Activity query itself fails.
     */
    public Map getActivities() {

        Map activityRecords;
        try {

            activityRecords = new TreeMap();
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery("SELECT * FROM Activity", null);
            if (cursor.moveToFirst()) {

                do {

                    Integer id = cursor.getInt(cursor.getColumnIndex("Activity_Id"));

                    Integer status = cursor.getInt(cursor.getColumnIndex("Activity_Status"));

                    Integer bluetoothStatus = cursor.getInt(cursor.getColumnIndex("Activity_Bluetooth_Status"));

                    Integer probability = cursor.getInt(cursor.getColumnIndex("Activity_Probability"));

                    Map bluetoothDevicesSettings = getBluetoothDeviceSettings(id);

                    // A failed device lookup is only logged. The record below is still built, with
                    // a null map, so code using ActivityRecord must allow for a null device map.
                    if (bluetoothDevicesSettings == null)

                        ActivityLogger.writeActivityLog("DBActivity.GetActivityRecognized", "bluetoothDevicesSettings is null");

                    ActivityRecord activityRecord = new ActivityRecord(id, status, bluetoothStatus, probability, bluetoothDevicesSettings);

                    activityRecords.put(id, activityRecord);

                } while (cursor.moveToNext());

            }
            cursor.close();
            db.close();

        } catch (Exception e) {

            e.printStackTrace();
            ActivityLogger.writeActivityLog("DBActivity.GetActivityRecognized", e.getMessage());
            activityRecords = null;

        }

        return activityRecords;

    }

    /**
     * An update with no where clause changes every Settings row. onCreate seeds exactly one row,
     * so this sets the single preference value.
     */
    public void setDisableService(Integer disableService) {

        try {

            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues values = new ContentValues();

            values.put("Settings_Disable_Service", disableService);

            db.update("Settings", values, null, null);

            db.close();

        } catch (Exception e) {

            e.printStackTrace();
            ActivityLogger.writeActivityLog("DBActivity.ModifyDisableService", e.getMessage());

        }

    }

    /**
     * Inserts one mapping row for the activity. The three profile booleans become 1 or 0 so that
     * getBluetoothDeviceSettings can read them back with the nonzero test. insertOrThrow turns a
     * failed insert into an exception, which is then logged. Calling this twice for the same
     * activity and address leaves two rows.
     */
    public void addBluetoothDeviceSettings(Integer id, BluetoothDeviceSettings bluetoothDeviceSettings) {

        try {

            SQLiteDatabase db = this.getWritableDatabase();

            Integer a2dpValue, headsetValue, healthValue;

            a2dpValue = bluetoothDeviceSettings.isMediaAudio() ? 1 : 0;

            headsetValue = bluetoothDeviceSettings.isCallAudio() ? 1 : 0;

            healthValue = bluetoothDeviceSettings.isHealth() ? 1 : 0;

            ContentValues values = new ContentValues();

            values.put("Activity_Mapping_Activity_Id", id);

            values.put("Activity_Mapping_Paired_Device_Name", bluetoothDeviceSettings.getName());

            values.put("Activity_Mapping_Paired_Device_Address", bluetoothDeviceSettings.getAddress());

            values.put("Activity_Mapping_Connected", bluetoothDeviceSettings.isConfigured());

            values.put("Activity_Mapping_A2DP", a2dpValue);

            values.put("Activity_Mapping_HEADSET", headsetValue);

            values.put("Activity_Mapping_HEALTH", healthValue);

            db.insertOrThrow("Activity_Mapping", null, values);

            db.close();


        } catch (Exception e) {

            e.printStackTrace();
            ActivityLogger.writeActivityLog("DBActivity.AddBluetoothDeviceSettings", e.getMessage());

        }
    }

    /**
     * Stores the ProfileState's integer code, not the enum itself. An id with no Activity row
     * updates zero rows and raises no error.
     */
    public void setBluetoothStatus(Integer id, ProfileState bluetoothStatus) {

        try {

            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues values = new ContentValues();

            values.put("Activity_Bluetooth_Status", bluetoothStatus.getCode());

            db.update("Activity", values, "Activity_Id = ?", new String[]{String.valueOf(id)});

            db.close();

        } catch (Exception e) {

            e.printStackTrace();
            ActivityLogger.writeActivityLog("DBActivity.ModifyBluetoothStatus", e.getMessage());

        }
    }


    /**
     * The value is stored as given, with no range check; the seeded rows start at 75.
     */
    public void setProbability(Integer id, Integer probability) {

        try {

            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues values = new ContentValues();

            values.put("Activity_Probability", probability);

            db.update("Activity", values, "Activity_Id = ?", new String[]{String.valueOf(id)});

            db.close();

        } catch (Exception e) {

            e.printStackTrace();
            ActivityLogger.writeActivityLog("DBActivity.ModifyProbabilityValue", e.getMessage());

        }
    }

    /**
     * Deletes by both activity id and address, so every duplicate row for that pair goes at once.
     * Other activities' rows for the same device stay.
     */
    public void deleteBluetoothDeviceSettings(Integer activityId, String address) {

        try {

            SQLiteDatabase db = this.getWritableDatabase();

            db.delete("Activity_Mapping",
                    "Activity_Mapping_Activity_Id = ? AND Activity_Mapping_Paired_Device_Address = ?",
                    new String[]{String.valueOf(activityId), address}
            );

            db.close();

        } catch (Exception e) {

            e.printStackTrace();
            ActivityLogger.writeActivityLog("DBActivity.DeleteBluetoothDeviceSettings", e.getMessage());

        }

    }
    /**
     * The Boolean becomes 1 or 0 for the integer column. A null argument throws in booleanValue,
     * and that exception is caught and logged like any other failure.
     */
    public void setDeviceConnected(Integer id, String address, Boolean connected) {

        try {

            SQLiteDatabase db = this.getWritableDatabase();

            Integer connectedValue = !connected.booleanValue() ? 0 : 1;

            ContentValues values = new ContentValues();

            values.put("Activity_Mapping_Connected", connectedValue);

            db.update("Activity_Mapping",
                    values,
                    "Activity_Mapping_Activity_Id = ? AND Activity_Mapping_Paired_Device_Address = ?",
                    new String[]{String.valueOf(id), address}
            );

            db.close();

        } catch (Exception e) {

            e.printStackTrace();
            ActivityLogger.writeActivityLog("DBActivity.ModifyDeviceConnected", e.getMessage());

        }
    }

    /**
     * Updates only the Activity_Status column of the row with this id. An id with no row changes
     * nothing.
     */
    public void setActivityStatus(Integer id, boolean status) {

        try {

            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues values = new ContentValues();

            values.put("Activity_Status", status);

            db.update("Activity", values, "Activity_Id = ?", new String[]{String.valueOf(id)});

            db.close();

        } catch (Exception e) {

            e.printStackTrace();
            ActivityLogger.writeActivityLog("DBActivity.ModifyActivityStatus", e.getMessage());

        }

    }

    /**
     * Writes the code into every Settings row. Storing null makes getLanguage fall back to the
     * device locale.
     */
    public void setLanguage(String language) {

        try {

            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues values = new ContentValues();

            values.put("Settings_Language_Code", language);

            db.update("Settings", values, null, null);

            db.close();

        } catch (Exception e) {

            e.printStackTrace();
            ActivityLogger.writeActivityLog("DBActivity.ModifyLanguage", e.getMessage());

        }

    }

    /**
     * Starts from the device locale as "language-country", for example "it-IT" for an Italian
     * locale in Italy. A non-null stored Settings_Language_Code overrides it, and with several
     * rows the last non-null code read wins. Any exception returns null rather than the locale
     * value.
     */
    public String getLanguage() {

        String language = null;

        try {

            language = Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry();

            SQLiteDatabase db = this.getWritableDatabase();

            Cursor mCursor = db.rawQuery("SELECT * FROM Settings", null);

            if (mCursor.moveToFirst()) {

                do {

                    // The column is read twice: once to test it for null, and once to take it as
                    // the result.
                    language = mCursor.getString(mCursor.getColumnIndex("Settings_Language_Code")) != null ? mCursor.getString(mCursor.getColumnIndex("Settings_Language_Code")) : language;

                } while (mCursor.moveToNext());

            }

            mCursor.close();

            db.close();

        } catch (Exception e) {

            e.printStackTrace();
            ActivityLogger.writeActivityLog("DBActivity.GetLanguage", e.getMessage());
            language = null;

        }

        return language;

    }

    /**
     * Like the other Settings setters, this has no where clause and so changes every row.
     */
    public void setDisableAutostart(Integer disableAutostart) {

        try {

            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues values = new ContentValues();

            values.put("Settings_Disable_Autostart", disableAutostart);

            db.update("Settings", values, null, null);

            db.close();

        } catch (Exception e) {

            e.printStackTrace();
            ActivityLogger.writeActivityLog("DBActivity.ModifyDisableAutoStart", e.getMessage());

        }

    }

    /**
     * Changes only the A2DP flag of the matching activity/address rows, stored as 1 or 0. A null
     * Boolean throws in booleanValue and is logged.
     */
    public void setA2dpConnected(Integer id, String address, Boolean connected) {

        try {

            SQLiteDatabase db = this.getWritableDatabase();

            Integer connectedValue = !connected.booleanValue() ? 0 : 1;
            ContentValues values = new ContentValues();
            values.put("Activity_Mapping_A2DP", connectedValue);

            db.update("Activity_Mapping",
                    values,
                    "Activity_Mapping_Activity_Id = ? AND Activity_Mapping_Paired_Device_Address = ?",
                    new String[]{String.valueOf(id), address}
            );

            db.close();
        } catch (Exception e) {

            e.printStackTrace();
            ActivityLogger.writeActivityLog("DBActivity.ModifyA2DPProfilesDeviceConnected", e.getMessage());

        }

    }

    /**
     * Returns 0 when the Settings table has no rows, the last row's value when it has several, and
     * null on any failure.
     */
    public Integer getDisableService() {

        Integer disableService = null;

        try {

            disableService = 0;

            SQLiteDatabase db = this.getWritableDatabase();

            Cursor mCursor = db.rawQuery("SELECT * FROM Settings", null);

            if (mCursor.moveToFirst()) {

                do {

                    disableService = mCursor.getInt(mCursor.getColumnIndex("Settings_Disable_Service"));

                } while (mCursor.moveToNext());

            }

            mCursor.close();

            db.close();

        } catch (Exception e) {

            e.printStackTrace();
            ActivityLogger.writeActivityLog("DBActivity.GetDisableService", e.getMessage());
            disableService = null;

        }

        return disableService;

    }

    /**
     * The interval is stored as given. getInterval falls back to 10 only when Settings is empty,
     * which matches the 10 seeded by onCreate.
     */
    public void setInterval(Integer interval) {

        try {

            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues values = new ContentValues();

            values.put("Settings_Interval_Time", interval);

            db.update("Settings", values, null, null);

            db.close();

        } catch (Exception e) {

            e.printStackTrace();
            ActivityLogger.writeActivityLog("DBActivity.ModifyInterval", e.getMessage());

        }

    }

    /**
     * Same as setA2dpConnected but for the HEADSET flag column.
     */
    public void setHeadsetConnected(Integer id, String address, Boolean connected) {

        try {

            SQLiteDatabase db = this.getWritableDatabase();

            Integer connectedValue = !connected.booleanValue() ? 0 : 1;

            ContentValues values = new ContentValues();

            values.put("Activity_Mapping_HEADSET", connectedValue);

            db.update("Activity_Mapping",
                    values,
                    "Activity_Mapping_Activity_Id = ? AND Activity_Mapping_Paired_Device_Address = ?",
                    new String[]{String.valueOf(id), address}
            );

            db.close();
        } catch (Exception e) {
            e.printStackTrace();
            ActivityLogger.writeActivityLog("DBActivity.ModifyHEADSETProfilesDeviceConnected", e.getMessage());

        }

    }

    /**
     * Returns 0 for an empty Settings table, the last row's value otherwise, and null on failure.
     */
    public Integer getDisableAutostart() {

        Integer disableAutostart = null;

        try {

            disableAutostart = 0;

            SQLiteDatabase db = this.getWritableDatabase();

            Cursor mCursor = db.rawQuery("SELECT * FROM Settings", null);

            if (mCursor.moveToFirst()) {

                do {

                    disableAutostart = mCursor.getInt(mCursor.getColumnIndex("Settings_Disable_Autostart"));

                } while (mCursor.moveToNext());

            }

            mCursor.close();

            db.close();

        } catch (Exception e) {

            e.printStackTrace();
            ActivityLogger.writeActivityLog("DBActivity.GetDisableAutoStart", e.getMessage());
            disableAutostart = null;

        }

        return disableAutostart;

    }

    /**
     * Sets the hide-log flag in every Settings row.
     */
    public void setHideLog(Integer hideLog) {

        try {

            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues values = new ContentValues();

            values.put("Settings_Hide_Log", hideLog);

            db.update("Settings", values, null, null);

            db.close();

        } catch (Exception e) {

            e.printStackTrace();
            ActivityLogger.writeActivityLog("DBActivity.ModifyHideLog", e.getMessage());

        }

    }

    /**
     * Same as setA2dpConnected but for the HEALTH flag column.
     */
    public void setHealthConnected(Integer id, String address, Boolean connected) {

        try {

            SQLiteDatabase db = this.getWritableDatabase();

            Integer connectedValue = !connected.booleanValue() ? 0 : 1;

            ContentValues values = new ContentValues();

            values.put("Activity_Mapping_HEALTH", connectedValue);

            db.update("Activity_Mapping",
                    values,
                    "Activity_Mapping_Activity_Id = ? AND Activity_Mapping_Paired_Device_Address = ?",
                    new String[]{String.valueOf(id), address}
            );

            db.close();
        } catch (Exception e) {
            e.printStackTrace();
            ActivityLogger.writeActivityLog("DBActivity.ModifyHEALTHProfilesDeviceConnected", e.getMessage());

        }

    }

    /**
     * Starts at 10 so that an empty Settings table still yields the seeded interval. A stored NULL
     * reads back as 0 through getInt. Failure returns null.
     */
    public Integer getInterval() {

        Integer interval = null;

        try {

            interval = 10;

            SQLiteDatabase db = this.getWritableDatabase();

            Cursor mCursor = db.rawQuery("SELECT * FROM Settings", null);

            if (mCursor.moveToFirst()) {

                do {

                    interval = mCursor.getInt(mCursor.getColumnIndex("Settings_Interval_Time"));

                } while (mCursor.moveToNext());

            }
            mCursor.close();
            db.close();

        } catch (Exception e) {

            e.printStackTrace();
            ActivityLogger.writeActivityLog("DBActivity.GetInterval", e.getMessage());
            interval = null;

        }

        return interval;

    }

    /**
     * Sets the hide-icon flag in every Settings row. This column exists for older databases only
     * after onUpgrade has added it.
     */
    public void setHideIcon(Integer hideIcon) {

        try {

            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues values = new ContentValues();

            values.put("Settings_Hide_Icon", hideIcon);

            db.update("Settings", values, null, null);

            db.close();
        } catch (Exception e) {

            e.printStackTrace();
            ActivityLogger.writeActivityLog("DBActivity.ModifyHideIcon", e.getMessage());

        }

    }

    /**
     * Falls back to 0 for an empty table, takes the last row's value otherwise, and returns null
     * on failure.
     */
    public Integer getHideLog() {

        Integer hideLog = null;

        try {

            hideLog = 0;
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor mCursor = db.rawQuery("SELECT * FROM Settings", null);
            if (mCursor.moveToFirst()) {

                do {

                    hideLog = mCursor.getInt(mCursor.getColumnIndex("Settings_Hide_Log"));

                } while (mCursor.moveToNext());

            }

            mCursor.close();

            db.close();
        } catch (Exception e) {

            e.printStackTrace();
            ActivityLogger.writeActivityLog("DBActivity.GetHideLog", e.getMessage());
            hideLog = null;

        }

        return hideLog;

    }

    /**
     * Sets the sound flag in every Settings row.
     */
    public void setEnableSound(Integer enableSound) {

        try {

            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues values = new ContentValues();

            values.put("Settings_Enable_Sound", enableSound);

            db.update("Settings", values, null, null);

            db.close();
        } catch (Exception e) {

            e.printStackTrace();
            ActivityLogger.writeActivityLog("DBActivity.ModifyEnableSound", e.getMessage());

        }

    }

    /**
     * Falls back to 0 for an empty table and returns null on failure.
     */
    public Integer getHideIcon() {

        Integer hideIcon = null;

        try {

            hideIcon = 0;

            SQLiteDatabase db = this.getWritableDatabase();

            Cursor mCursor = db.rawQuery("SELECT * FROM Settings", null);

            if (mCursor.moveToFirst()) {

                do {

                    hideIcon = mCursor.getInt(mCursor.getColumnIndex("Settings_Hide_Icon"));

                } while (mCursor.moveToNext());

            }

            mCursor.close();

            db.close();
        } catch (Exception e) {

            e.printStackTrace();
            ActivityLogger.writeActivityLog("DBActivity.GetHideIcon", e.getMessage());
            hideIcon = null;

        }

        return hideIcon;

    }

    /**
     * The fallback here is 0 for an empty table. An existing row holds 1 unless changed, because
     * both onCreate and onUpgrade start this column at 1.
     */
    public Integer getEnableSound() {

        Integer enableSound = null;

        try {

            enableSound = 0;

            SQLiteDatabase db = this.getWritableDatabase();

            Cursor mCursor = db.rawQuery("SELECT * FROM Settings", null);

            if (mCursor.moveToFirst()) {

                do {

                    enableSound = mCursor.getInt(mCursor.getColumnIndex("Settings_Enable_Sound"));

                } while (mCursor.moveToNext());

            }

            mCursor.close();

            db.close();
        } catch (Exception e) {

            e.printStackTrace();
            ActivityLogger.writeActivityLog("DBActivity.GetEnableSound", e.getMessage());
            enableSound = null;

        }

        return enableSound;

    }

    /**
     * Runs only when no database file exists. It creates all three tables and seeds them: five
     * Activity rows (ids 0, 7, 8, 1 and 3, each with status 0, Bluetooth status 1 and probability
     * 75) and a single Settings row. That row has a null language, so getLanguage uses the locale;
     * an interval of 10; and sound enabled.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        db.execSQL("CREATE TABLE Activity ( Activity_Id INTEGER PRIMARY KEY, Activity_Status INTEGER, Activity_Bluetooth_Status INTEGER, Activity_Probability INTEGER)");
        db.execSQL("INSERT INTO Activity ( Activity_Id, Activity_Status, Activity_Bluetooth_Status, Activity_Probability) values(0, 0, 1, 75)");
        db.execSQL("INSERT INTO Activity ( Activity_Id, Activity_Status, Activity_Bluetooth_Status, Activity_Probability) values(7, 0, 1, 75)");
        db.execSQL("INSERT INTO Activity ( Activity_Id, Activity_Status, Activity_Bluetooth_Status, Activity_Probability) values(8, 0, 1, 75)");
        db.execSQL("INSERT INTO Activity ( Activity_Id, Activity_Status, Activity_Bluetooth_Status, Activity_Probability) values(1, 0, 1, 75)");
        db.execSQL("INSERT INTO Activity ( Activity_Id, Activity_Status, Activity_Bluetooth_Status, Activity_Probability) values(3, 0, 1, 75)");
        // The mapping table has no key or unique constraint, so repeated inserts for one
        // activity/address pair all stay as separate rows.
        db.execSQL("CREATE TABLE Activity_Mapping ( Activity_Mapping_Activity_Id INTEGER, Activity_Mapping_Paired_Device_Name STRING, Activity_Mapping_A2DP INTEGER, Activity_Mapping_Connected INTEGER, Activity_Mapping_HEADSET INTEGER, Activity_Mapping_HEALTH INTEGER, Activity_Mapping_Paired_Device_Address STRING)");
        db.execSQL("CREATE TABLE Settings ( Settings_Language_Code TEXT, Settings_Disable_Service INTEGER, Settings_Interval_Time INTEGER, Settings_Hide_Log INTEGER, Settings_Hide_Icon INTEGER, Settings_Disable_Autostart INTEGER, Settings_Enable_Sound INTEGER)");
        db.execSQL("insert into Settings(Settings_Language_Code, Settings_Disable_Service, Settings_Interval_Time, Settings_Hide_Log, Settings_Hide_Icon, Settings_Disable_Autostart, Settings_Enable_Sound) values(null, 0, " + 10 + ", 0, 0, 0, 1)");

    }

    /**
     * Each step checks whether its table or column already exists. This lets one pass bring a
     * database from any older layout up to the current one without repeating changes already
     * present.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        if (newVersion > oldVersion) {

            if (!tableExists(db, "Activity_Mapping")) {

                db.execSQL("CREATE TABLE Activity_Mapping ( Activity_Mapping_Activity_Id INTEGER, Activity_Mapping_Paired_Device_Name STRING, Activity_Mapping_A2DP INTEGER, Activity_Mapping_Connected INTEGER, Activity_Mapping_HEADSET INTEGER, Activity_Mapping_HEALTH INTEGER, Activity_Mapping_Paired_Device_Address STRING)");

            }

            // A missing Settings_Hide_Icon column triggers three changes together: that column,
            // Settings_Disable_Autostart, and the Activity row for id 3. If Settings_Hide_Icon
            // already exists, none of the three run.
            if (!columnExists(db, "Settings", "Settings_Hide_Icon")) {

                db.execSQL("ALTER TABLE Settings ADD COLUMN Settings_Hide_Icon INTEGER DEFAULT 0");

                db.execSQL("ALTER TABLE Settings ADD COLUMN Settings_Disable_Autostart INTEGER DEFAULT 0");

                db.execSQL("INSERT INTO Activity ( Activity_Id, Activity_Status, Activity_Bluetooth_Status, Activity_Probability) values(3, 0, 1, 75)");

            }

            if (!columnExists(db, "Settings", "Settings_Enable_Sound")) {

                // DEFAULT 1 gives the existing Settings row sound enabled, the same as a fresh
                // install gets from onCreate.
                db.execSQL("ALTER TABLE Settings ADD COLUMN Settings_Enable_Sound INTEGER DEFAULT 1");

            }

        }

    }

}
