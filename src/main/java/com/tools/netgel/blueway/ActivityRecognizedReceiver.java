package com.tools.netgel.blueway;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Broadcast receiver for ActivityRecognizedService.
 * 
 * 
 */
class ActivityRecognizedReceiver extends BroadcastReceiver {

	/** Enclosing activity object */
	final ActivityActivity activity;
	
	/** Constructor
	 * @param anActivity Parent activity*/
	ActivityRecognizedReceiver(ActivityActivity anActivity)
	{
		activity = anActivity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Extract data included in the Intent
		try
		{
			String intentAction = 
				intent.getAction();
			// Only refreshAction is handled. A null action throws NullPointerException, which the
			// catch below only prints.
			if (intentAction.equals(ActivityActivity.refreshAction))
			{
				ActivityRecord aRecord =
					(ActivityRecord) intent.getSerializableExtra("activityRecognized");
				// The record is handed to the UI thread, because the views may only be touched
				// there.
				activity.runOnUiThread(new DeviceListUpdater(this, aRecord));
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
