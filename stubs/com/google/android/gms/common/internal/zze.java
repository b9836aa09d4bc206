// Stand-in for Google Play Services, which cannot run here: the settings a client is built with,
// an account name and its scopes.
package com.google.android.gms.common.internal;

import java.util.Collection;

public class zze {
    private final String accountName;
    private final Collection<String> scopes;

    public zze(String accountName, Collection<String> scopes) {
        this.accountName = accountName;
        this.scopes = scopes;
    }

    public String zzlD() {
        return accountName;
    }

    public Collection<String> zzlH() {
        return scopes;
    }
}
