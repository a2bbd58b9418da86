/*
 * Forwards list item clicks to the fragment's onItemClicked, passing only the raw list position;
 * the parent view, clicked view and row id are ignored.
 */
package com.jalvelio.home;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener3 implements AdapterView.OnItemClickListener {

    final ViewBoundNewsFragment fragment;

    ItemClickListener3(ViewBoundNewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        this.fragment.onItemClicked(position);
    }
}
