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
  public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    this.owner.onItemClick(paramInt);
  }
}
