package com.jalvelio.home;

import org.androidannotations.api.BackgroundExecutor;

class BackgroundTask3 extends BackgroundExecutor.Task {
    final MainFragment fragment;
    private final String content;

    BackgroundTask3(MainFragment mainFragment, String id, int nextExecutionTime, String tag, String s) {
        super(id, nextExecutionTime, tag);
        this.fragment = mainFragment;
        this.content = s;
    }

    @Override
    public void execute() {
        try {
            fragment.callSuperFetchNews(content);
        }catch (Throwable throwable) {
            java.lang.Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
        }
    }
}
