/*
 * Background executor task that carries an id, a delay and a tag. execute calls
 * HomeFragmentWrapper.callSuperFetchNews with the stored URL and hands any Throwable to the
 * default uncaught exception handler.
 */
package com.jalvelio.home;

import org.androidannotations.api.BackgroundExecutor;

class LoadTask extends BackgroundExecutor.Task {
    final HomeFragmentWrapper owner;
    private final String url;

    LoadTask(final HomeFragmentWrapper owner, final String id, final int delay, final String tag, final String url) {
        super(id, delay, tag);
        this.owner=owner;
        this.url = url;
    }

    @Override
    public void execute() {
        try {
            HomeFragmentWrapper.callSuperFetchNews(owner, url);
        } catch (Throwable t) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
        }
    }
}
