package com.tools.netgel.blueway;

import android.content.Intent;

/**
 * Automatic MainActivity navigator.
 * 
 */
class SplashNavigator implements Runnable
{
	/** Parent activity    */
	final SplashActivity activity;
	
	/** Constructor
	 * @param anActivity Parent activity
	 */
	SplashNavigator(SplashActivity anActivity)
	{
		activity = anActivity;
	}
	
	@Override
	public void run()
	{
		Intent anIntent =
		new Intent(activity, MainActivity.class);
		activity.startActivity(anIntent);
		// Finishing after starting MainActivity removes the splash from the back stack, so Back
		// does not return to it.
		activity.finish();
	}
}
