/*
 * Runnable that, when run, calls HomeFragmentWrapper.callSuperShowNews with the owner and URL
 * captured at construction.
 */
package com.jalvelio.home;

class ReloadRunnable implements Runnable {
    final HomeFragmentWrapper owner;
    private final String url;

    ReloadRunnable(final HomeFragmentWrapper owner, final String url) {
        this.owner=owner;
        this.url = url;
    }

    @Override
    public void run() {
        HomeFragmentWrapper.callSuperShowNews(owner, url);
    }
}
