/*
 * Wraps a result string so it can be posted to the main looper and passed to
 * MainFragment.callSuperShowNews there.
 */
package com.jalvelio.home;

class ShowMessageRunnable implements Runnable {
    final MainFragment fragment;
    private final String result;

    ShowMessageRunnable(MainFragment mainFragment, String result) {
        this.fragment = mainFragment;
        this.result = result;
    }

    @Override
    public void run() {
        fragment.callSuperShowNews(result);
    }
}
