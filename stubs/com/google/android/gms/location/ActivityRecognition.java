// Stand-in for Google Play Services, which cannot run here: the activity recognition API.
package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;

public final class ActivityRecognition {
    /**
     * Built with no client builder here, unlike Play Services.
     */
    public static final Api API = new Api();
    public static final ActivityRecognitionApi ActivityRecognitionApi = new ActivityRecognitionApi();
}
