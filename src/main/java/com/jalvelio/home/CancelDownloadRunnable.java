/*
 * Runnable that first cancels the owner's progress dialog and then calls the owner's installApk.
 */
package com.jalvelio.home;

class CancelDownloadRunnable implements Runnable {
    final NewsFragment2 owner;

    CancelDownloadRunnable(NewsFragment2 owner) {
        this.owner = owner;
    }

    public void run() {
        this.owner.progressDialog.cancel();
        this.owner.installApk();
    }
}
