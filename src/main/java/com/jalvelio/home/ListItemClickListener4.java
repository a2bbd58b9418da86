/*
 * Forwards a list row tap to the owning fragment's onListItemClick, passing only the row position
 * and ignoring the clicked view and row id.
 */
package com.jalvelio.home;

import android.view.View;
import android.widget.AdapterView;

class ListItemClickListener4 implements AdapterView.OnItemClickListener {
    final NewsListFragment4 owner;

    ListItemClickListener4(NewsListFragment4 owner) {
        this.owner = owner;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.owner.onListItemClick(position);
    }
}
