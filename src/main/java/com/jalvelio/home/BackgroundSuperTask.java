package com.jalvelio.home;

import org.androidannotations.api.BackgroundExecutor;

class BackgroundSuperTask extends BackgroundExecutor.Task {

    final NewsListFragmentImpl owner;
    private final String url;

    BackgroundSuperTask(NewsListFragmentImpl fragment, String s, int i, String s1, String s2) {
        super(s, i, s1);
        owner = fragment;
        url = s2;
    }

    public void execute() {
        try {
            NewsListFragmentImpl.accessFetchData(owner, url);
        } catch (Throwable throwable) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
        }
    }
}
