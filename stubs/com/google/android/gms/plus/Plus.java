// Stand-in for Google Play Services, which cannot run here: the options of the Plus API.
package com.google.android.gms.plus;

import java.util.ArrayList;

public final class Plus {
    public static final class PlusOptions {
        final ArrayList<String> zzayO = new ArrayList<>();
    }
}
