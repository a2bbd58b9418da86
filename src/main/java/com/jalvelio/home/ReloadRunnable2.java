package com.jalvelio.home;

class ReloadRunnable2 implements Runnable {
    private final String text;
    final NewsListFragment4 owner;

    ReloadRunnable2(NewsListFragment4 owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    public void run() {
        this.owner.superShowNews(this.text);
    }
}
