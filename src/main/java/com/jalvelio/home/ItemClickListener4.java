/*
 * Forwards list taps to the fragment's onItemClick with the raw position, headers included. The
 * fragment handles the header offset.
 */
package com.jalvelio.home;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener4
    implements AdapterView.OnItemClickListener
{

    final HomeFragmentGenerated fragment ;

    ItemClickListener4(HomeFragmentGenerated fragment) {

        this.fragment = fragment ;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

            fragment.onItemClick(position) ;


    }
}
