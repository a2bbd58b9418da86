/*
 * Carries a URL into a BackgroundExecutor task whose execute runs HomeFragmentWrapper's parent
 * fetchNews body on the executor's thread.
 */
package com.jalvelio.home;

import org.androidannotations.api.BackgroundExecutor;

class BackgroundTask2 extends BackgroundExecutor.Task {
    final HomeFragmentWrapper owner;
    private final String url;

    BackgroundTask2(HomeFragmentWrapper fragment, String id, int delay,
                    String tag, String url) {
        super(id, delay, tag);
        this.owner = fragment;
        this.url = url;
    }

    @Override
    public void execute() {
        try {
            HomeFragmentWrapper.callSuperFetchNews(owner, url);
        } catch (Throwable throwable) {
            // Any throwable from the fetch is handed to the default uncaught-exception handler for
            // the current thread.
            Thread.getDefaultUncaughtExceptionHandler()
                    .uncaughtException(Thread.currentThread(), throwable);
        }
    }
}
