/*
 * Handles a tap on a device row, with three outcomes chosen by pairing and configured state: an
 * unpaired device is bonded, a paired unconfigured device is marked configured, and a configured
 * one is unconfigured. The profiles considered are those whose connected-address sets in
 * BlueWayActivity contain the device's address. Configuring is refused, with a toast, when a
 * profile is already claimed by another device for the recognized activity. Flag changes go to the
 * in-memory settings map and to the database together, and a device with several profiles is sent
 * on to the profile selection screen.
 */
package com.tools.netgel.blueway;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;

import java.util.ArrayList;

class DeviceConfigClickListener implements View.OnClickListener {
    final BluetoothDeviceAdapter adapter;
    final BluetoothDevice device;
    final DeviceViewHolder holder;
    /**
     * Null for rows of the unpaired list; it is read only in the paired branches.
     */
    final BluetoothDeviceSettings settings;

    DeviceConfigClickListener(BluetoothDeviceAdapter adapter, BluetoothDevice device, DeviceViewHolder holder, BluetoothDeviceSettings settings) {
        this.adapter = adapter;
        this.device = device;
        this.holder = holder;
        this.settings = settings;
    }

    @Override
    public void onClick(View view) {
        // The paired check comes first so that the null settings of unpaired rows are never
        // touched. The row shows the pairing label at once, while the actual result arrives later
        // as a bond-state broadcast.
        if(!adapter.paired){//not paired, trigger pairing
            adapter.createBond(device);
            holder.addressView.setVisibility(View.VISIBLE);
            holder.addressView.setText(adapter.activity.getResources().getString(R.string.pairing));
        }else if(!settings.isConfigured()){//paired but not configured, check that its profiles are free and configure device - notify user
            //check if audio subprofiles are under use with another device before making this one configured
            ArrayList<String> bluetoothProfile = new ArrayList<>();
            // Profile codes are kept as strings, the form putStringArrayListExtra needs further
            // down. For example, a device connected for A2DP and HEADSET yields a two-element
            // list.
            if (BlueWayActivity.connectedA2dpAddresses.contains(device.getAddress())) {
                bluetoothProfile.add(String.valueOf(BluetoothProfile.A2DP));
            }
            if (BlueWayActivity.connectedHeadsetAddresses.contains(device.getAddress())) {
                bluetoothProfile.add(String.valueOf(BluetoothProfile.HEADSET));
            }
            if (BlueWayActivity.connectedHealthAddresses.contains(device.getAddress())) {
                bluetoothProfile.add(String.valueOf(BluetoothProfile.HEALTH));
            }
            // With exactly one connected profile, that profile is switched on for this device
            // unless a name of another device comes back for it. In that case a toast names that
            // device, and the click returns before the device is marked configured.
            if (bluetoothProfile.size() == 1) {//only one supported profile, enable it directly
                if (bluetoothProfile.contains(String.valueOf(BluetoothProfile.A2DP))) {
                    String a2dpDeviceName = BluetoothDevicesActivity.getNameByMediaAudio(adapter.activity.activityRecognized, device);
                    if (a2dpDeviceName != null) {
                        adapter.activity.showToast(adapter.activity.getResources().getString(R.string.media_audio) + ". " + adapter.activity.getResources().getString(R.string.profile_already_in_use) + " : " + a2dpDeviceName);
                        return;
                    } else {
                        ((BluetoothDeviceSettings) adapter.activity.activityRecognized.getDeviceSettings().get(device.getAddress())).setMediaAudio(true);
                        BlueWayActivity.databaseHelper.setA2dpConnected(adapter.activity.activityRecognized.getId(),device.getAddress(),true);
                    }
                }
                if (bluetoothProfile.contains(String.valueOf(BluetoothProfile.HEADSET))) {
                    String headsetDeviceName = BluetoothDevicesActivity.getNameByCallAudio(adapter.activity.activityRecognized, device);
                    if (headsetDeviceName != null) {
                        adapter.activity.showToast(adapter.activity.getResources().getString(R.string.call_audio) + ". " + adapter.activity.getResources().getString(R.string.profile_already_in_use) + " : " + headsetDeviceName);
                        return;
                    } else {
                        ((BluetoothDeviceSettings) adapter.activity.activityRecognized.getDeviceSettings().get(device.getAddress())).setCallAudio(true);
                        BlueWayActivity.databaseHelper.setHeadsetConnected(adapter.activity.activityRecognized.getId(),device.getAddress(),true);
                    }
                }
                if (bluetoothProfile.contains(String.valueOf(BluetoothProfile.HEALTH))) {
                    String healthDeviceName = BluetoothDevicesActivity.getNameByHealth(adapter.activity.activityRecognized, device);
                    if (healthDeviceName != null) {
                        adapter.activity.showToast(adapter.activity.getResources().getString(R.string.health) + ". " + adapter.activity.getResources().getString(R.string.profile_already_in_use) + " : " + healthDeviceName);
                        return;
                    } else {
                        ((BluetoothDeviceSettings) adapter.activity.activityRecognized.getDeviceSettings().get(device.getAddress())).setHealth(true);
                        BlueWayActivity.databaseHelper.setHealthConnected(adapter.activity.activityRecognized.getId(),device.getAddress(),true);
                    }
                }
            } else {//more than one supported profile
                // This branch also runs when the list is empty: no check applies, and the device
                // is configured with no profile flags set and no profile screen. With several
                // profiles, a conflict blocks only when this device already has that profile's
                // flag set. For example, with A2DP and HEADSET, media audio held elsewhere and
                // this device's media flag false, there is no toast, the device becomes configured
                // and the profile screen opens.
                if (bluetoothProfile.contains(String.valueOf(BluetoothProfile.A2DP))) {
                    String a2dpDeviceName = BluetoothDevicesActivity.getNameByMediaAudio(adapter.activity.activityRecognized, device);
                    if (a2dpDeviceName != null && settings.isMediaAudio()) {
                        adapter.activity.showToast(adapter.activity.getResources().getString(R.string.media_audio) + ". " + adapter.activity.getResources().getString(R.string.profile_already_in_use) + " : " + a2dpDeviceName);
                        return;
                    }
                }
                if (bluetoothProfile.contains(String.valueOf(BluetoothProfile.HEADSET))) {
                    String headsetDeviceName = BluetoothDevicesActivity.getNameByCallAudio(adapter.activity.activityRecognized, device);
                    if (headsetDeviceName != null && settings.isCallAudio()) {
                        adapter.activity.showToast(adapter.activity.getResources().getString(R.string.call_audio) + ". " + adapter.activity.getResources().getString(R.string.profile_already_in_use) + " : " + headsetDeviceName);
                        return;
                    }
                }
                if (bluetoothProfile.contains(String.valueOf(BluetoothProfile.HEALTH))) {
                    String healthDeviceName = BluetoothDevicesActivity.getNameByHealth(adapter.activity.activityRecognized, device);
                    if (healthDeviceName != null && settings.isHealth()) {
                        adapter.activity.showToast(adapter.activity.getResources().getString(R.string.health) + ". " + adapter.activity.getResources().getString(R.string.profile_already_in_use) + " : " + healthDeviceName);
                        return;
                    }
                }
            }
            ((BluetoothDeviceSettings) adapter.activity.activityRecognized.getDeviceSettings().get(device.getAddress())).setConfigured(true);
            // Configured is set in memory and in the database only after every conflict check has
            // passed, so a refused click leaves the row unconfigured.
            BlueWayActivity.databaseHelper.setDeviceConnected(adapter.activity.activityRecognized.getId(),device.getAddress(),true);
            if(bluetoothProfile.size()>1) {//here we are safe to configure more than one profiles for this device
                // The profile screen receives the recognized activity, this device's settings, its
                // connected profiles and the device itself, the same extras
                // DeviceSettingsClickListener sends.
                Intent intent = new Intent(view.getContext(), BluetoothDeviceProfilesActivity.class);
                intent.putExtra("activityRecognized",adapter.activity.activityRecognized);
                intent.putExtra("bluetoothDeviceSettings",settings);//bluetooth device settings for specific device
                intent.putStringArrayListExtra("bluetoothProfile", bluetoothProfile);//bluetooth service requested
                intent.putExtra("bluetoothDevice", device);//specific bt device
                adapter.activity.startActivity(intent);
            }
            // The row is restyled directly rather than through notifyDataSetChanged; the next
            // getView reaches the same look by reading the configured flag.
            holder.nameView.setTextColor(adapter.activity.getResources().getColor(R.color.dark_blue));
            holder.nameView.setTypeface(null,Typeface.BOLD);
            holder.addressView.setText(adapter.activity.getResources().getString(R.string.configured));
            adapter.activity.showToast(adapter.activity.getResources().getString(R.string.configured));
        }else{//paired and configured, unconfigure device
            ArrayList<String> bluetoothProfile = new ArrayList<>();
            // The unconfigure branch rebuilds the profile list from the current connected sets, in
            // the same order as above.
            if(BlueWayActivity.connectedA2dpAddresses.contains(device.getAddress())){bluetoothProfile.add(String.valueOf(BluetoothProfile.A2DP));}
            if(BlueWayActivity.connectedHeadsetAddresses.contains(device.getAddress())){bluetoothProfile.add(String.valueOf(BluetoothProfile.HEADSET));}
            if(BlueWayActivity.connectedHealthAddresses.contains(device.getAddress())){bluetoothProfile.add(String.valueOf(BluetoothProfile.HEALTH));}
            // With a single connected profile, that profile's flag is cleared along with
            // configured. With several, or none, only configured is cleared; for example, a device
            // with A2DP and HEADSET keeps both flags after unconfiguring.
            if(bluetoothProfile.size()==1) {//only one supported profile, disable it too
                if(bluetoothProfile.contains(String.valueOf(BluetoothProfile.A2DP))){
                    ((BluetoothDeviceSettings) adapter.activity.activityRecognized.getDeviceSettings().get(device.getAddress())).setMediaAudio(false);
                    BlueWayActivity.databaseHelper.setA2dpConnected(adapter.activity.activityRecognized.getId(),device.getAddress(),false);
                }if(bluetoothProfile.contains(String.valueOf(BluetoothProfile.HEADSET))){
                    ((BluetoothDeviceSettings) adapter.activity.activityRecognized.getDeviceSettings().get(device.getAddress())).setCallAudio(false);
                    BlueWayActivity.databaseHelper.setHeadsetConnected(adapter.activity.activityRecognized.getId(),device.getAddress(),false);
                }if(bluetoothProfile.contains(String.valueOf(BluetoothProfile.HEALTH))){
                    ((BluetoothDeviceSettings) adapter.activity.activityRecognized.getDeviceSettings().get(device.getAddress())).setHealth(false);
                    BlueWayActivity.databaseHelper.setHealthConnected(adapter.activity.activityRecognized.getId(),device.getAddress(),false);
                }
            }
            ((BluetoothDeviceSettings) adapter.activity.activityRecognized.getDeviceSettings().get(device.getAddress())).setConfigured(false);
            BlueWayActivity.databaseHelper.setDeviceConnected(adapter.activity.activityRecognized.getId(),device.getAddress(),false);
            holder.nameView.setTextColor(adapter.activity.getResources().getColor(R.color.dark_grey));
            holder.nameView.setTypeface(null,Typeface.NORMAL);
            holder.addressView.setText(adapter.activity.getResources().getString(R.string.paired));
            adapter.activity.showToast(adapter.activity.getResources().getString(R.string.unconfigured));
        }
    }
}
