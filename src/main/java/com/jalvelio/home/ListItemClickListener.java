/*
 * Forwards a list row tap to HomeFragmentHelper.onItemClicked with only the row position; the
 * tapped view and the row id are dropped.
 */
package com.jalvelio.home;

import android.view.View;
import android.widget.AdapterView;

class ListItemClickListener implements AdapterView.OnItemClickListener {
    final HomeFragmentHelper owner;

    ListItemClickListener(HomeFragmentHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        owner.onItemClicked(position);
    }
}
