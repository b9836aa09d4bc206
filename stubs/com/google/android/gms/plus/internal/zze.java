// Stand-in for Google Play Services, which cannot run here: the Plus client, which keeps the
// session it was built with.
package com.google.android.gms.plus.internal;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

public class zze implements Api.zza {
    public final PlusSession session;

    /**
     * Only the session is kept; the rest is ignored and nothing connects.
     */
    public zze(Context context, Looper looper, com.google.android.gms.common.internal.zze settings, PlusSession session,
               GoogleApiClient.ConnectionCallbacks connectionCallbacks,
               GoogleApiClient.OnConnectionFailedListener onConnectionFailedListener) {
        this.session = session;
    }
}
