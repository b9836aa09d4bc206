/*
 * Checks on a background thread whether a URL answers an HTTP HEAD request. On success it posts
 * OpenWebPageRunnable to the activity's UI thread, and otherwise it posts ShowUnavailableRunnable.
 * Both runnables read activity and isHelpPage from this task.
 */
package com.tools.netgel.blueway;

import android.os.AsyncTask;

import java.net.HttpURLConnection;
import java.net.URL;

public class UrlCheckTask extends AsyncTask<Void, Void, Void> {

    final BlueWayActivity activity;

    private String url;
    Boolean isHelpPage;

    public UrlCheckTask(BlueWayActivity activity, String url, Boolean isHelpPage) {
        this.activity = activity;
        this.url = url;
        this.isHelpPage = isHelpPage;
    }

    private boolean isUrlReachable(String url) {
        boolean result = false;
        try {
            HttpURLConnection urlConnection = (HttpURLConnection) (new URL(url)).openConnection();
            urlConnection.setRequestMethod("HEAD");
            // Any status but 404 counts as reachable, so 200, 301 and 500 all give true. Any
            // exception, such as a malformed URL or a network failure, leaves the result false.
            result = urlConnection.getResponseCode() != 404;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    @Override
    protected Void doInBackground(Void... params) {
        if (isUrlReachable(url)) {
            activity.runOnUiThread(new OpenWebPageRunnable(this));
        } else {
            activity.runOnUiThread(new ShowUnavailableRunnable(this));
        }
        return null;
    }
}
