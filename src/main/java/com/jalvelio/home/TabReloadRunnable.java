/*
 * Posted to the owner's main-looper handler, it passes the captured JSON to the inherited
 * showNews, bypassing the override that posted it.
 */
package com.jalvelio.home;

class TabReloadRunnable implements Runnable {
    private final String json;
    final TabNewsListFragment owner;

    TabReloadRunnable(TabNewsListFragment owner, String json) {
        this.owner = owner;
        this.json = json;
    }

    public void run() {
        this.owner.superShowNews(this.json);
    }
}
