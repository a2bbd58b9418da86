package com.jalvelio.home;

class ShowMessageRunnable implements Runnable {
    final MainFragment fragment;
    private final String result;

    ShowMessageRunnable(MainFragment mainFragment, String s) {
        this.fragment = mainFragment;
        this.result = s;
    }

    @Override
    public void run() {
        fragment.callSuperShowNews(result);
    }
}
