/*
 * Loads settings from DatabaseHelper, connects a Google Play services client, and once connected
 * either requests activity-recognition updates for ActivityRecognizedService or removes them. The
 * "call" extra marks how the service was started: true, which is also the default, loads settings
 * at once; false, as AutoStart sends, first reads the autostart flag and does nothing unless it is
 * 0. Settings are copied into public static fields that onConnected reads later, so onHandleIntent
 * must fill them before calling connect. When updates are on and the icon is not hidden, an
 * ongoing notification that opens MainActivity is also posted.
 */
package com.tools.netgel.blueway;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.NotificationCompat;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.ActivityRecognition;

public class BlueWayService extends IntentService implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Static settings shared by every instance in the process; for the flag fields 0 means the
     * named disable or hide option is not set. onHandleIntent overwrites them before each connect.
     */
    public static Integer disableService = 0;
    /**
     * Seconds between activity updates; onConnected multiplies it by 1000, so the default of 10
     * requests an interval of 10000 ms.
     */
    public static Integer intervalSeconds = 10;
    public static Integer disableAutostart = 0;
    public static Integer hideIcon = 0;
    public GoogleApiClient googleApiClient;
    /**
     * Kept from the last handled intent so that onConnected can show the toast only for autostart
     * launches.
     */
    private boolean startedByCall;

    public BlueWayService() {
        super("BlueWayService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        DatabaseHelper db = new DatabaseHelper(this);

        // A missing extra gives true, so only an explicit false takes the autostart branch below.
        startedByCall  = intent.getBooleanExtra("call", true);

        if (startedByCall)
        {
            disableService = db.getDisableService();
            intervalSeconds = db.getInterval();
            hideIcon = db.getHideIcon();
            googleApiClient = new GoogleApiClient.Builder(this)
                    .addApi(ActivityRecognition.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();

            // connect returns at once; the outcome arrives later in onConnected or
            // onConnectionFailed, the callbacks registered on the builder.
            googleApiClient.connect();
        }
        else
        {
            // Only the autostart path reads this flag; a nonzero value skips the settings and the
            // client, so neither onConnected nor the toast ever runs.
            disableAutostart = db.getDisableAutostart();

            if (disableAutostart == 0)
            {
                disableService = db.getDisableService();
                intervalSeconds = db.getInterval();
                hideIcon = db.getHideIcon();

                googleApiClient = new GoogleApiClient.Builder(this)
                        .addApi(ActivityRecognition.API)
                        .addConnectionCallbacks(this)
                        .addOnConnectionFailedListener(this)
                        .build();

                googleApiClient.connect();

            }
        }
    }

    @Override
    public void onConnected(Bundle bundle) {

        Intent intentActivityRecognized = new Intent(this, ActivityRecognizedService.class);

        // Request code 0, together with the same target component, yields a matching PendingIntent
        // on every connection. removeActivityUpdates can therefore cancel a request that an
        // earlier start made.
        PendingIntent pendingActivityRecognized = PendingIntent.getService(this,
                0,
                intentActivityRecognized,
                PendingIntent.FLAG_UPDATE_CURRENT);

        if (disableService == 0)
        {
            // Worked example: intervalSeconds 10 becomes 10000 ms. The updates are delivered to
            // ActivityRecognizedService through the PendingIntent.
            ActivityRecognition.ActivityRecognitionApi.requestActivityUpdates(
                    googleApiClient,
                    intervalSeconds * 1000,
                    pendingActivityRecognized);


            if (hideIcon == 0)
            {
                NotificationCompat.Builder mBuilder = (NotificationCompat.Builder) new NotificationCompat.Builder(getApplicationContext())
                        .setSmallIcon(R.drawable.blueway)
                        .setContentTitle(getResources().getString(R.string.app_name))
                        .setContentText(getResources().getString(R.string.blueway_description));
                Intent resultIntent = new Intent(getApplicationContext(), MainActivity.class);

                PendingIntent resultPendingIntent = PendingIntent.getActivity(
                        getApplicationContext(), 0, resultIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);

                mBuilder.setContentIntent(resultPendingIntent);



                Notification notification = mBuilder.build();
                // The ongoing and no-clear flags keep the user from swiping the notification away.
                // Notify id 1 makes each new post replace the previous one.
                notification.flags|=Notification.FLAG_ONGOING_EVENT;
                notification.flags|=Notification.FLAG_NO_CLEAR;

                NotificationManager mNotifyMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                mNotifyMgr.notify(1, notification);
            }

            // The toast appears only when the start came from the broadcast path, where "call" is
            // false.
            if (!startedByCall) Toast.makeText(getApplicationContext(), getResources().getString(R.string.blueway_running), Toast.LENGTH_SHORT).show();
        }
        else
        {
            // With the service disabled, the matching PendingIntent removes any updates that an
            // earlier connection registered.
            ActivityRecognition.ActivityRecognitionApi
                    .removeActivityUpdates(googleApiClient, pendingActivityRecognized);
        }
        // The request above lives on through its PendingIntent, so the client is not kept.
        googleApiClient.disconnect();
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * Nothing is done on failure, so no updates are requested or removed and no notification is
     * posted.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {


    }
}
