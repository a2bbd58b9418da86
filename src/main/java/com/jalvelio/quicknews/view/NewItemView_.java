/*
 * Inflates item_new into the row and assigns each annotated view field by id. create builds the
 * view, whose constructor registers it with its own notifier, and then calls onFinishInflate. That
 * call inflates the layout once and makes the notifier call onViewChanged with this view's
 * lookups.
 */
package com.jalvelio.quicknews.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvelio.quicknews.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NewItemView_ extends NewItemView
	implements OnViewChangedListener {

	private boolean hasInflated = false;

	private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

	public NewItemView_(Context context) {
		super(context);
		registerNotifier();
	}

	public static NewItemView create(Context context) {
		NewItemView_ instance = new NewItemView_(context);
		instance.onFinishInflate();
		return instance;
	}

	@Override
	public void onFinishInflate() {
		// The flag keeps a second onFinishInflate call from inflating the layout again.
		if (! hasInflated) {
			hasInflated = true;
			inflate(getContext(), R.layout.item_new, this);
			notifier.notifyViewChanged(this::findViewById);
		}
		super.onFinishInflate();
	}

	private void registerNotifier() {
		// The notifier is swapped in only for the registration call and the earlier one is then
		// restored, so this view registers with its own notifier and the shared slot is left as it
		// was.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		image0 = ((ImageView) hasViews.findViewById(R.id.item_image_0));
		titleView = ((TextView) hasViews.findViewById(R.id.item_title));
		topLayout = ((RelativeLayout) hasViews.findViewById(R.id.article_top_layout));
		image1 = ((ImageView) hasViews.findViewById(R.id.item_image_1));
		imageLayout = ((LinearLayout) hasViews.findViewById(R.id.layout_image));
		image2 = ((ImageView) hasViews.findViewById(R.id.item_image_2));
		contentView = ((TextView) hasViews.findViewById(R.id.item_content));
		coverImage = ((ImageView) hasViews.findViewById(R.id.left_image));
		abstractView = ((TextView) hasViews.findViewById(R.id.item_abstract));
	}

}
