package com.tools.netgel.blueway;

import android.widget.CompoundButton;

/**
 * User checked/unchecked service onFlag check listener
 * 
 */
class ServiceFlagListener implements CompoundButton.OnCheckedChangeListener 
{
	/** Parent activity    */
	final SettingsActivity activity;
	
	/** Constructor 
	 * @param anActivity Parent activity */
	ServiceFlagListener(SettingsActivity anActivity)
	{
		activity = anActivity;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
	{
		// The static disableAutostart and the database get the same value: 1 when checked, 0 when
		// unchecked.
		if (isChecked)
		{
			BlueWayService.disableAutostart = 1;
			BlueWayActivity.databaseHelper.setDisableAutostart(1);
		}
		else
		{
			BlueWayService.disableAutostart = 0;
			BlueWayActivity.databaseHelper.setDisableAutostart(0);
		}
	}
}
