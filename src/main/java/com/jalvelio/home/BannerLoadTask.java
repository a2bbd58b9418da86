/*
 * Runs the superclass loadInBackground body of HomeFragmentGenerated on BackgroundExecutor, after
 * passing id, delay and tag to the executor; any Throwable goes to the thread's default
 * uncaught-exception handler.
 */
package com.jalvelio.home;

import org.androidannotations.api.BackgroundExecutor;

class BannerLoadTask extends BackgroundExecutor.Task {

    BannerLoadTask(HomeFragmentGenerated fragment, String id, int delay, String tag, String baseUrl) {
        super(id, delay, tag);
        this.fragment = fragment;
        this.baseUrl = baseUrl;
    }

    final HomeFragmentGenerated fragment;

    private final String baseUrl;

    @Override
    public void execute() {
        try {
            HomeFragmentGenerated.callSuperLoadInBackground(fragment, baseUrl);
        } catch (Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }
}
