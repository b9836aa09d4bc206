// Stand-in for Google Play Services, which cannot run here: turns a settings' scopes into names.
package com.google.android.gms.internal;

import java.util.Collection;

public final class zzif {
    public static String[] zzc(Collection<String> scopes) {
        return scopes.toArray(new String[0]);
    }
}
