/*
 * Runs on the AndroidAnnotations BackgroundExecutor and calls the fragment's base-class fetch with
 * the stored URL; any Throwable is handed to the default uncaught exception handler of the current
 * thread instead of escaping execute.
 */
package com.jalvelio.home;

import org.androidannotations.api.BackgroundExecutor;

class BackgroundLoadTask extends BackgroundExecutor.Task {

    private final String url;

    final ViewBoundNewsFragment fragment;

    BackgroundLoadTask(ViewBoundNewsFragment fragment, String id, int delay, String serial, String url) {
        super(id, delay, serial);
        this.fragment = fragment;
        this.url = url;
    }

    @Override
    public void execute() {
        try {
            ViewBoundNewsFragment.callSuperFetchInBackground(this.fragment, this.url);
        } catch (Throwable throwable) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
        }
    }
}
