/*
 * Passes list row taps on to MainFragment.onItemClicked, handing over the raw list position, which
 * still counts any header rows.
 */
package com.jalvelio.home;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final MainFragment fragment;

    ItemClickListener(MainFragment mainFragment) {
        this.fragment = mainFragment;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        fragment.onItemClicked(position);
    }
}
