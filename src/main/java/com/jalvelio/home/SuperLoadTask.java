package com.jalvelio.home;

class SuperLoadTask implements Runnable {
    private final String url;
    final NewsListFragmentImpl fragment;

    SuperLoadTask(NewsListFragmentImpl fragment, String url) {
        this.fragment = fragment;
        this.url = url;
    }
    @Override
    public void run() {
        fragment.superShowList(url);
    }
}
