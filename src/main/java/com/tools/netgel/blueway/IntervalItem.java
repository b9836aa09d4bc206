package com.tools.netgel.blueway;

/**
 * Interval entry: seconds and label.
 * 
 */
class IntervalItem 
{
	final SettingsActivity activity;
	
	/** Interval seconds */
	public Integer seconds;
	/** Interval label	*/
	public String label;
	
	/** Constructor
	 * @param anActivity Parent activity
	 * @param aSeconds Interval seconds
	 * @param aLabel Interval label */
	public IntervalItem (SettingsActivity anActivity, Integer aSeconds, String aLabel) 
	{
		activity = anActivity;
		seconds = aSeconds;
		label = aLabel;
	}
}
