/*
 * Background executor task that runs the owner's inherited fetch for the stored URL.
 */
package com.jalvelio.home;

import org.androidannotations.api.BackgroundExecutor;

class TabLoadTask extends BackgroundExecutor.Task {
    private final String url;
    final TabNewsListFragment owner;

    TabLoadTask(TabNewsListFragment owner, String id, int delay, String tag, String url) {
        super(id, delay, tag);
        this.owner = owner;
        this.url = url;
    }

    public void execute() {
        try {
            this.owner.superFetchNews(this.url);
        } catch (Throwable throwable) {
            // Any throwable from the fetch is passed to the default uncaught exception handler
            // together with the current thread, instead of propagating out of the task.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
        }
    }
}
