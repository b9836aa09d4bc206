/*
 * Runs on the UI thread to show a recognition result on the activity's progress bar. The progress
 * string sets the bar value, and the English activity name is mapped to its localized label for
 * the bottom text.
 */
package com.tools.netgel.blueway;

/**
 * Updates the progress bar value and its recognized activity label.
 * 
 */
class ProgressTextUpdater implements Runnable
{
	final ActivityReceiver receiver;
	final String progress;
	final String activityName;
	
	ProgressTextUpdater(ActivityReceiver receiver, String progress, String activityName)
	{
		this.receiver = receiver;
		this.progress = progress;
		this.activityName = activityName;
	}

	@Override
	public void run()
	{
		// progress must be a decimal integer string such as "75"; anything else throws
		// NumberFormatException.
		receiver.activity.progressBar.setProgress(Integer.valueOf(progress));
		// Names match exactly and case-sensitively; a name outside these seven leaves the bottom
		// text unchanged.
		if (activityName.equals("Unknown"))
			receiver.activity.progressBar.setBottomText(receiver.activity.getResources().getString(R.string.unknown));
		if (activityName.equals("Vehicle"))
			receiver.activity.progressBar.setBottomText(receiver.activity.getResources().getString(R.string.vehicle));
		if (activityName.equals("Walking"))
			receiver.activity.progressBar.setBottomText(receiver.activity.getResources().getString(R.string.walking));
		if (activityName.equals("Running"))
			receiver.activity.progressBar.setBottomText(receiver.activity.getResources().getString(R.string.running));
		if (activityName.equals("Bicycle"))
			receiver.activity.progressBar.setBottomText(receiver.activity.getResources().getString(R.string.bicycle));
		if (activityName.equals("Still"))
			receiver.activity.progressBar.setBottomText(receiver.activity.getResources().getString(R.string.still));
		if (activityName.equals("Tilting"))
			receiver.activity.progressBar.setBottomText(receiver.activity.getResources().getString(R.string.tilting));
	}
}
