/*
 * Item-click callback that drops the parent, view and row id and passes only the position to the
 * banner fragment's onItemClick.
 */
package com.jalvelio.home;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener5 implements AdapterView.OnItemClickListener
{
  final BannerFragmentInjected owner;
  
  ItemClickListener5(BannerFragmentInjected fragment)
  {
    this.owner = fragment;
  }
  
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    this.owner.onItemClick(position);
  }
}
