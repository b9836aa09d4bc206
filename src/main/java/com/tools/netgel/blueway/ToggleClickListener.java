package com.tools.netgel.blueway;

import android.view.View;

/**
 * Service toggle button listener
 *
 */
class ToggleClickListener implements View.OnClickListener
{
    /** Activity */
    final ActivityActivity activity;

    ToggleClickListener(ActivityActivity anActivity) {
        activity = anActivity;
    }

    @Override
    public void onClick(View v)
    {
        // Flips serviceEnabled, then pushes the new value to this screen's views and to the
        // database.
        if (activity.serviceEnabled)
        {
            activity.serviceEnabled = false;
        }
        else
        {
            activity.serviceEnabled = true;
        }
        activity.updateUi
                (
                        activity.activityResult.getId(),
                        activity.serviceEnabled,
                        activity.bluetoothState,
                        activity.activityResult.getDeviceSettings(),
                        activity.probability
                );
        // Stored in the database under the same activity name that was used for the UI
        // refresh.
        BlueWayActivity.databaseHelper.setActivityStatus
                (
                        activity.activityResult.getId(),
                        activity.serviceEnabled
                );
    }

}
