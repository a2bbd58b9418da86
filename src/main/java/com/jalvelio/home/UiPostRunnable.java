/*
 * Posted to the main-thread handler by ViewBoundNewsFragment.showList, so running it calls the
 * base-class showList with the response body on the main thread.
 */
package com.jalvelio.home;

class UiPostRunnable implements Runnable {

    private final String responseBody;

    final ViewBoundNewsFragment fragment;

    UiPostRunnable(ViewBoundNewsFragment fragment, String responseBody) {
        this.fragment = fragment;
        this.responseBody = responseBody;
    }

    @Override
    public void run() {
        ViewBoundNewsFragment.callSuperShowList(this.fragment, this.responseBody);
    }
}
