package com.jalvelio.home;

class SuperCallRunnable implements Runnable {
    final NewsListFragmentImpl owner;

    private final String data;

    SuperCallRunnable(NewsListFragmentImpl fragment, String s) {
        owner = fragment;
        data = s;
    }

    public void run() {
        NewsListFragmentImpl.accessShowData(owner, data);
    }
}
