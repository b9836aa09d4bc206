/*
 * Ties a SeekBar to the activity's probability. Each progress change refreshes the probability
 * views, and the value is written to the database only when a drag ends.
 */
package com.tools.netgel.blueway;

import android.widget.SeekBar;

/**
 * SeekBar change listener.
 * 
 */
class IntervalSeekBarListener implements SeekBar.OnSeekBarChangeListener 
{
	/** Parent activity    */
	final ActivityActivity activity;
	
	/** Constructor
	 * @param anActivity Parent activity
	 */
	IntervalSeekBarListener(ActivityActivity anActivity)
	{
		activity = anActivity;
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		// Progress is offset by 50, so progress 0 gives 50 and progress 30 gives 80.
		activity.probability = progress + 50;
		activity.updateProbabilityViews(
				activity.serviceEnabled, 
				activity.probability);
	}
	
	@Override
	public void onStartTrackingTouch(SeekBar seekBar)
	{
		;
	}
	
	@Override
	public void onStopTrackingTouch(SeekBar seekBar)
	{
		// Saved once per touch gesture, under the current record's id.
		BlueWayActivity.databaseHelper.setProbability(
				activity.activityResult.getId(), 
				activity.probability);
	}
}
