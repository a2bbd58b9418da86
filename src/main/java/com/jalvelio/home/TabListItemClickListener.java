package com.jalvelio.home;

import android.view.View;
import android.widget.AdapterView;

class TabListItemClickListener implements AdapterView.OnItemClickListener {
    final TabNewsListFragment owner;

    TabListItemClickListener(TabNewsListFragment owner) {
        this.owner = owner;
    }

    public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int position, long paramLong) {
        this.owner.onItemClicked(position);
    }
}
