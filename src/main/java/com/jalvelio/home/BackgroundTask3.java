/*
 * Runs a news fetch for a MainFragment as a BackgroundExecutor task by calling callSuperFetchNews
 * with the stored URL, so the fetch happens off the caller's thread.
 */
package com.jalvelio.home;

import org.androidannotations.api.BackgroundExecutor;

class BackgroundTask3 extends BackgroundExecutor.Task {
    final MainFragment fragment;
    private final String url;

    BackgroundTask3(MainFragment mainFragment, String id, int delay, String serial, String url) {
        super(id, delay, serial);
        this.fragment = mainFragment;
        this.url = url;
    }

    @Override
    public void execute() {
        try {
            fragment.callSuperFetchNews(url);
        }catch (Throwable throwable) {
            // Any throwable from the fetch is handed to the process's default uncaught-exception
            // handler, reported against the executor's current thread.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
        }
    }
}
