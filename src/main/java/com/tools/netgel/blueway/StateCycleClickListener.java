/*
 * Cycles the Bluetooth state of the shown activity on each click, shows the text view that belongs
 * to the new state, refreshes the Bluetooth views and stores the state in the database.
 */
package com.tools.netgel.blueway;

import android.view.View;

/**
 * Bluetooth state cycle click listener.
 * 
 */
class StateCycleClickListener implements View.OnClickListener 
{
	/** Parent activity    */
	final ActivityActivity activity;
	
	/** Constructor
	 * @param anActivity Parent activity
	 */
	StateCycleClickListener(ActivityActivity anActivity)
	{
		activity = anActivity;
	}
	
	@Override
	public void onClick(View v)
	{
		// Order is Enabled, Connected, DisabledNoForce, DisabledForce, then back to Enabled; any
		// other state is left as it is but still refreshed and saved.
		if (activity.bluetoothState == ProfileState.Enabled)
		{
			activity.bluetoothState = ProfileState.Connected;
			activity.deviceConnectedTextView.setVisibility(View.VISIBLE);
			activity.forceDisconnectionTextView.setVisibility(View.GONE);
		}
		else if (activity.bluetoothState == ProfileState.Connected)
		{
			activity.bluetoothState = ProfileState.DisabledNoForce;
			activity.deviceConnectedTextView.setVisibility(View.GONE);
			activity.forceDisconnectionTextView.setVisibility(View.VISIBLE);
		}
		else if (activity.bluetoothState == ProfileState.DisabledNoForce)
		{
			activity.bluetoothState = ProfileState.DisabledForce;
			activity.deviceConnectedTextView.setVisibility(View.GONE);
			activity.forceDisconnectionTextView.setVisibility(View.VISIBLE);
		}
		else if (activity.bluetoothState == ProfileState.DisabledForce)
		{
			activity.bluetoothState = ProfileState.Enabled;
			// INVISIBLE keeps the view's space in the layout, while GONE removes it.
			activity.deviceConnectedTextView.setVisibility(View.INVISIBLE);
			activity.forceDisconnectionTextView.setVisibility(View.GONE);
		}
		// The views are refreshed before the state is saved, both from the same activityResult.
		activity.updateBluetoothViews(
				activity.serviceEnabled, 
				activity.bluetoothState, 
				activity.activityResult.getDeviceSettings());
		// The new state is stored in the database under the current activity name.
		BlueWayActivity.databaseHelper.setBluetoothStatus(
				activity.activityResult.getId(), 
				activity.bluetoothState);
	}
}
