/*
 * Backs a news list with an in-memory list of NewsItems that callers either clear or extend. Each
 * change calls notifyDataSetChanged so the list redraws, and getView fills a reused or new
 * NewItemView according to the item's tag.
 */
package com.jalvelio.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.jalvelio.quicknews.view.NewItemView;
import com.jalvelio.quicknews.view.NewItemView_;

import java.util.ArrayList;
import java.util.List;

/** The rows of a news list: three images for items with a tag, else title, digest and one image. */
public class NewsListAdapter extends BaseAdapter {
	protected Context context;
	private final List<NewsItem> items = new ArrayList<NewsItem>();

	public void clear() {
		items.clear();
		notifyDataSetChanged();
	}

	public void addItems(List<NewsItem> list) {
		// Appends after the existing rows, so pages from load-more keep their order.
		items.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public NewsItem getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so ids move when clear and addItems replace the rows.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused after a cast, so every view this adapter hands out must be a
		// NewItemView.
		NewItemView view = convertView == null ? NewItemView_.create(context) : (NewItemView) convertView;
		NewsItem item = items.get(position);
		if (item.getTag() != null) {
			view.bindImageItem(item);
		} else {
			view.bindTopItem(item.getTitle(), item.getSummary(), item.getImageUrl(), item.getLink());
		}
		return view;
	}
}
