/*
 * Serializable value holding one activity's settings, so it can travel as an Intent extra between
 * the tabs, the device chooser and their broadcasts. Every field is set once in the constructor
 * and only read afterwards.
 */
package com.tools.netgel.blueway;

import java.io.Serializable;
import java.util.Map;

/**
 * One row of the Activity table with its devices, passed between screens as an Intent extra.
 */
public class ActivityRecord implements Serializable {

    private Integer id;
    private Integer enabled;
    private Integer state;
    private Integer threshold;
    /**
     * Raw map from a device address string to its BluetoothDeviceSettings, so callers cast on get.
     * Both the map implementation and its values must be Serializable for the record to travel in
     * an Intent.
     */
    private Map deviceSettings;

    /**
     * @param id DetectedActivity type of the activity
     * @param enabled service status, 0 off
     * @param state ProfileState code of the Bluetooth rule
     * @param threshold probability threshold in percent
     * @param deviceSettings BluetoothDeviceSettings keyed by device address
     */
    public ActivityRecord(Integer id, Integer enabled, Integer state, Integer threshold, Map deviceSettings) {
        // References are stored as given, with no null checks. getDeviceSettings returns this same
        // map, so edits made through it change the record.
        this.id = id;
        this.enabled = enabled;
        this.state = state;
        this.threshold = threshold;
        this.deviceSettings = deviceSettings;
    }

    public Integer getId() {
        return id;
    }

    public Integer getEnabled() {
        return enabled;
    }

    public Integer getState() {
        return state;
    }

    public Integer getThreshold() {
        return threshold;
    }

    public Map getDeviceSettings() {
        return deviceSettings;
    }
}
