/*
 * Carries one data string so that HomeFragmentHelper.accessShowData can run with it wherever this
 * runnable is posted.
 */
package com.jalvelio.home;

class ShowDataRunnable implements Runnable {
    final HomeFragmentHelper owner;
    private final String data;

    ShowDataRunnable(HomeFragmentHelper owner, String data) {
        this.owner = owner;
        this.data = data;
    }

    @Override
    public void run() {
        HomeFragmentHelper.accessShowData(owner, data);
    }
}
