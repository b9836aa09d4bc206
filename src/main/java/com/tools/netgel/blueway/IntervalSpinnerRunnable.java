package com.tools.netgel.blueway;

/**
 * Opens the interval spinner, or closes it if it is already open.
 *
 */
class IntervalSpinnerRunnable implements Runnable
{
    final IntervalItemClickListener listener;

    /** Constructor
     * @param aListener Interval item clicked listener*/
    IntervalSpinnerRunnable (IntervalItemClickListener aListener)
    {
        listener = aListener;
    }

    @Override
    public void run()
    {
        // A closed spinner is opened by performClick. An open one is closed through detachSpinner.
        if (!listener.adapter.activity.intervalSpinner.isOpened())
            listener.adapter.activity.intervalSpinner.performClick();
        else
            listener.adapter.detachSpinner(listener.adapter.activity.intervalSpinner);
    }
}
