/*
 * Dialog button handler that only dismisses the clicked dialog, whichever button was pressed.
 */
package com.jalvelio.home;

import android.content.DialogInterface;

class DismissDialogClickListener implements DialogInterface.OnClickListener {
    final NewsFragment2 owner;

    DismissDialogClickListener(NewsFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
