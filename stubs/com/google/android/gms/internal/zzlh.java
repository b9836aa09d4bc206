// Stand-in for Google Play Services, which cannot run here: the Panorama client, which keeps the
// context it was built with.
package com.google.android.gms.internal;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

public class zzlh implements Api.zza {
    public final Context context;

    /**
     * Looper and listeners are ignored, so this client never connects or calls them.
     */
    public zzlh(Context context, Looper looper, GoogleApiClient.ConnectionCallbacks connectionCallbacks,
                GoogleApiClient.OnConnectionFailedListener onConnectionFailedListener) {
        this.context = context;
    }
}
