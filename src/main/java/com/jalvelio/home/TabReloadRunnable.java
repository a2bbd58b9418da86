package com.jalvelio.home;

class TabReloadRunnable implements Runnable {
    private final String text;
    final TabNewsListFragment owner;

    TabReloadRunnable(TabNewsListFragment owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    public void run() {
        this.owner.superShowNews(this.text);
    }
}
