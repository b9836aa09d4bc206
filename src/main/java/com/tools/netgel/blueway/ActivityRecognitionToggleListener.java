package com.tools.netgel.blueway;

import android.widget.CompoundButton;

/**
 * User checked/unchecked sound mode check listener
 * 
 */
class ActivityRecognitionToggleListener implements CompoundButton.OnCheckedChangeListener 
{
	/** Parent activity    */
	final SettingsActivity activity;
	
	/** Constructor	
	 * @param anActivity Parent activity */
	ActivityRecognitionToggleListener(SettingsActivity anActivity)
	{
		activity = anActivity;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
        // soundMode is set to 1 when checked and 0 when unchecked. The service static and the
        // database always get the same value.
        if (isChecked)
        {
        	ActivityRecognizedService.soundMode = 1;
			BlueWayActivity.databaseHelper.setEnableSound(1);
        }
        else
        {
        	ActivityRecognizedService.soundMode = 0;
			BlueWayActivity.databaseHelper.setEnableSound(0);
        }
	}
}
