/*
 * Shared setup for the Robolectric tests. install grants the manifest's permissions and clears the
 * static connected-address sets in BlueWayActivity. startMain and openTab build screens the way
 * MainActivity links them. idle and waitFor run work posted to the main looper or finished on
 * other threads. stored reads through BlueWayActivity's static helper, so it needs a screen to
 * have set that helper first.
 */
package com.tools.netgel.blueway;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TabHost;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Installs the app as the phone would, with the permissions its manifest asks for, opens its
 * screens as the app joins them, and waits for work that the app hands to other threads.
 */
final class TestSupport {

    static Application install() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The permissions come from the package info, so the list matches what the manifest
        // requests.
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        // These static sets would otherwise keep addresses from an earlier test and make a profile
        // look connected.
        BlueWayActivity.connectedA2dpAddresses.clear();
        BlueWayActivity.connectedHeadsetAddresses.clear();
        BlueWayActivity.connectedHealthAddresses.clear();
        return app;
    }

    /** Starts the main screen and the service it starts, as a user's start does. */
    static MainActivity startMain(Application app) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Takes the service intent MainActivity started and handles it synchronously, so
        // recognition callbacks and the notification exist on return.
        Robolectric.setupService(BlueWayService.class).onHandleIntent(shadowOf(app).getNextStartedService());
        return main;
    }

    /** Opens the tab as MainActivity's TabHost would, with the intent of its tab spec. */
    static ActivityController<ActivityActivity> openTab(String tag) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabHost host = (TabHost) main.findViewById(R.id.tabHost);
        // The tab spec's content intent is built by MainActivity, so the tab opens with the extras
        // MainActivity gave it.
        ShadowTabHost.ShadowTabSpec spec = Shadow.extract(shadowOf(host).getSpecByTag(tag));
        return Robolectric.buildActivity(ActivityActivity.class, spec.getContentAsIntent()).setup();
    }

    static ActivityRecord stored(int activityId) {
        // Reads through BlueWayActivity's static helper, which must already be set by a started
        // screen.
        return (ActivityRecord) BlueWayActivity.databaseHelper.getActivities().get(activityId);
    }

    static void idle() {
        // Runs every task already queued on the main looper, without advancing its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Checks up to 300 times, sleeping 50 ms and idling between checks, about 15 seconds in
        // all. The final assertion fails the test if the condition never held.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
