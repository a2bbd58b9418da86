/*
 * Runnable that passes one JSON string to the owning fragment's superShowList when run.
 */
package com.jalvelio.home;

class SuperCallRunnable implements Runnable {
    final NewsListFragmentImpl2 owner;

    private final String json;

    SuperCallRunnable(NewsListFragmentImpl2 fragment, String json) {
        owner = fragment;
        this.json = json;
    }

    public void run() {
        owner.superShowList(json);
    }
}
