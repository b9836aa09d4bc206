// Stand-in for Google Play Services, which cannot run here: it keeps the PendingIntent and the
// interval of the requested updates, so that a caller can deliver a result through it as the
// phone would, and drops them when the updates are removed.
package com.google.android.gms.location;

import android.app.PendingIntent;

import com.google.android.gms.common.api.GoogleApiClient;

public final class ActivityRecognitionApi {
    private PendingIntent callbackIntent;
    private long detectionIntervalMillis;

    /**
     * The client is ignored and nothing is returned; Play Services needs a connected client and
     * returns a PendingResult.
     */
    public void requestActivityUpdates(GoogleApiClient client, long detectionIntervalMillis, PendingIntent callbackIntent) {
        this.detectionIntervalMillis = detectionIntervalMillis;
        this.callbackIntent = callbackIntent;
    }

    public void removeActivityUpdates(GoogleApiClient client, PendingIntent callbackIntent) {
        if (callbackIntent.equals(this.callbackIntent)) {
            this.callbackIntent = null;
        }
    }

    public PendingIntent getCallbackIntent() {
        return callbackIntent;
    }

    public long getDetectionIntervalMillis() {
        return detectionIntervalMillis;
    }
}
