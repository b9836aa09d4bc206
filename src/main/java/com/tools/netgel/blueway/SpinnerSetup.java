/*
 * Contract for filling a Spinner with items and setting its selected item.
 */
package com.tools.netgel.blueway;

import android.widget.Spinner;

public interface SpinnerSetup {
    void setSpinnerItems(Spinner spinner);
    void setSpinnerSelection(Spinner spinner);
}
