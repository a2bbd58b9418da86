package com.jalvelio.quicknews.wedget.swiptlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.jalvelio.quicknews.R;

/** A ListView with a load-more footer (layout drop_down_list_footer) that is not selectable. */
public class SwipeListView extends ListView {
	private final View footer;
	private final Button footerButton;
	private boolean loadMoreEnabled = true;

	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		footer = LayoutInflater.from(context).inflate(R.layout.drop_down_list_footer, this, false);
		footerButton = (Button) footer.findViewById(R.id.drop_down_list_footer_button);
		// Added in the constructor, before any adapter is set. It is not selectable, so only its
		// button reacts.
		addFooterView(footer, null, false);
	}

	/** The listener runs when the footer is tapped with rows shown (it pages on from the last); the footer shows it loading till onLoadComplete. */
	public void setOnLoadMoreClickListener(final View.OnClickListener listener) {
		footerButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only header and footer rows means no data, so the tap is dropped and the
				// listener never runs.
				if (getCount() == getHeaderViewsCount() + getFooterViewsCount()) {
					return;
				}
				footerButton.setText(R.string.drop_down_list_footer_loading_text);
				footer.findViewById(R.id.drop_down_list_footer_progress_bar).setVisibility(VISIBLE);
				// The footer already shows loading, so onLoadComplete must follow to reset it.
				listener.onClick(v);
			}
		});
	}

	public void onLoadComplete() {
		footer.findViewById(R.id.drop_down_list_footer_progress_bar).setVisibility(GONE);
		// When disabled, the text reads no-more, and the button stays disabled from
		// setLoadMoreEnabled.
		footerButton.setText(loadMoreEnabled ? R.string.drop_down_list_footer_default_text
				: R.string.drop_down_list_footer_no_more_text);
	}

	/** false when the server has no more: the footer tells so and takes no more taps. */
	public void setLoadMoreEnabled(boolean enabled) {
		loadMoreEnabled = enabled;
		footerButton.setEnabled(enabled);
	}
}
