/*
 * Posted to the owner's main-thread handler, it hands the captured JSON to the inherited showNews,
 * bypassing the override that posted it.
 */
package com.jalvelio.home;

class ReloadRunnable2 implements Runnable {
    private final String json;
    final NewsListFragment4 owner;

    ReloadRunnable2(NewsListFragment4 owner, String json) {
        this.owner = owner;
        this.json = json;
    }

    public void run() {
        this.owner.superShowNews(this.json);
    }
}
