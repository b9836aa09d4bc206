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
        // The same 1 or 0 goes to lastResultCode, MainActivity2.loggingLevel and the current page,
        // so all three stay in step.
        if (isChecked)
        {
        	ActivityRecognizedService.lastResultCode = 1;
        	MainActivity2.loggingLevel = 1;
			MainActivity2.currentPage.setHideLog(1);
        }
        else
        {
        	ActivityRecognizedService.lastResultCode = 0;
        	MainActivity2.loggingLevel = 0;
			MainActivity2.currentPage.setHideLog(0);
        }
	}
}
