/*
 * Shows the about screen. After inflating the layout it colors the status bar on Lollipop and
 * later. It then fills a version label and a build label, whose date is formatted from a fixed
 * millisecond timestamp in the app's current locale.
 */
package com.tools.netgel.blueway;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AboutActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about);
        // setStatusBarColor exists only from API 21, so older devices keep the default bar. The
        // translucent flag is cleared and the draw-backgrounds flag is set so the color shows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.dark_dark_blue));
        }

        TextView versionTextView = (TextView) findViewById(R.id.textViewVersion);
        // The version number is appended as a literal after the localized label.
        versionTextView.setText(getResources().getString(R.string.version) + " 2.4.1.0");

        TextView buildTextView = (TextView) findViewById(R.id.textViewBuild);
        Date date = new Date(1501972703827L);
        // The pattern "d MMMM y" gives the day number, the full month name and the year, with
        // month names taken from MainActivity.currentLocale.
        SimpleDateFormat format = new SimpleDateFormat("d MMMM y", MainActivity.currentLocale);
        String buildText = getResources().getString(R.string.build) + " " + format.format(date);
        buildTextView.setText(buildText);
    }

}
