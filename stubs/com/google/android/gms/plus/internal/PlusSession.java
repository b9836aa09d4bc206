// Stand-in for Google Play Services, which cannot run here: what a Plus client's session holds.
package com.google.android.gms.plus.internal;

public class PlusSession {
    public final String accountName;
    public final String[] scopes;
    public final String[] options;
    public final String callingPackageName;

    /**
     * Features, auth package, application name and extras are dropped; Play Services keeps them.
     */
    public PlusSession(String accountName, String[] scopes, String[] options, String[] features,
                       String authPackageName, String callingPackageName, String applicationName,
                       PlusCommonExtras extras) {
        this.accountName = accountName;
        this.scopes = scopes;
        this.options = options;
        this.callingPackageName = callingPackageName;
    }
}
