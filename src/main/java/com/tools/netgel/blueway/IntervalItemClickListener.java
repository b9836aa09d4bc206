package com.tools.netgel.blueway;

import android.view.View;

import java.util.Map;

/**
 * Interval item clicked listener
 *
 */
class IntervalItemClickListener implements View.OnClickListener
{
    /** Interval adapter    */
    final IntervalAdapter adapter;
    /** Map entry   */
    final Map.Entry entry;
    /** Position   */
    final int position;

    /** Constructor 
     * @param anAdapter Interval adapter
     * @param anEntry Map entry
     * @param aPosition Position*/
    IntervalItemClickListener(IntervalAdapter anAdapter, Map.Entry anEntry, int aPosition)
    {
        adapter = anAdapter;
        entry = anEntry;
        position = aPosition;
    }

    @Override
    public void onClick(View v)
    {
        // The seconds are stored first, then the spinner selection moves to this row, then the
        // popup is toggled on the UI thread.
        adapter.activity.intervalSeconds =
                ((IntervalItem) entry.getValue()).seconds;
        adapter.activity.intervalSpinner.setSelection(position);
        // Called from a click handler on the UI thread, runOnUiThread runs the runnable at once.
        adapter.activity.runOnUiThread(new IntervalSpinnerRunnable(this));
    }

}
