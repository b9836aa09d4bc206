/*
 * Handles a click on the settings entry. It closes the main activity's drawer and then opens
 * SettingsActivity with an explicit intent.
 */
package com.tools.netgel.blueway;

import android.content.Intent;
import android.view.View;

class SettingsButtonListener implements View.OnClickListener {

    final MainActivity activity;

    SettingsButtonListener(MainActivity activity) {

        this.activity = activity;

    }

    @Override
    public void onClick(View view) {

        activity.drawerLayout.closeDrawers();

        Intent intent = new Intent(activity.getBaseContext(), SettingsActivity.class);
        activity.startActivity(intent);

    }

}
