/*
 * Starts the app under Robolectric from its manifest launcher and prints the main screen it
 * reaches: the arc's progress and text, the tab tags and the drawer labels. Permissions are
 * granted before launch, the splash screen's delayed start is run by advancing the main looper's
 * clock, and MainActivity is then built from the intent the splash screen started.
 */
package com.tools.netgel.blueway;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command of the README (mvn -q test -Dtest=StartApp): Robolectric, the phone here,
 * installs the app with the permissions its manifest asks for, opens the manifest's launcher
 * activity, lets SplashNavigator run and prints the main screen that it opens. Its name keeps
 * plain mvn test from running it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PackageManager packageManager = context.getPackageManager();
        // Grants every permission the manifest requests before any screen is created, so
        // permission checks made at launch pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(packageManager
                .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        // The launcher activity is read from the manifest, so the test follows whatever class is
        // declared there.
        Intent launch = packageManager.getLaunchIntentForPackage(context.getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // Advancing the looper's clock by three seconds runs the splash screen's delayed work,
        // which starts the next screen.
        shadowOf(splash.getMainLooper()).idleFor(Duration.ofSeconds(3));
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();

        System.out.println(main.getString(R.string.app_name) + " main screen");
        System.out.println("arc: " + main.progressBar.getProgress() + "% " + main.progressBar.getBottomText()
                + " (" + ((TextView) main.findViewById(R.id.probabilityTextView)).getText() + ")");
        TabHost tabHost = (TabHost) main.findViewById(R.id.tabHost);
        StringBuilder tabs = new StringBuilder("tabs:");
        // Visits tabs by index from 0 and appends each tag. The loop ends only when the current
        // tag reads null after the index moves past the last tab.
        for (int i = 0; tabHost.getCurrentTabTag() != null; tabHost.setCurrentTab(++i)) {
            tabs.append(' ').append(tabHost.getCurrentTabTag());
        }
        System.out.println(tabs);
        System.out.println("drawer: " + ((TextView) main.findViewById(R.id.settingsTextView)).getText()
                + ", " + ((TextView) main.findViewById(R.id.helpTextView)).getText());
    }
}
