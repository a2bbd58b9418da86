/*
 * Forwards list-row taps to the fragment's onItemClick with the raw row position, header rows
 * included, and leaves the header offset to the fragment.
 */
package com.jalvelio.home;

import android.view.View;
import android.widget.AdapterView;

class ListItemClickListener5 implements AdapterView.OnItemClickListener {
    final NewsListFragmentImpl2 fragment;

    ListItemClickListener5(NewsListFragmentImpl2 fragmentImpl2) {
        this.fragment = fragmentImpl2;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        fragment.onItemClick(position);
    }
}
