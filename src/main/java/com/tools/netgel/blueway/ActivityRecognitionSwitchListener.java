package com.tools.netgel.blueway;

import android.widget.CompoundButton;

/**
 * User checked/unchecked logging check listener
 * 
 */
class ActivityRecognitionSwitchListener implements CompoundButton.OnCheckedChangeListener 
{
	/** Parent activity    */
	final SettingsActivity activity;
	
	/** Constructor	
	 * @param anActivity Parent activity
	 */
	ActivityRecognitionSwitchListener(SettingsActivity anActivity)
	{
		activity = anActivity;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
        // The same 1 or 0 goes to ActivityRecognizedService.hideLog, BlueWayActivity.hideLog and the
        // database, so all three stay in step.
        if (isChecked)
        {
        	ActivityRecognizedService.hideLog = 1;
        	BlueWayActivity.hideLog = 1;
			BlueWayActivity.databaseHelper.setHideLog(1);
        }
        else
        {
        	ActivityRecognizedService.hideLog = 0;
        	BlueWayActivity.hideLog = 0;
			BlueWayActivity.databaseHelper.setHideLog(0);
        }
	}
}
