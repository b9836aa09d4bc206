// Stand-in for Google Play Services, which cannot run here: extras a Plus session carries.
package com.google.android.gms.plus.internal;

public class PlusCommonExtras {
}
