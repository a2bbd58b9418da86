/*
 * Dialog button handler that blanks the owner's progress dialog title and message, then starts
 * downloading from the package URL the owner has stored.
 */
package com.jalvelio.home;

import android.content.DialogInterface;

class ClearDialogClickListener implements DialogInterface.OnClickListener {
    final NewsFragment2 owner;

    ClearDialogClickListener(NewsFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.owner.progressDialog.setTitle("");
        this.owner.progressDialog.setMessage("");
        this.owner.downloadApk(this.owner.apkUrl);
    }
}
