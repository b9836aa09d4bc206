/*
 * Posted to the UI thread after a URL check fails, and shows a toast saying help or the privacy
 * policy is unavailable, chosen by the task's isHelpPage.
 */
package com.tools.netgel.blueway;

class ShowUnavailableRunnable implements Runnable {

    final UrlCheckTask task;

    ShowUnavailableRunnable(UrlCheckTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.isHelpPage) {
            task.activity.showToast(task.activity.getResources().getString(R.string.no_help_available));
        } else {
            task.activity.showToast(task.activity.getResources().getString(R.string.no_privacy_policy_available));
        }
    }
}
