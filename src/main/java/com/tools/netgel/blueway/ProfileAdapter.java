/*
 * Feeds a list of Bluetooth profile codes, held as numeric strings, into list rows that show an
 * icon, a name, a description and a checkbox. getView parses each code, fills the row from the
 * owning BluetoothDeviceProfilesActivity's resources, sets the checkbox from its deviceSettings,
 * and attaches a ProfileToggleListener for that code and row.
 */
package com.tools.netgel.blueway;

import android.app.Activity;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

class ProfileAdapter extends BaseAdapter {

    final BluetoothDeviceProfilesActivity activity;
    private Context context;
    private int layoutResource;
    private List profiles;

    public ProfileAdapter(BluetoothDeviceProfilesActivity activity, Context context, int layoutResource, ArrayList profiles) {
        this.activity = activity;
        this.context = context;
        this.layoutResource = layoutResource;
        // Copies the given list so later changes to the caller's list do not alter the rows; a
        // null list makes addAll throw NullPointerException.
        this.profiles = new ArrayList();
        this.profiles.addAll(profiles);
    }

    public String getProfileCode(int position) {
        // Elements must be Strings, otherwise the cast throws ClassCastException.
        return (String)profiles.get(position);
    }

    @Override
    public int getCount() {
        return this.profiles.size();
    }

    @Override
    public Object getItem(int position) {
        return getProfileCode(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ProfileViewHolder holder;

        // A new row is inflated only when no recycled view is passed in; its view lookups are
        // stored in a ProfileViewHolder tag and reused on later binds.
        if (row == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResource, parent, false);
            holder = new ProfileViewHolder(this);
            holder.imageView = (ImageView) row.findViewById(R.id.imageViewProfile);
            holder.nameView = (TextView) row.findViewById(R.id.textviewProfileName);
            holder.statusView = (TextView) row.findViewById(R.id.textviewProfileDescription);
            holder.checkBox = (CheckBox) row.findViewById(R.id.checkBoxProfile);
            row.setTag(holder);
        } else {
            holder = (ProfileViewHolder) row.getTag();
        }
        // A non-numeric string throws NumberFormatException; the string form of
        // BluetoothProfile.A2DP, for example, selects the media audio case below.
        Integer profileCode = Integer.valueOf(getProfileCode(position));

        // Only these three codes set the row's views; for any other code they keep what they held,
        // which for a recycled row is an earlier position's content.
        switch (profileCode) {
            case BluetoothProfile.HEADSET:
                holder.imageView.setImageResource(R.drawable.headset);
                holder.nameView.setText(activity.getResources().getString(R.string.call_audio));
                holder.statusView.setText(activity.getResources().getString(R.string.call_audio_details));
                holder.checkBox.setChecked(activity.deviceSettings.isCallAudio());
                break;
            case BluetoothProfile.A2DP:
                holder.imageView.setImageResource(R.drawable.a2dp);
                holder.nameView.setText(activity.getResources().getString(R.string.media_audio));
                holder.statusView.setText(activity.getResources().getString(R.string.media_audio_details));
                holder.checkBox.setChecked(activity.deviceSettings.isMediaAudio());
                break;
            case BluetoothProfile.HEALTH:
                holder.imageView.setImageResource(R.drawable.health);
                holder.nameView.setText(activity.getResources().getString(R.string.health));
                holder.statusView.setText(activity.getResources().getString(R.string.health_details));
                holder.checkBox.setChecked(activity.deviceSettings.isHealth());
                break;
        }
        // A fresh listener is attached on every bind, replacing the one left on a recycled
        // checkbox so clicks act on this position's code and holder.
        holder.checkBox.setOnClickListener(new ProfileToggleListener(this, profileCode, holder));
        return row;
    }

}
