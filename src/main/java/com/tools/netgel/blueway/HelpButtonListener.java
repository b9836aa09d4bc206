package com.tools.netgel.blueway;

import android.view.View;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class HelpButtonListener implements View.OnClickListener {

    final MainActivity activity;

    HelpButtonListener(MainActivity activity) {

        this.activity = activity;

    }

    @Override
    public void onClick(View view) {

        activity.drawerLayout.closeDrawers();


        String about;

        // Only the exact tag "it-IT" selects the Italian page; anything else, including "it-CH",
        // gets the English one. A null currentLanguage throws here.
        if (BlueWayActivity.currentLanguage.equals("it-IT")) about = "https://help.example/it/";
        else about = "https://help.example/en/";
        // Stored in the static WebActivity.url before the check task starts, so later readers of
        // that field see this page.
        WebActivity.url = about;

        UrlCheckTask urlCheckTask = new UrlCheckTask(activity, WebActivity.url, true);

        int CORE_POOL_SIZE = 60;
        int KEEP_ALIVE_TIME = 10;

        TimeUnit KEEP_ALIVE_TIME_UNIT = TimeUnit.SECONDS;
        BlockingQueue<Runnable> taskQueue =
                new LinkedBlockingQueue<Runnable>(80);

        // Built anew on each click: 60 core threads, at most 80, and a queue of 80 tasks. It is
        // shut down below, after its one task.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE,        // Initial pool size
                80,       // Max pool size
                KEEP_ALIVE_TIME,
                KEEP_ALIVE_TIME_UNIT,
                taskQueue);

        urlCheckTask.executeOnExecutor(threadPoolExecutor);
        // Its threads end once the task is done.
        threadPoolExecutor.shutdown();

        }

}
