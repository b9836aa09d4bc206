/*
 * Recolours the tab icons each time the selected tab changes. It walks every child of the tab
 * widget, tints the current tab's icon white, and tints every other icon transparent dark blue.
 * Each call sets a filter on all icons, so no earlier tint survives.
 */
package com.tools.netgel.blueway;

import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;

class TabIconColorListener implements TabHost.OnTabChangeListener {

    final TabWidget tabWidget;
    final TabHost tabHost;
    final MainActivity activity;

    TabIconColorListener(MainActivity activity, TabWidget tabWidget, TabHost tabHost) {
        this.activity = activity;
        this.tabWidget = tabWidget;
        this.tabHost = tabHost;

    }

    @Override
    public void onTabChanged(String tabId) {

        for (int index = 0; index < tabWidget.getChildCount(); index++) {

            ImageView imageView = (ImageView) tabWidget
                    .getChildAt(index).findViewById(android.R.id.icon);

            // This relies on a child's position in the widget matching TabHost's index for that
            // tab.
            if (index == tabHost.getCurrentTab() ) {

                imageView.setColorFilter(activity.getResources().getColor(R.color.white));

            } else {

                imageView.setColorFilter(activity.getResources().getColor(R.color.dark_blue_transparent));

            }

        }

    }


}
