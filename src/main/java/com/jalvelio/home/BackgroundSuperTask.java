package com.jalvelio.home;

import org.androidannotations.api.BackgroundExecutor;

class BackgroundSuperTask extends BackgroundExecutor.Task {

    final NewsListFragmentImpl2 owner;
    private final String url;

    BackgroundSuperTask(NewsListFragmentImpl2 fragment, String s, int i, String s1, String s2) {
        super(s, i, s1);
        owner = fragment;
        url = s2;
    }

    public void execute() {
        try {
            owner.superLoadInBackground(url);
        } catch (Throwable throwable) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
        }
    }
}
