/*
 * Backs a list view of Bluetooth devices, either paired or discovered, depending on the paired
 * flag. It keeps its own copy of the device list, so callers refresh it with clearDevices,
 * addDevices and notifyDataSetChanged. Each row binding attaches a DeviceConfigClickListener and a
 * DeviceSettingsClickListener. For paired devices, it also looks up or creates the per-device
 * settings in the recognized activity's settings map and in the database.
 */
package com.tools.netgel.blueway;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.util.ArrayList;

class BluetoothDeviceAdapter extends BaseAdapter {
    private Context context;
    private int layoutResId;
    /**
     * Private copy of the caller's list; later changes to the caller's list show up only after
     * clearDevices and addDevices.
     */
    private ArrayList devices;
    /**
     * Chooses the row mode: paired rows show state and the settings icon and get settings entries,
     * while unpaired rows start bonding when clicked.
     */
    boolean paired;
    final BluetoothDevicesActivity activity;

    public BluetoothDeviceAdapter(BluetoothDevicesActivity activity, Context context, int layoutResId, ArrayList devices, boolean paired) {
        this.activity = activity;
        this.context = context;
        this.layoutResId = layoutResId;
        // Copying rather than keeping the caller's reference means clearDevices empties only this
        // adapter and never the activity's own list.
        this.devices = new ArrayList();
        this.devices.addAll(devices);
        this.paired = paired;
    }

    /**
     * Starts pairing by calling BluetoothDevice.createBond through reflection. Any exception is
     * printed and swallowed, so the caller gets no failure signal and success shows up only as a
     * later bond-state broadcast.
     */
    void createBond(BluetoothDevice device) {
        try {
            Method method = device.getClass().getMethod("createBond", (Class[]) null);
            method.invoke(device, (Object[]) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public BluetoothDevice getDevice(int position) {
        return (BluetoothDevice) devices.get(position);
    }

    public void clearDevices() {
        devices.clear();
    }

    public void addDevices(ArrayList devices) {
        this.devices.addAll(devices);
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Object getItem(int position) {
        return getDevice(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        DeviceViewHolder holder;
        // View-holder recycling: a new row is inflated and its child views are cached in the tag
        // once. A recycled row reuses that holder, so every field below must be set again for the
        // new position.
        if (view == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            view = inflater.inflate(layoutResId, parent, false);
            holder = new DeviceViewHolder(this);
            holder.layout = (LinearLayout) view.findViewById(R.id.linearLayoutBluetooth);
            holder.nameView = (TextView) view.findViewById(R.id.textviewBluetoothDeviceName);
            holder.addressView = (TextView) view.findViewById(R.id.textviewPairDeviceAddress);
            holder.settingsView = (ImageView) view.findViewById(R.id.imageViewSettings);
            view.setTag(holder);
        } else {
            holder = (DeviceViewHolder) view.getTag();
        }

        BluetoothDevice device = getDevice(position);
        BluetoothDeviceSettings bluetoothDeviceSettings = null;
        // For a paired device the settings default to all flags false. An existing map entry for
        // the address wins; otherwise the default is stored both in memory and in the database, so
        // the first display of a paired device creates its record.
        if (paired) {
            bluetoothDeviceSettings = new BluetoothDeviceSettings(activity.activityRecognized.getId(), device.getName(), device.getAddress(), false, false, false, false);
            if(activity.activityRecognized.getDeviceSettings().containsKey(device.getAddress())){
                bluetoothDeviceSettings = (BluetoothDeviceSettings) activity.activityRecognized.getDeviceSettings().get(device.getAddress());
            }else{
                activity.activityRecognized.getDeviceSettings().put(device.getAddress(),bluetoothDeviceSettings);//save device settings
                BlueWayActivity.databaseHelper.addBluetoothDeviceSettings(activity.activityRecognized.getId(),bluetoothDeviceSettings);//save device settings
            }
        }
        // Listeners are recreated on each bind because a recycled row would otherwise act on the
        // device it showed before. settings is null for unpaired rows.
        holder.layout.setOnClickListener(new DeviceConfigClickListener(this,device,holder,bluetoothDeviceSettings));
        holder.nameView.setText(device.getName());
        holder.settingsView.setOnClickListener(new DeviceSettingsClickListener(this,device,bluetoothDeviceSettings));
        if(!paired){
            holder.addressView.setVisibility(View.GONE);
            // INVISIBLE, unlike GONE, still reserves the icon's space in the row.
            holder.settingsView.setVisibility(View.INVISIBLE);
        }else{
            holder.addressView.setVisibility(View.VISIBLE);
            holder.addressView.setText(activity.getResources().getString(R.string.paired));
            holder.settingsView.setVisibility(View.VISIBLE);
            // settings is non-null here because the paired branch above always assigns it. The
            // label and text style show configured or plain paired state.
            if (bluetoothDeviceSettings.isConfigured()) {//configured
                holder.nameView.setTextColor(activity.getResources().getColor(R.color.dark_blue));
                holder.nameView.setTypeface(null, Typeface.BOLD);
                holder.addressView.setText(activity.getResources().getString(R.string.configured));
            }else{//unconfigured
                holder.nameView.setTextColor(activity.getResources().getColor(R.color.dark_grey));
                holder.nameView.setTypeface(null, Typeface.NORMAL);
            }
        }

        return view;
    }
}
