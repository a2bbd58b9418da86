package com.jalvelio.home;

class SuperCallRunnable implements Runnable {
    final NewsListFragmentImpl2 owner;

    private final String data;

    SuperCallRunnable(NewsListFragmentImpl2 fragment, String s) {
        owner = fragment;
        data = s;
    }

    public void run() {
        owner.superShowList(data);
    }
}
