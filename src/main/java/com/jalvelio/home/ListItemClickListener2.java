/*
 * Forwards a list row tap to HomeFragmentWrapper.onItemClick with only the position; the view and
 * row id are ignored.
 */
package com.jalvelio.home;

import android.view.View;
import android.widget.AdapterView;

class ListItemClickListener2 implements AdapterView.OnItemClickListener {
    final HomeFragmentWrapper owner;

    ListItemClickListener2(final HomeFragmentWrapper owner) {
        this.owner=owner;
    }

    @Override
    public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
        owner.onItemClick(position);
    }
}
