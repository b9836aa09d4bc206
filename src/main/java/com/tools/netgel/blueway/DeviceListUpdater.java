/*
 * Runs on the UI thread to apply an ActivityRecord delivered by ActivityRecognizedReceiver to its
 * ActivityActivity. When the record belongs to the activity the screen already shows, it replaces
 * the stored record and rewrites deviceConnectedTextView with the names of the configured devices,
 * or a grey placeholder when there are none.
 */
package com.tools.netgel.blueway;

import android.graphics.Typeface;

import java.util.Collection;

/**
 * Shows the selected devices of the received activity record.
 * 
 */
class DeviceListUpdater implements Runnable
{
	final ActivityRecognizedReceiver receiver;
	final ActivityRecord record;
	
	DeviceListUpdater(ActivityRecognizedReceiver receiver, ActivityRecord record)
	{
		this.receiver = receiver;
		this.record = record;
	}
	
	@Override
	public void run()
	{
		// Records for any other id are ignored, so a broadcast about a different activity leaves
		// the screen as it is.
		if (receiver.activity.activityResult.getId().equals
				(record.getId()))
		{
			receiver.activity.activityResult = record;
			// Collect the names of the selected devices, one per line
			String text = "";
			int i = 0;
			if (record.getDeviceSettings() != null)
				for (BluetoothDeviceSettings data: (Collection<BluetoothDeviceSettings>) record.getDeviceSettings().values())
				{
					if (data.isConfigured())
					{
						// Names are joined with newlines and no trailing break: configured devices
						// A and B give "A\nB".
						if (i == 0)
							text = text + data.getName();
						else
							text = text + "\n" + data.getName();
						i++;
					}
				}
			// Empty when getDeviceSettings is null or no device is configured; the placeholder is
			// then shown in normal light grey.
			if (text.equals(""))
			{
				receiver.activity.deviceConnectedTextView.setText(
						receiver.activity.getResources().getString(R.string.choose_device));
				receiver.activity.deviceConnectedTextView.setTextColor(
						receiver.activity.getResources().getColor(R.color.light_grey));
				receiver.activity.deviceConnectedTextView.setTypeface(null, Typeface.NORMAL);
			}
			else
			{
				receiver.activity.deviceConnectedTextView.setText(text);
				receiver.activity.deviceConnectedTextView.setTextColor(
						receiver.activity.getResources().getColor(R.color.dark_blue));
				receiver.activity.deviceConnectedTextView.setTypeface(null, Typeface.BOLD);
			}
		}
	}
	
}
