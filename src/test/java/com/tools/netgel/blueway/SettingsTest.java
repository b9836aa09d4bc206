/*
 * Exercises SettingsActivity as it is opened from MainActivity's drawer row. Checkboxes are stored
 * at once. Language and interval choices are kept only when the back key's dialog is confirmed,
 * and confirming restarts the app through SplashActivity. The about, rate, mail and privacy policy
 * rows are checked too. setUp installs the app, starts MainActivity and its service, clicks the
 * settings row and builds SettingsActivity from the intent that click started. Some handlers post
 * work to the main looper, so tests idle it before reading the database.
 */
package com.tools.netgel.blueway;

import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 7: the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private Application app;
    private MainActivity main;
    private SettingsActivity settings;

    private void pressBack() {
        // onKeyDown is called directly. Whether a dialog appears depends on whether anything is
        // waiting to be stored.
        settings.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    private void chooseGermanAndTwentySeconds() {
        // Position 0 of the language adapter and position 3 of the interval adapter are de-DE and
        // 20 seconds, as the restart test's stored values confirm. Clicking the row layout stands
        // in for tapping that entry in the open dropdown.
        settings.languageAdapter.getView(0, null, settings.languageSpinner).findViewById(R.id.linearLayoutLanguage).performClick();
        settings.intervalAdapter.getView(3, null, settings.intervalSpinner).findViewById(R.id.linearLayoutInterval).performClick();
        // Runs the work the row clicks posted to the main looper.
        TestSupport.idle();
    }

    @Before
    public void setUp() throws Exception {
        app = TestSupport.install();
        main = TestSupport.startMain(app);
        main.findViewById(R.id.settingsLinearLayout).performClick();
        settings = Robolectric.buildActivity(SettingsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    @Test
    public void eachCheckboxIsStored() {
        DatabaseHelper db = new DatabaseHelper(app);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification 1 is present because startMain ran the service.
        assertNotNull(shadowOf(notifications).getNotification(1));

        settings.findViewById(R.id.checkBoxDisableAutoStart).performClick();
        assertEquals(1, (int) db.getDisableAutostart());
        settings.findViewById(R.id.checkBoxEnableSound).performClick();
        assertEquals(0, (int) db.getEnableSound());
        settings.findViewById(R.id.checkBoxHideLog).performClick();
        assertEquals(1, (int) db.getHideLog());
        // The click also updates the static copy of the flag in BlueWayActivity, not only the
        // database.
        assertEquals(1, (int) BlueWayActivity.hideLog);
        settings.findViewById(R.id.checkBoxHideIcon).performClick();
        assertEquals(1, (int) db.getHideIcon());
        // Hiding the icon cancels notification 1 immediately, and unchecking posts it again.
        assertNull(shadowOf(notifications).getNotification(1));
        settings.findViewById(R.id.checkBoxHideIcon).performClick();
        assertEquals(0, (int) db.getHideIcon());
        assertNotNull(shadowOf(notifications).getNotification(1));

        // disabling the service is stored by the restart it asks for
        settings.findViewById(R.id.checkBoxDisableService).performClick();
        // Disable service is not stored on click; it is stored only when the restart dialog is
        // confirmed.
        assertEquals(0, (int) db.getDisableService());
        pressBack();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The confirm handler's work is posted, so the value is read only after idling.
        TestSupport.idle();
        assertEquals(1, (int) db.getDisableService());
    }

    @Test
    public void restartStoresLanguageAndIntervalAndRestartsInGerman() {
        chooseGermanAndTwentySeconds();
        pressBack();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A pending change makes back show a confirm dialog instead of closing.
        assertTrue(dialog.isShowing());

        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        // A new helper reads what was actually stored.
        DatabaseHelper db = new DatabaseHelper(app);
        assertEquals("de-DE", db.getLanguage());
        assertEquals(20, (int) db.getInterval());
        // Confirming finishes both screens and starts SplashActivity, so the app comes back with
        // the new settings.
        assertTrue(settings.isFinishing());
        assertTrue(main.isFinishing());
        assertEquals(SplashActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        MainActivity restarted = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A MainActivity built afterwards shows its drawer label in German, so the stored language
        // is applied when a screen is created.
        assertEquals("Einstellungen", ((TextView) restarted.findViewById(R.id.settingsTextView)).getText().toString());
    }

    @Test
    public void cancelStoresNothing() {
        chooseGermanAndTwentySeconds();
        pressBack();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestSupport.idle();

        DatabaseHelper db = new DatabaseHelper(app);
        // Cancelling finishes the screen but stores nothing: the language stays the one in use and
        // the interval keeps its default of 10.
        assertEquals(BlueWayActivity.currentLanguage, db.getLanguage());
        assertEquals(10, (int) db.getInterval());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void spinnerSelectsTheChosenEntryWhenItCloses() {
        BlueWaySpinner spinner = settings.languageSpinner;
        // Position 5 is it-IT. A row click records the code in languageCode and leaves the spinner
        // open.
        settings.languageAdapter.getView(5, null, spinner).findViewById(R.id.linearLayoutLanguage).performClick();
        TestSupport.idle();
        assertTrue(spinner.isOpened());
        assertEquals("it-IT", settings.languageCode);

        // After the selection is forced to 0, regaining focus closes the spinner and restores the
        // chosen position, 5.
        spinner.setSelection(0);
        spinner.onWindowFocusChanged(true);
        assertFalse(spinner.isOpened());
        assertEquals(5, spinner.getSelectedItemPosition());
    }

    @Test
    public void backWithNothingChangedClosesWithoutAsking() {
        // With nothing changed, back finishes at once and no dialog is created.
        pressBack();
        assertTrue(settings.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void rowsOpenAboutPrivacyPolicyRateAndMail() throws Exception {
        settings.findViewById(R.id.linearLayoutAbout).performClick();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        // The version and build texts are compared against fixed strings.
        assertEquals("Version 2.4.1.0", ((TextView) about.findViewById(R.id.textViewVersion)).getText().toString());
        assertEquals("Build 5 August 2017", ((TextView) about.findViewById(R.id.textViewBuild)).getText().toString());

        settings.findViewById(R.id.linearLayoutRate).performClick();
        // The rate row opens a store URI built from this package's name.
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(settings).getNextStartedActivity().getDataString());
        settings.findViewById(R.id.linearLayoutMail).performClick();
        // The mail row wraps its intent in a chooser.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(settings).getNextStartedActivity().getAction());

        settings.findViewById(R.id.linearLayoutPrivacyPolicy).performClick();
        // The privacy policy answer arrives from another thread. waitFor polls up to 300 times at
        // 50 ms, about 15 seconds, for the toast.
        TestSupport.waitFor(() -> settings.getString(R.string.no_privacy_policy_available).equals(ShadowToast.getTextOfLatestToast()));
    }
}
