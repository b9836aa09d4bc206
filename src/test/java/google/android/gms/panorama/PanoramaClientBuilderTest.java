/*
 * Runs the builder under Robolectric and checks what it returns: with null or NoOptions as options
 * it must be a zzlh holding the very context passed in, and a String as options must end in
 * ClassCastException.
 */
package com.google.android.gms.panorama;

import android.content.Context;

import com.google.android.gms.internal.zzlh;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Job 13: the Panorama client builder, as the Play Services API registry calls it. */
@RunWith(RobolectricTestRunner.class)
public class PanoramaClientBuilderTest {

    @Test
    public void buildsItsClientAndRefusesOptionsOfAnotherType() {
        Context context = RuntimeEnvironment.getApplication();
        a builder = new a();

        // Settings and both listeners are null, so the call must succeed without them.
        zzlh client = (zzlh) builder.zza(context, context.getMainLooper(), null, null, null, null);
        assertSame(context, client.context);
        assertTrue(builder.zza(context, context.getMainLooper(), null,
                new com.google.android.gms.common.api.Api.ApiOptions.NoOptions(), null, null) instanceof zzlh);
        // An AssertionError is not a ClassCastException, so if zza returns normally the test fails
        // rather than passing.
        try {
            builder.zza(context, context.getMainLooper(), null, "options", null, null);
            throw new AssertionError("options of another type were taken");
        } catch (ClassCastException expected) {
            // the options must be NoOptions
        }
    }
}
