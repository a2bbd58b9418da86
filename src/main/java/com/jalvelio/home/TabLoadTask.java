package com.jalvelio.home;

import org.androidannotations.api.BackgroundExecutor;

class TabLoadTask extends BackgroundExecutor.Task {
    private final String text;
    final TabNewsListFragment owner;

    TabLoadTask(TabNewsListFragment owner, String url, int iteration, String callTag, String text) {
        super(url, iteration, callTag);
        this.owner = owner;
        this.text = text;
    }

    public void execute() {
        try {
            this.owner.superFetchNews(this.text);
        } catch (Throwable localThrowable) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
        }
    }
}
