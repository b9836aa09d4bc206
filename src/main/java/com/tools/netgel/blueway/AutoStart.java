/*
 * Starts BlueWayService on any broadcast it receives, with "call" set to false so the service
 * first checks the stored autostart setting.
 */
package com.tools.netgel.blueway;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AutoStart extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        Intent pushIntent = new Intent(context, BlueWayService.class);
        pushIntent.putExtra("call", false);
        context.startService(pushIntent);
    }

}
