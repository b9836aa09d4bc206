/*
 * Posted to the UI thread after a URL check succeeds, and starts WebActivity with the task's
 * activity as the context.
 */
package com.tools.netgel.blueway;

import android.content.Intent;

class OpenWebPageRunnable implements Runnable {

    final UrlCheckTask task;

    OpenWebPageRunnable(UrlCheckTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        Intent intent = new Intent(task.activity, WebActivity.class);
        task.activity.startActivity(intent);
    }
}
