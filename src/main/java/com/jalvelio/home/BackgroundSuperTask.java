/*
 * Background task that runs the owning fragment's superLoadInBackground for one URL on the
 * AndroidAnnotations BackgroundExecutor.
 */
package com.jalvelio.home;

import org.androidannotations.api.BackgroundExecutor;

class BackgroundSuperTask extends BackgroundExecutor.Task {

    final NewsListFragmentImpl2 owner;
    private final String url;

    BackgroundSuperTask(NewsListFragmentImpl2 fragment, String id, int delay, String serial, String url) {
        super(id, delay, serial);
        owner = fragment;
        this.url = url;
    }

    public void execute() {
        try {
            owner.superLoadInBackground(url);
        } catch (Throwable throwable) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
        }
    }
}
