/*
 * Runs the settings screen. onCreate fills the language and interval spinners from TreeMaps, loads
 * stored flags from the database into static fields of BlueWayService and
 * ActivityRecognizedService, sets each checkbox from them and attaches one listener per checkbox.
 * The spinners call back through SpinnerSetup, whose two methods tell the spinners apart by
 * reference. Leaving through the Back view or the back key goes through exitOrConfirmRestart,
 * which finishes at once only when language, interval and restartRequired are unchanged, and
 * otherwise shows a restart dialog. Other click handlers open the about screen, a privacy page
 * check, the store page and a mail chooser.
 */
package com.tools.netgel.blueway;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * SettingsActivity class
 * Settings activity
 */
public class SettingsActivity extends BlueWayActivity implements SpinnerSetup {

    BlueWaySpinner languageSpinner;
    /**
     * The chosen language code; exitOrConfirmRestart compares it with currentLanguage to decide
     * whether a restart is needed.
     */
    String languageCode;
    BlueWaySpinner intervalSpinner;
    /**
     * Defaults to 10 until onCreate loads the stored interval; exitOrConfirmRestart compares it
     * with BlueWayService.intervalSeconds.
     */
    Integer intervalSeconds = 10;
    /**
     * Reset to false in onCreate; a true value forces the restart dialog on exit.
     */
    Boolean restartRequired = false;
    /**
     * Keys 0 to 6 are spinner positions, and setSpinnerSelection relies on the same numbering.
     */
    Map languageMap;
    LanguageAdapter languageAdapter;
    /**
     * Keys 0 to 4 likewise match the interval positions used in setSpinnerSelection.
     */
    Map intervalMap;
    IntervalAdapter intervalAdapter;

    // finish if nothing changed, otherwise ask to restart the application
    private void exitOrConfirmRestart() {
        // All three conditions must hold to close without asking: stored en-GB with en-GB still
        // selected, stored interval 10 with 10 selected and restartRequired false finishes, while
        // picking it-IT shows the dialog; equals compares Integer values, not identity.
        if (currentLanguage.equals(languageCode) && BlueWayService.intervalSeconds.equals(intervalSeconds) && !restartRequired) {
            this.finish();
        } else {
            showRestartDialog();
        }
    }

    // alert dialog restart application
    private void showRestartDialog() {
        try {
            AlertDialog.Builder alertDialogBuilder;
            AlertDialog dialog;
            alertDialogBuilder = new AlertDialog.Builder(this);
            TextView textView = new TextView(this);
            textView.setText(R.string.restart_app_message);
            textView.setTextSize(14);
            textView.setTextColor(getResources().getColor(R.color.white));
            // Padding is in raw pixels, 70 on the left, top and right, not converted from dp.
            textView.setPadding(70, 70, 70, 0);
            textView.setGravity(Gravity.FILL);
            alertDialogBuilder.setView(textView);
            // The positive button goes to SaveDialogConfirmListener and the negative one to
            // DialogDismissListener, both given this activity.
            alertDialogBuilder.setPositiveButton(R.string.restart, new SaveDialogConfirmListener(this));
            alertDialogBuilder.setNegativeButton(android.R.string.cancel, new DialogDismissListener(this));
            // create alert dialog
            dialog = alertDialogBuilder.create();
            // change window color
            //noinspection ConstantConditions
            dialog.getWindow().setBackgroundDrawableResource(R.color.dark_blue);
            // show it
            dialog.show();
            // Buttons are looked up after show because AlertDialog creates them only then; the
            // null checks skip recolouring when one is absent.
            Button btnNegative = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            if (btnNegative != null) btnNegative.setTextColor(getResources().getColor(R.color.white));
            Button btnPositive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            if (btnPositive != null) btnPositive.setTextColor(getResources().getColor(R.color.white));

        } catch (Exception e) {
            // A failure here is logged and no dialog appears, leaving the screen open.
            e.printStackTrace();
            ActivityLogger.writeActivityLog("SettingsActivity.showAlertDialogRestartApplication", e.getMessage());
        }
    }

    /**
     * back button click
     */
    @SuppressWarnings("UnusedParameters")
    public void Back(View v) {
        // Same path as the back key in onKeyDown.
        this.exitOrConfirmRestart();
    }

    /**
     * about button click
     */
    @SuppressWarnings("UnusedParameters")
    public void AboutActivity(View v) {
        Context context = getBaseContext();
        Intent i = new Intent(context, AboutActivity.class);
        startActivity(i);
    }

    /**
     * privacy policy button click
     */
    @SuppressWarnings("UnusedParameters")
    public void PrivacyPolicy(View v) {
        String url = "https://privacypolicy.example/";
        // The address goes into the static WebActivity.url before the check starts.
        WebActivity.url = url;
        // Create AsyncTask with blocking FIFO queue of 80 elements
        UrlCheckTask urlCheckTask = new UrlCheckTask(this, url, false);
        LinkedBlockingQueue<Runnable> linkedBlockingQueue = new LinkedBlockingQueue<>(80);
        // create executor with 60 core and 80 maximum threads
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(60, 80, 10, TimeUnit.SECONDS, linkedBlockingQueue);
        // execute AsyncTask
        // noinspection unchecked
        urlCheckTask.executeOnExecutor(threadPoolExecutor, new Void[0]);
        // Its threads end once the task is done.
        threadPoolExecutor.shutdown();
    }

    /**
     * rate button click
     */
    @SuppressWarnings("UnusedParameters")
    public void RateApp(View v) {
        try {
            // Tries the store app's market URI first; if no activity handles it, the web store
            // page is tried, and if that also fails a toast is shown instead of an exception.
            Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
            startActivity(rateIntent);
        } catch (ActivityNotFoundException e) {
            try {
                Intent rateWebIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()));
                startActivity(rateWebIntent);
            } catch (ActivityNotFoundException f) {
                showToast("You don't have any app that can open this link");
            }
        }
    }

    /**
     * send mail button click
     */
    @SuppressWarnings("UnusedParameters")
    public void SendMail(View v) {
        // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle mail, titled with
        // the send_mail string.
        Intent mailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "developer@mail.example", null));
        //noinspection ConstantConditions
        startActivity(Intent.createChooser(mailIntent, getResources().getString(R.string.send_mail)));
    }

    // fill the language or the interval spinner from its map
    @Override
    public void setSpinnerItems(Spinner spinner) {
        // Compared by reference, so any spinner that is not languageSpinner is treated as the
        // interval spinner; each branch clears its adapter, refills it from its map and notifies
        // the view.
        if (spinner == languageSpinner) {
            languageAdapter.clear();
            languageAdapter.addEntries(languageMap);
            languageAdapter.notifyDataSetChanged();
        } else {
            intervalAdapter.clear();
            intervalAdapter.addEntries(intervalMap);
            intervalAdapter.notifyDataSetChanged();
        }
    }

    // select the entry of languageCode or intervalSeconds
    @Override
    public void setSpinnerSelection(Spinner spinner) {
        if (spinner == languageSpinner) {
            // Positions follow languageMap keys, e.g. "pl-PL" selects 6; an unknown code falls
            // back to 2, en-GB, and a null languageCode makes the string switch throw
            // NullPointerException.
            switch(languageCode) {
                case "de-DE":
                    languageSpinner.setSelection(0);
                    break;
                case "el-GR":
                    languageSpinner.setSelection(1);
                    break;
                case "en-GB":
                    languageSpinner.setSelection(2);
                    break;
                case "en-US":
                    languageSpinner.setSelection(3);
                    break;
                case "es-ES":
                    languageSpinner.setSelection(4);
                    break;
                case "it-IT":
                    languageSpinner.setSelection(5);
                    break;
                case "pl-PL":
                    languageSpinner.setSelection(6);
                    break;
                default:
                    languageSpinner.setSelection(2);
                    break;
            }
        } else {
            // Unboxes intervalSeconds, so null would throw NullPointerException; positions follow
            // intervalMap keys, e.g. 20 selects 3, and an unlisted value such as 25 falls back to
            // 2, the 15-second entry.
            switch(intervalSeconds) {
                case 5:
                    intervalSpinner.setSelection(0);
                    break;
                case 10:
                    intervalSpinner.setSelection(1);
                    break;
                case 15:
                    intervalSpinner.setSelection(2);
                    break;
                case 20:
                    intervalSpinner.setSelection(3);
                    break;
                case 30:
                    intervalSpinner.setSelection(4);
                    break;
                default:
                    intervalSpinner.setSelection(2);
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        //noinspection ConstantConditions
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(this.getResources().getColor(R.color.dark_dark_blue));
        }
        applyLanguage(currentLanguage);
        // set background with selector
        //noinspection ConstantConditions
        LinearLayout linearLayoutLanguage = (LinearLayout) findViewById(R.id.linearLayoutLanguage);
        // Each of the five clickable rows gets click_selector as its background.
        linearLayoutLanguage.setBackgroundResource(R.drawable.click_selector);
        //noinspection ConstantConditions
        LinearLayout linearLayoutAbout = (LinearLayout) findViewById(R.id.linearLayoutAbout);
        linearLayoutAbout.setBackgroundResource(R.drawable.click_selector);
        //noinspection ConstantConditions
        LinearLayout linearLayoutRate = (LinearLayout) findViewById(R.id.linearLayoutRate);
        linearLayoutRate.setBackgroundResource(R.drawable.click_selector);
        //noinspection ConstantConditions
        LinearLayout linearLayoutPrivacyPolicy = (LinearLayout) findViewById(R.id.linearLayoutPrivacyPolicy);
        linearLayoutPrivacyPolicy.setBackgroundResource(R.drawable.click_selector);
        //noinspection ConstantConditions
        LinearLayout linearLayoutMail = (LinearLayout) findViewById(R.id.linearLayoutMail);
        linearLayoutMail.setBackgroundResource(R.drawable.click_selector);

        // getting disable service share settings, set interface
        CheckBox checkBoxDisableAutoStart = (CheckBox)findViewById(R.id.checkBoxDisableAutoStart);
        CheckBox checkBoxDisableService = (CheckBox)findViewById(R.id.checkBoxDisableService);
        CheckBox checkBoxEnableSound = (CheckBox)findViewById(R.id.checkBoxEnableSound);
        CheckBox checkBoxHideIcon = (CheckBox)findViewById(R.id.checkBoxHideIcon);
        CheckBox checkBoxHideLog = (CheckBox)findViewById(R.id.checkBoxHideLog);
        final TextView textViewInterval = (TextView)findViewById(R.id.textViewInterval);
        final TextView textViewIntervalDetails = (TextView)findViewById(R.id.textViewIntervalDetails);
        intervalSpinner = (BlueWaySpinner)findViewById(R.id.spinnerInterval);
        // language spinner
        languageMap = new TreeMap();
        languageMap.put(0, new LanguageItem(this, R.drawable.flag_de_de, "de-DE", getResources().getString(R.string.german)));
        languageMap.put(1, new LanguageItem(this, R.drawable.flag_el_gr, "el-GR", getResources().getString(R.string.greek)));
        languageMap.put(2, new LanguageItem(this, R.drawable.flag_en_gb, "en-GB", getResources().getString(R.string.english_gb)));
        languageMap.put(3, new LanguageItem(this, R.drawable.flag_en_us, "en-US", getResources().getString(R.string.english_us)));
        languageMap.put(4, new LanguageItem(this, R.drawable.flag_es_es, "es-ES", getResources().getString(R.string.spanish)));
        languageMap.put(5, new LanguageItem(this, R.drawable.flag_it_it, "it-IT", getResources().getString(R.string.italian)));
        languageMap.put(6, new LanguageItem(this, R.drawable.flag_pl_pl, "pl-PL", getResources().getString(R.string.polish)));

        languageAdapter = new LanguageAdapter(this, this, R.layout.language_item, languageMap);
        languageSpinner = (BlueWaySpinner)findViewById(R.id.spinnerLanguage);
        languageSpinner.setAdapter(languageAdapter);
        languageSpinner.getBackground().setColorFilter(getResources().getColor(R.color.dark_grey), PorterDuff.Mode.SRC_ATOP);

        // Items are added before the stored code is read and selected, so positions 0 to 6 exist
        // when setSelection runs; the events listener is attached last.
        setSpinnerItems(languageSpinner);

        languageCode = databaseHelper.getLanguage();
        setSpinnerSelection(languageSpinner);
        languageSpinner.setSpinnerEventsListener(this);

        // interval spinner
        intervalMap = new TreeMap();
        // Each IntervalItem pairs a second count with its label; keys 0 to 4 give 5, 10, 15, 20
        // and 30 seconds.
        intervalMap.put(0, new IntervalItem(this, 5, getResources().getString(R.string.five_seconds)));
        intervalMap.put(1, new IntervalItem(this, 10, getResources().getString(R.string.ten_seconds)));
        intervalMap.put(2, new IntervalItem(this, 15, getResources().getString(R.string.fifteen_seconds)));
        intervalMap.put(3, new IntervalItem(this, 20, getResources().getString(R.string.twenty_seconds)));
        intervalMap.put(4, new IntervalItem(this, 30, getResources().getString(R.string.thirty_seconds)));

        intervalAdapter = new IntervalAdapter(this, this, R.layout.interval_item, intervalMap);
        intervalSpinner.setAdapter(intervalAdapter);

        // Same order as for languages: items first, then the stored interval and its selection,
        // then the listener.
        setSpinnerItems(intervalSpinner);

        intervalSeconds = databaseHelper.getInterval();
        setSpinnerSelection(intervalSpinner);
        intervalSpinner.setSpinnerEventsListener(this);

        // disable service
        BlueWayService.disableService = databaseHelper.getDisableService();
        // Cleared while the stored state is loaded; each checkbox below is set before its listener
        // is attached, so these initial setChecked calls fire no listener.
        restartRequired = false;
        // A stored 0 means the service is enabled: box cleared, interval texts dark grey and
        // spinner enabled; any other value checks the box, turns the texts light grey and disables
        // the spinner.
        if (BlueWayService.disableService == 0) {
            checkBoxDisableService.setChecked(false);
            textViewInterval.setTextColor(getResources().getColor(R.color.dark_grey));
            textViewIntervalDetails.setTextColor(getResources().getColor(R.color.dark_grey));
            intervalSpinner.setEnabled(true);
            intervalSpinner.getBackground().setColorFilter(getResources().getColor(R.color.dark_grey), PorterDuff.Mode.SRC_ATOP);
        } else {
            checkBoxDisableService.setChecked(true);
            textViewInterval.setTextColor(getResources().getColor(R.color.light_grey));
            textViewIntervalDetails.setTextColor(getResources().getColor(R.color.light_grey));
            intervalSpinner.setEnabled(false);
            intervalSpinner.getBackground().setColorFilter(getResources().getColor(R.color.light_grey), PorterDuff.Mode.SRC_ATOP);
        }
        // ToggleColorListener receives both interval text views and the interval adapter and map,
        // the same objects this branch recolours.
        checkBoxDisableService.setOnCheckedChangeListener(new ToggleColorListener(this,
                                                                                  textViewInterval,
                                                                                  textViewIntervalDetails,
                                                                                  intervalAdapter, intervalMap));
        // disable auto start
        BlueWayService.disableAutostart = databaseHelper.getDisableAutostart();
        restartRequired = false;
        // A stored 0 leaves the autostart checkbox cleared; any other value checks it.
        if (BlueWayService.disableAutostart == 0) {
            checkBoxDisableAutoStart.setChecked(false);
        } else {
            checkBoxDisableAutoStart.setChecked(true);
        }
        checkBoxDisableAutoStart.setOnCheckedChangeListener(new ServiceFlagListener(this));

        // enable sound
        ActivityRecognizedService.soundMode = databaseHelper.getEnableSound();
        // Same 0 or non-zero rule for the sound flag, held in the static
        // ActivityRecognizedService.soundMode.
        if (ActivityRecognizedService.soundMode == 0) {
            checkBoxEnableSound.setChecked(false);
        } else {
            checkBoxEnableSound.setChecked(true);
        }
        checkBoxEnableSound.setOnCheckedChangeListener(new ActivityRecognitionToggleListener(this));

        // load previous state
        ActivityRecognizedService.hideIcon = databaseHelper.getHideIcon();
        // Same rule for hiding the icon.
        if (ActivityRecognizedService.hideIcon == 0) {
            checkBoxHideIcon.setChecked(false);
        } else {
            checkBoxHideIcon.setChecked(true);
        }
        // hide icon click listener
        checkBoxHideIcon.setOnCheckedChangeListener(new NotificationToggleListener(this));

        // load previous state
        ActivityRecognizedService.hideLog = hideLog = databaseHelper.getHideLog();
        if (hideLog == 0) {
            checkBoxHideLog.setChecked(false);
        } else {
            checkBoxHideLog.setChecked(true);
        }
        // hide log click listener
        checkBoxHideLog.setOnCheckedChangeListener(new ActivityRecognitionSwitchListener(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Menu is consumed with no action and back goes through exitOrConfirmRestart instead of
        // closing directly; both return true so the system does nothing further, while other keys
        // get the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                // ignore menu button
                break;
            case KeyEvent.KEYCODE_BACK:
                this.exitOrConfirmRestart();
                break;
            default:
                return super.onKeyDown(keyCode, event);
        }
        return true;
    }


}
