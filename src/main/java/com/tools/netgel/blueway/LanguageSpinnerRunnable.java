package com.tools.netgel.blueway;

/**
 * Opens the language spinner, or closes it if it is already open.
 *
 */
class LanguageSpinnerRunnable implements Runnable
{
    final LanguageItemClickListener listener;

    /** Constructor
     * @param aListener Language item clicked listener*/
    LanguageSpinnerRunnable (LanguageItemClickListener aListener)
    {
        listener = aListener;
    }
    @Override
    public void run()
    {
        // Opens the popup with performClick when it is closed. Otherwise detachSpinner closes it.
        if (!listener.adapter.activity.languageSpinner.isOpened())
            listener.adapter.activity.languageSpinner.performClick();
        else
            listener.adapter.detachSpinner(listener.adapter.activity.languageSpinner);
    }
}
