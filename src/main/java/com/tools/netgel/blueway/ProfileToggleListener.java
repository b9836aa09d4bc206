/*
 * Handles a tap on one profile's checkbox on a profile screen whose activity exposes the
 * recognized activity, the device and its settings. By the time onClick runs, the checkbox already
 * shows its new state, so isChecked is the value the user asked for. Each profile follows one
 * rule. If no other device holds the profile, or this device is not configured, the flag is stored
 * in memory and in the database. If another device holds it and this device is configured, the
 * checkbox is flipped back and a toast names the other device.
 */
package com.tools.netgel.blueway;

import android.bluetooth.BluetoothProfile;
import android.view.View;

class ProfileToggleListener implements View.OnClickListener {
    final ProfileAdapter adapter;
    /**
     * One of BluetoothProfile.HEADSET, A2DP or HEALTH; any other value matches no case and the
     * click does nothing.
     */
    final Integer profileType;
    final ProfileViewHolder holder;

    ProfileToggleListener(ProfileAdapter adapter, Integer profileType, ProfileViewHolder holder) {
        this.adapter = adapter;
        this.profileType = profileType;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {

        switch (profileType) {
            case BluetoothProfile.HEADSET:
                String callAudioDeviceName = BluetoothDevicesActivity.getNameByCallAudio(adapter.activity.activityRecognized, adapter.activity.device);//name of another device already using the call audio profile, if any
                if (callAudioDeviceName == null) {
                    // The change goes both to the in-memory settings and to the database.
                    // Keep the two calls together so they cannot diverge.
                    adapter.activity.deviceSettings.setCallAudio(holder.checkBox.isChecked());
                    BlueWayActivity.databaseHelper.setHeadsetConnected(adapter.activity.deviceSettings.getActivityId(), adapter.activity.deviceSettings.getAddress(), holder.checkBox.isChecked());
                } else {//call audio used by another device
                    // Example: another device holds call audio, this device is configured, and the
                    // user ticks the box. isChecked is true, so the box is set back to false and
                    // nothing is saved.
                    if (adapter.activity.deviceSettings.isConfigured()) {//configured device: revert the checkbox
                        if (holder.checkBox.isChecked()) {
                            // setChecked does not call this click listener again, because onClick
                            // is reached only through a click.
                            holder.checkBox.setChecked(false);
                        } else {
                            holder.checkBox.setChecked(true);
                        }
                        adapter.activity.showToast(adapter.activity.getResources().getString(R.string.call_audio) + ". " + adapter.activity.getResources().getString(R.string.profile_already_in_use) + " : " + callAudioDeviceName);
                    } else {//flag can be used
                        // When this device is not configured, the flag is saved even though
                        // another device holds the profile. Configuring the device later through
                        // DeviceConfigClickListener checks for the conflict again.
                        adapter.activity.deviceSettings.setCallAudio(holder.checkBox.isChecked());
                        BlueWayActivity.databaseHelper.setHeadsetConnected(adapter.activity.deviceSettings.getActivityId(), adapter.activity.deviceSettings.getAddress(), holder.checkBox.isChecked());
                    }
                }
                break;
            case BluetoothProfile.A2DP:
                // Same rule as the HEADSET case, applied to media audio.
                String mediaAudioDeviceName = BluetoothDevicesActivity.getNameByMediaAudio(adapter.activity.activityRecognized, adapter.activity.device);
                if (mediaAudioDeviceName == null) {
                    adapter.activity.deviceSettings.setMediaAudio(holder.checkBox.isChecked());
                    BlueWayActivity.databaseHelper.setA2dpConnected(adapter.activity.deviceSettings.getActivityId(), adapter.activity.deviceSettings.getAddress(), holder.checkBox.isChecked());
                } else {//media audio used by another device
                    if (adapter.activity.deviceSettings.isConfigured()) {//configured device: revert the checkbox
                        if (holder.checkBox.isChecked()) {
                            holder.checkBox.setChecked(false);
                        } else {
                            holder.checkBox.setChecked(true);
                        }
                        adapter.activity.showToast(adapter.activity.getResources().getString(R.string.media_audio) + ". " + adapter.activity.getResources().getString(R.string.profile_already_in_use) + " : " + mediaAudioDeviceName);
                    } else {//flag can be used
                        adapter.activity.deviceSettings.setMediaAudio(holder.checkBox.isChecked());
                        BlueWayActivity.databaseHelper.setA2dpConnected(adapter.activity.deviceSettings.getActivityId(), adapter.activity.deviceSettings.getAddress(), holder.checkBox.isChecked());
                    }
                }
                break;
            case BluetoothProfile.HEALTH:
                // Same rule as the HEADSET case, applied to health.
                String healthDeviceName = BluetoothDevicesActivity.getNameByHealth(adapter.activity.activityRecognized, adapter.activity.device);
                if (healthDeviceName == null) {
                    adapter.activity.deviceSettings.setHealth(holder.checkBox.isChecked());
                    BlueWayActivity.databaseHelper.setHealthConnected(adapter.activity.deviceSettings.getActivityId(), adapter.activity.deviceSettings.getAddress(), holder.checkBox.isChecked());
                } else {//health used by another device
                    if (adapter.activity.deviceSettings.isConfigured()) {//configured device: revert the checkbox
                        if (holder.checkBox.isChecked()) {
                            holder.checkBox.setChecked(false);
                        } else {
                            holder.checkBox.setChecked(true);
                        }
                        adapter.activity.showToast(adapter.activity.getResources().getString(R.string.health) + ". " + adapter.activity.getResources().getString(R.string.profile_already_in_use) + " : " + healthDeviceName);
                    } else {//flag can be used
                        adapter.activity.deviceSettings.setHealth(holder.checkBox.isChecked());
                        BlueWayActivity.databaseHelper.setHealthConnected(adapter.activity.deviceSettings.getActivityId(), adapter.activity.deviceSettings.getAddress(), holder.checkBox.isChecked());
                    }
                }
                break;
        }
    }
}
