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
	 * @param aKey Interval seconds
	 * @param aValue Interval label */
	public IntervalItem (SettingsActivity anActivity, Integer aKey, String aValue) 
	{
		activity = anActivity;
		// aKey holds the interval in seconds. aValue is the label shown in the row.
		seconds = aKey;
		label = aValue;
	}
}
