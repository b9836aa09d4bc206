/*
 * Runs the builder under Robolectric with settings of one account and one scope and null options,
 * then checks the session inside the returned zze: that account and scope, an empty options array,
 * the application's package as caller, and priority 2.
 */
package com.google.android.gms.plus;

import android.content.Context;

import com.google.android.gms.plus.internal.PlusSession;
import com.google.android.gms.plus.internal.zze;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/** Job 13: the Plus client builder, as the Play Services API registry calls it. */
@RunWith(RobolectricTestRunner.class)
public class PlusClientBuilderTest {

    @Test
    public void buildsItsClientWithDefaultOptionsWhenGivenNone() {
        Context context = RuntimeEnvironment.getApplication();
        // Spelled out in full because the zze imported here is the Plus client, a different class
        // of the same name.
        com.google.android.gms.common.internal.zze settings =
                new com.google.android.gms.common.internal.zze("user@mail.example", Collections.singletonList("profile"));

        PlusSession session = ((zze) new a().zza(context, context.getMainLooper(), settings, null, null, null)).session;

        assertEquals("user@mail.example", session.accountName);
        assertArrayEquals(new String[]{"profile"}, session.scopes);
        // Null options must give an empty array, not null, since assertArrayEquals fails when the
        // actual array is null.
        assertArrayEquals(new String[0], session.options);
        assertEquals(context.getPackageName(), session.callingPackageName);
        assertEquals(2, new a().getPriority());
    }
}
