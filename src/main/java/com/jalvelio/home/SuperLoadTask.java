/*
 * Main-thread runnable that passes its stored JSON to the fragment's base showList, bypassing the
 * override that posted it.
 */
package com.jalvelio.home;

class SuperLoadTask implements Runnable {
    private final String json;
    final NewsListFragmentImpl fragment;

    SuperLoadTask(NewsListFragmentImpl fragment, String json) {
        this.fragment = fragment;
        this.json = json;
    }
    @Override
    public void run() {
        fragment.superShowList(json);
    }
}
