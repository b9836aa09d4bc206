/*
 * Builds a zze client. The untyped zza entry casts its options to Plus.PlusOptions and delegates
 * to a. That method packs two values read from the settings, the zzayO list from the options and
 * the app's package name into a PlusSession, then wraps the session with the settings and both
 * callbacks in the zze it returns. getPriority returns 2, compared with Integer.MAX_VALUE in the
 * other factory here.
 */
package com.google.android.gms.plus;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.internal.zzif;
import com.google.android.gms.plus.internal.PlusCommonExtras;
import com.google.android.gms.plus.internal.PlusSession;
import com.google.android.gms.plus.internal.zze;

final class a implements Api.zzb {
    public zze a(Context context, Looper looper, com.google.android.gms.common.internal.zze settings, Plus.PlusOptions plusOptions, GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener onConnectionFailedListener) {
        // Null options fall back to a default Plus.PlusOptions, so zzayO is always read from a
        // non-null object.
        if (plusOptions == null) {
            plusOptions = new Plus.PlusOptions();
        }
        // zzayO becomes a String array, and an empty list gives a zero-length array. The app's own
        // package name fills both package arguments, the second array is always empty, and a fresh
        // PlusCommonExtras is created for each client.
        return new zze(context, looper, settings, new PlusSession(settings.zzlD(), zzif.zzc(settings.zzlH()), (String[]) plusOptions.zzayO.toArray(new String[0]), new String[0], context.getPackageName(), context.getPackageName(), null, new PlusCommonExtras()), connectionCallbacks, onConnectionFailedListener);
    }

    @Override
    public int getPriority() {
        // A fixed priority value; it takes no part in building the client.
        return 2;
    }

    @Override
    public Api.zza zza(Context context, Looper looper, com.google.android.gms.common.internal.zze settings, Object obj, GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener onConnectionFailedListener) {
        // The untyped options are cast to Plus.PlusOptions; null passes the cast and is defaulted
        // above.
        return a(context, looper, settings, (Plus.PlusOptions) obj, connectionCallbacks, onConnectionFailedListener);
    }
}
