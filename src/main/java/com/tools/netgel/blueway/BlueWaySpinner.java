package com.tools.netgel.blueway;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

/**
 * Spinner that tells its SpinnerSetup when the drop-down opens and when it closes, tracking the
 * open state itself.
 */
public class BlueWaySpinner extends Spinner {
    /**
     * Allows for extra cleanup to be done when spinner gets closed.
     */
    private SpinnerSetup eventsListener;

    /**
     * This flag is true when spinner is opened
     */
    private boolean opened = false;

    // INITIALIZING METHODS


    public BlueWaySpinner(final Context context) {
        super(context);
    }

    public BlueWaySpinner(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public BlueWaySpinner(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    public BlueWaySpinner(final Context context, final AttributeSet attrs, final int defStyle,
                          final int mode) {
        super(context, attrs, defStyle, mode);
    }

    public BlueWaySpinner(final Context context, final int mode) {
        super(context, mode);
    }

    /**
     * Sets the spinner event listener
     *
     * @param listener the "before drop-down" and "after close" listener
     */
    public void setSpinnerEventsListener(
            final SpinnerSetup listener) {
        eventsListener = listener;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public boolean performClick() {
        // register that the Spinner was opened
        opened = true;
        if (eventsListener != null) {
            // Runs before super.performClick, so the listener can fill the items before the
            // drop-down shows.
            eventsListener.setSpinnerItems(this);
        }

        return super.performClick();
    }

    /**
     * Spinner is closed: either an item was selected or the Spinner lost focus
     */
    public void close() {
        opened = false;

        if (eventsListener != null) {
            // Called on every close, whether an item was picked or focus was just lost.
            eventsListener.setSpinnerSelection(this);
        }
    }

    /**
     * @return true if Spinner is open (choices dropdown shown)
     */
    public boolean isOpened() {
        return opened;
    }

    @Override
    public void onWindowFocusChanged(final boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);

        // Spinner starts first with hasWindowFocus=false when it's opened.
        // Next time it runs with hasWindowFocus=true, which indicates the
        // drop-down selection box was closed.
        if (isOpened() && hasWindowFocus) {
            close();
        }
    }

}
