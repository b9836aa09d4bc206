// Stand-in for Google Play Services, which cannot run here: the failure a connection reports.
package com.google.android.gms.common;

/**
 * Empty here; the Play Services class carries an error code and a resolution.
 */
public class ConnectionResult {
}
