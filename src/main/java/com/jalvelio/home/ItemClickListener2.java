/*
 * Forwards list item clicks to the fragment's onListItemClick with the raw list position, which
 * still counts header rows; the fragment subtracts them itself.
 */
package com.jalvelio.home;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener2 implements AdapterView.OnItemClickListener {
    final NewsListFragmentImpl fragment;

    ItemClickListener2(NewsListFragmentImpl fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        fragment.onListItemClick(position);
    }
}
