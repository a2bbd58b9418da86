/*
 * Forwards list item clicks to NewsListFragment3.onListItemClick, passing the adapter position
 * unchanged, header rows included.
 */
package com.jalvelio.home;

import android.view.View;
import android.widget.AdapterView;

class ListItemClickListener3 implements AdapterView.OnItemClickListener {
    final NewsListFragment3 owner;

    ListItemClickListener3(NewsListFragment3 fragment) {
        super();
        owner = fragment;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        owner.onListItemClick(position);
    }
}
