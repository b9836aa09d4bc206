package com.tools.netgel.blueway;

import android.graphics.PorterDuff;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.Map;

/**
 * Disable-service toggle listener; greys out the interval settings while the service is disabled.
 * 
 */
class ToggleColorListener implements CompoundButton.OnCheckedChangeListener 
{
	/** Activity object   */
	final SettingsActivity activity;
	/** First text view recolored with the toggle   */
	final TextView firstView;
	/** Second text view recolored with the toggle   */
	final TextView secondView;
	/** Interval adapter    */
	final IntervalAdapter adapter;
	/** Map    */
	final Map map;
	
    /**
     * Disable-service toggle listener
     * @param anActivity Activity object
     * @param aFirstView First text view recolored with the toggle
     * @param aSecondView Second text view recolored with the toggle
     * @param anAdapter Interval adapter
     * @param aMap Map 
     */
	ToggleColorListener(SettingsActivity anActivity, TextView aFirstView, TextView aSecondView, 
			IntervalAdapter anAdapter, Map aMap)
	{
		activity = anActivity;
		firstView = aFirstView;
		secondView = aSecondView;
		adapter = anAdapter;
		map = aMap;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
	    // Any change of the toggle sets restartRequired, even if it is switched back to where it
	    // started.
	    activity.restartRequired = true;
	    if (isChecked)
	    {
	        // The shared disableService is 1 while the service is disabled and 0 while it runs.
	        // IntervalAdapter.getView reads it to pick each row's colour.
	        BlueWayService.disableService = 1;
            firstView.setTextColor(activity.getResources().getColor(R.color.light_grey));
            secondView.setTextColor(activity.getResources().getColor(R.color.light_grey));
            activity.intervalSpinner.setEnabled(false);
            // The spinner background is tinted with the same grey as the labels, so its disabled
            // look matches the text.
            activity.intervalSpinner.getBackground().setColorFilter(
                    activity.getResources().getColor(R.color.light_grey),
                    PorterDuff.Mode.SRC_ATOP);
	    }
	    else
	    {
	        BlueWayService.disableService = 0;
            firstView.setTextColor(activity.getResources().getColor(R.color.dark_grey));
            secondView.setTextColor(activity.getResources().getColor(R.color.dark_grey));
            activity.intervalSpinner.setEnabled(true);
            activity.intervalSpinner.getBackground().setColorFilter(
                    activity.getResources().getColor(R.color.dark_grey),
                    PorterDuff.Mode.SRC_ATOP);
	    }
	    // The rows are rebuilt and the adapter notified so getView runs again with the new
	    // disableService. The state is assigned above, before this refresh.
	    adapter.clear();
	    adapter.addEntries(map);
	    adapter.notifyDataSetChanged();
	}
}
