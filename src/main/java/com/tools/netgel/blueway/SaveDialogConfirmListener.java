package com.tools.netgel.blueway;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Alert dialog user positive ("OK") response listener
 * 
 */
class SaveDialogConfirmListener implements DialogInterface.OnClickListener 
{
	/** Parent activity    */
	final SettingsActivity activity;
	
	/** Constructor
	 * @param anActivity Parent activity
	 */
	SaveDialogConfirmListener(SettingsActivity anActivity)
	{
		activity = anActivity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		// The chosen language, interval and recognition state are written to the database
		// first.
		BlueWayActivity.databaseHelper.setLanguage(activity.languageCode);
		BlueWayActivity.databaseHelper.setInterval(activity.intervalSeconds);
		BlueWayActivity.databaseHelper.setDisableService(BlueWayService.disableService);
		dialog.dismiss();
        activity.finish();
		// The restart broadcast goes out last, after the settings are stored and the activity is
		// finishing.
		Intent broadcastIntent = new Intent(MainActivity.restartAction);
		activity.sendBroadcast(broadcastIntent);
	}
}
