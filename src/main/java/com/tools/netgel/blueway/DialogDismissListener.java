package com.tools.netgel.blueway;

import android.content.DialogInterface;

/**
 * Alert dialog user negative ("Cancel") response listener
 * 
 */
class DialogDismissListener implements DialogInterface.OnClickListener 
{
	/** Parent activity    */
	final SettingsActivity activity;
	
	/** Constructor
	 * @param anActivity Parent activity
	 */
	DialogDismissListener(SettingsActivity anActivity)
	{
		activity = anActivity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		// Closes the dialog and the screen without writing any settings to the database.
		dialog.dismiss();
        activity.finish();
	}
	
}
