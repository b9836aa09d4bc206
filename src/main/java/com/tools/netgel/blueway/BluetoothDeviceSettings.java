/*
 * Mutable, serializable holder of one paired device's choices for one activity. The activity id,
 * name and address are fixed at construction, while the four flags have setters. Screens therefore
 * edit the object in place, keep it in an ActivityRecord's map or send it back in an Intent. The
 * tests show the chooser and the profiles screen flipping these flags, with the stored rows
 * following.
 */
package com.tools.netgel.blueway;

import java.io.Serializable;

/**
 * One row of the Activity_Mapping table: a paired device of an activity, its A2DP (media audio),
 * headset (call audio) and health profile flags, and whether it is configured for the activity.
 */
public class BluetoothDeviceSettings implements Serializable {

    private Integer activityId;
    private String name;
    /**
     * Used as the key of the record's device map. Nothing here keeps that key and this field
     * equal.
     */
    private String address;
    private boolean mediaAudio;
    private boolean callAudio;
    private boolean health;
    /**
     * Independent of the three profile flags, so a device can carry flags while not configured. In
     * the tests, only configured devices appear in a tab's list and block a profile for other
     * devices.
     */
    private boolean configured;

    /**
     * The booleans come in the order media, call, health, configured. For example, (WALKING,
     * "Car", "A", true, false, false, true) is a configured device using media audio only.
     */
    public BluetoothDeviceSettings(Integer activityId, String name, String address, boolean mediaAudio, boolean callAudio, boolean health, boolean configured) {
        this.activityId = activityId;
        this.name = name;
        this.address = address;
        this.mediaAudio = mediaAudio;
        this.callAudio = callAudio;
        this.health = health;
        this.configured = configured;
    }

    public Integer getActivityId() {
        return activityId;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public boolean isMediaAudio() {
        return mediaAudio;
    }

    public void setMediaAudio(boolean mediaAudio) {
        this.mediaAudio = mediaAudio;
    }

    public boolean isCallAudio() {
        return callAudio;
    }

    public void setCallAudio(boolean callAudio) {
        this.callAudio = callAudio;
    }

    public boolean isHealth() {
        return health;
    }

    public void setHealth(boolean health) {
        this.health = health;
    }

    public boolean isConfigured() {
        return configured;
    }

    public void setConfigured(boolean configured) {
        this.configured = configured;
    }
}
