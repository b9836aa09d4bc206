/*
 * Shows or hides the app's persistent notification as the hide icon switch changes. Both branches
 * store the choice in the static hideIcon and the database. Checking cancels notification id 1,
 * and unchecking builds an ongoing notification that opens MainActivity and posts it under the
 * same id 1, so the two branches act on one notification.
 */
package com.tools.netgel.blueway;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.NotificationCompat;
import android.widget.CompoundButton;

/**
 * User checked/unchecked hide icon check listener.
 * Checked removes the persistent notification, unchecked shows it again.
 * 
 */
class NotificationToggleListener implements CompoundButton.OnCheckedChangeListener 
{
	/** Parent activity    */
	final SettingsActivity activity;
	
	/** Constructor	
	 * @param anActivity Parent activity
	 */
	NotificationToggleListener(SettingsActivity anActivity)
	{
		activity = anActivity;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
        if (isChecked)
        {
        	// The static flag and the database always receive the same value, 1 here and 0 below.
        	ActivityRecognizedService.hideIcon = 1;
			BlueWayActivity.databaseHelper.setHideIcon(1);
			NotificationManager latestNotificationManager =
				(NotificationManager)activity.getSystemService(Context.NOTIFICATION_SERVICE);
			// Id 1 matches the id used by notify below, so this removes that notification.
			latestNotificationManager.cancel(1);
        }
        else
        {
        	ActivityRecognizedService.hideIcon = 0;
			BlueWayActivity.databaseHelper.setHideIcon(0);
			NotificationCompat.Builder mBuilder = (NotificationCompat.Builder) new NotificationCompat.Builder(activity.getApplicationContext())		
			.setSmallIcon(R.drawable.blueway)
            .setContentTitle(activity.getResources().getString(R.string.app_name))
            .setContentText(activity.getResources().getString(R.string.blueway_description));
    		Intent resultIntent = new Intent(activity.getApplicationContext(), MainActivity.class);
    		// Request code 0 with FLAG_UPDATE_CURRENT reuses a matching pending intent and updates
    		// it instead of adding another.
    		PendingIntent resultPendingIntent =
    				PendingIntent.getActivity(activity.getApplicationContext(), 0, 
    						resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    		mBuilder.setContentIntent(resultPendingIntent);
    		Notification aNotification = mBuilder.build();
    		// The notification can't be swept away by the user and is shown as ongoing.
    		aNotification.flags |= Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;
    		NotificationManager latestNotificationManager = 
    				(NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
    		latestNotificationManager.notify(1, aNotification);
        }
	}
}
