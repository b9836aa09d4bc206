package com.tools.netgel.blueway;

import android.view.View;

import java.util.Map;

/**
 * Language code item clicked listener
 *
 */
class LanguageItemClickListener implements View.OnClickListener
{
    /** Language adapter    */
    final LanguageAdapter adapter;
    /** Map entry   */
    final Map.Entry entry;
    /** Position   */
    final int position;

    /** Constructor
     * @param anAdapter Language adapter
     * @param anEntry Map entry
     * @param aPosition Position*/
    LanguageItemClickListener (LanguageAdapter anAdapter, Map.Entry anEntry, int aPosition)
    {
        adapter = anAdapter;
        entry = anEntry;
        position = aPosition;
    }

    @Override
    public void onClick(View v)
    {
        // The language code is stored before the selection moves and before the popup is toggled.
        adapter.activity.languageCode =
                ((LanguageItem) entry.getValue()).code;
        adapter.activity.languageSpinner.setSelection(position);
        // A click arrives on the UI thread, so runOnUiThread runs this at once.
        adapter.activity.runOnUiThread(new LanguageSpinnerRunnable(this));
    }

}
