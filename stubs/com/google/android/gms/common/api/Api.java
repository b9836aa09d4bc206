// Stand-in for Google Play Services, which cannot run here: an API that a GoogleApiClient can add,
// with the client and builder types of the Play Services API registry.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.internal.zze;

/**
 * Holds no name, builder or client key, which the Play Services Api is built with.
 */
public final class Api {

    /** A client built for an API. */
    public interface zza {
    }

    /** Builds the client of an API from its settings and options. */
    public interface zzb {
        int getPriority();

        zza zza(Context context, Looper looper, zze settings, Object options,
                GoogleApiClient.ConnectionCallbacks connectionCallbacks,
                GoogleApiClient.OnConnectionFailedListener onConnectionFailedListener);
    }

    public interface ApiOptions {
        /** Options of an API that takes none. */
        final class NoOptions implements ApiOptions {
        }
    }
}
