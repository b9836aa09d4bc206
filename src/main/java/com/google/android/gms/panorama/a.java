/*
 * Builds a zzlh from the context, looper and both callbacks; the settings and options are not
 * passed to it. The untyped zza entry casts its options to NoOptions and delegates to a.
 * getPriority reports Integer.MAX_VALUE.
 */
package com.google.android.gms.panorama;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.zze;
import com.google.android.gms.internal.zzlh;

final class a implements Api.zzb {
    public zzlh a(Context context, Looper looper, zze settings, Api.ApiOptions.NoOptions noOptions, GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener onConnectionFailedListener) {
        return new zzlh(context, looper, connectionCallbacks, onConnectionFailedListener);
    }

    @Override
    public int getPriority() {
        return Integer.MAX_VALUE;
    }

    @Override
    public Api.zza zza(Context context, Looper looper, zze settings, Object obj, GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener onConnectionFailedListener) {
        // A null obj passes the cast, but a non-null obj that is not NoOptions throws
        // ClassCastException here.
        return a(context, looper, settings, (Api.ApiOptions.NoOptions) obj, connectionCallbacks, onConnectionFailedListener);
    }
}
