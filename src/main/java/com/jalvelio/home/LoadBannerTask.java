/*
 * Background task that calls the fragment's superFetchList with the stored URL on the
 * AndroidAnnotations BackgroundExecutor; a Throwable from it goes to the default uncaught
 * exception handler instead of propagating.
 */
package com.jalvelio.home;

import org.androidannotations.api.BackgroundExecutor;

class LoadBannerTask extends BackgroundExecutor.Task {

    private final String url;

    final NewsListFragmentImpl fragment;

    LoadBannerTask(NewsListFragmentImpl fragment, String id, int delay, String serial, String url) {
        super(id, delay, serial);
        this.fragment = fragment;
        this.url = url;
    }

    @Override
    public void execute() {
        try {
            this.fragment.superFetchList(this.url);
        } catch (Throwable throwable) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
        }
    }
}
