/*
 * Forwards a list row tap to the owning tab fragment's onItemClicked, passing only the row
 * position and ignoring the clicked view and row id.
 */
package com.jalvelio.home;

import android.view.View;
import android.widget.AdapterView;

class TabListItemClickListener implements AdapterView.OnItemClickListener {
    final TabNewsListFragment owner;

    TabListItemClickListener(TabNewsListFragment owner) {
        this.owner = owner;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.owner.onItemClicked(position);
    }
}
