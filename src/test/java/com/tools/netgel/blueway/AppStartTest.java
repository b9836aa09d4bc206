/*
 * Robolectric tests of start-up and the main screen. The launcher shows the splash and then opens
 * MainActivity, and the main screen has five tabs, each carrying its record. A refresh broadcast
 * drives the arc, and the menu button opens the drawer. Help runs its page check on a background
 * thread, a reachable page opens in WebActivity, and a restart broadcast relaunches the splash.
 * setUp builds MainActivity through setup(), so every test starts from a created, started and
 * resumed screen.
 */
package com.tools.netgel.blueway;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TabHost;

import com.google.android.gms.location.DetectedActivity;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Set;
import java.util.concurrent.Executors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1 to 3: the start, the main screen with its drawer and help page, and the restart. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private Application app;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // install returns the Application used for the package manager lookups.
        app = TestSupport.install();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void launcherShowsSplashThenOpensMainActivity() throws Exception {
        // The launcher is resolved from the manifest instead of being named, so this also checks
        // which activity is the launcher.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        assertFalse(splash.isFinishing());

        // Idling for three seconds passes the splash's 1500 ms delay, so SplashNavigator runs.
        shadowOf(splash.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void mainScreenHasFiveTabsEachWithItsActivityRecord() {
        TabHost host = (TabHost) main.findViewById(R.id.tabHost);
        ShadowTabHost shadowHost = shadowOf(host);
        // Tags and activity types are paired by index. Each tab's Intent must carry a record whose
        // id matches its tag.
        String[] tags = {"Vehicle", "Still", "Walking", "Running", "Bicycle"};
        int[] types = {DetectedActivity.IN_VEHICLE, DetectedActivity.STILL, DetectedActivity.WALKING,
                DetectedActivity.RUNNING, DetectedActivity.ON_BICYCLE};
        for (int i = 0; i < tags.length; i++) {
            ShadowTabHost.ShadowTabSpec spec = Shadow.extract(shadowHost.getSpecByTag(tags[i]));
            ActivityRecord record = (ActivityRecord) spec.getContentAsIntent().getSerializableExtra("activityRecognized");
            assertEquals(types[i], (int) record.getId());
        }
        // Index 5 is past the five tabs (0 to 4), and no tag is reported afterwards.
        host.setCurrentTab(5);
        assertEquals(null, host.getCurrentTabTag());
    }

    @Test
    public void refreshBroadcastUpdatesTheArc() {
        // Both extras are strings: "prob" becomes the progress and "act" selects a localized
        // label.
        main.sendBroadcast(new Intent(MainActivity.refreshAction).putExtra("prob", "80").putExtra("act", "Walking"));
        TestSupport.idle();

        assertEquals(80, main.progressBar.getProgress());
        assertEquals(main.getString(R.string.walking), main.progressBar.getBottomText());

        // an activity name that is not listed keeps the label, a bad number keeps both
        main.sendBroadcast(new Intent(MainActivity.refreshAction).putExtra("prob", "30").putExtra("act", "OnFoot"));
        main.sendBroadcast(new Intent(MainActivity.refreshAction).putExtra("prob", "x").putExtra("act", "Still"));
        TestSupport.idle();
        assertEquals(30, main.progressBar.getProgress());
        assertEquals(main.getString(R.string.walking), main.progressBar.getBottomText());
    }

    @Test
    public void menuButtonOpensTheDrawerAndHelpWithoutNetworkShowsToast() throws Exception {
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        // The menu button is found by position (first child of the first child of the drawer's
        // first child), so a layout change breaks this lookup.
        View menu = ((ViewGroup) ((ViewGroup) drawer.getChildAt(0)).getChildAt(0)).getChildAt(0);
        menu.performClick();
        // the drawer slides in on draw passes, which Robolectric does not make by itself
        for (int frame = 0; frame < 50; frame++) {
            shadowOf(main.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT));

        // This snapshot lets the test tell the help check's thread apart from existing threads.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        main.findViewById(R.id.helpLinearLayout).performClick();
        // The toast appears when the check fails. WebActivity.url is set to the help address
        // either way.
        TestSupport.waitFor(() -> main.getString(R.string.no_help_available).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("https://help.example/en/", WebActivity.url);
        // the check's thread ends with it
        TestSupport.waitFor(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(thread -> !before.contains(thread) && thread.getName().startsWith("pool-")));
    }

    @Test
    public void reachablePageOpensInWebActivity() throws Exception {
        // Port 0 lets the system choose a free loopback port, and a backlog of 0 keeps the
        // default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // A length of -1 sends status 200 with no body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            WebActivity.url = "http://127.0.0.1:" + server.getAddress().getPort() + "/help";
            // The task runs on its own single-thread executor instead of going through the help
            // click.
            new UrlCheckTask(main, WebActivity.url, true).executeOnExecutor(Executors.newSingleThreadExecutor());
            // peek does not consume the Intent, so getNextStartedActivity below returns the same
            // one.
            TestSupport.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        } finally {
            // The server can stop once the Intent exists. The WebView loads in the next step only
            // through its shadow, which records the address.
            server.stop(0);
        }
        WebActivity web = Robolectric.buildActivity(WebActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        WebView webView = (WebView) web.findViewById(R.id.webView);
        // The shadow records the last URL passed to loadUrl, which must be the static url.
        assertEquals(WebActivity.url, shadowOf(webView).getLastLoadedUrl());
        assertTrue(shadowOf(webView).getWebViewClient() instanceof AuthWebViewClient);
    }

    @Test
    public void restartBroadcastFinishesAndStartsTheLauncher() {
        // After the restart broadcast is handled, the screen must finish and start SplashActivity
        // with FLAG_ACTIVITY_CLEAR_TOP set.
        main.sendBroadcast(new Intent(MainActivity.restartAction));
        TestSupport.idle();

        assertTrue(main.isFinishing());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
