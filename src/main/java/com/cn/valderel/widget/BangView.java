/*
 * Builds its children in code. A translucent black backdrop holds a vertical stack of two rows,
 * each a RelativeLayout with a white TextView, plus a 40 by 40 red close button at the right. The
 * rows' texts are left empty here and are set through the getters.
 */
package com.cn.valderel.widget;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/** Banner corner overlay: "about" and "cancel ad" rows and a close button. */
public class BangView extends RelativeLayout {
	private RelativeLayout telroliaRelativeLayout;
	private RelativeLayout cancelRelativeLayout;
	private TextView telroliaTextView;
	private TextView cancelTextView;
	private ImageView imageView;

	public BangView(Context context) {
		super(context);
		// 0xCC000000 is black at alpha 0xCC, which is 204 out of 255, about 80% opaque.
		setBackgroundColor(0xCC000000);
		LinearLayout rows = new LinearLayout(context);
		rows.setOrientation(LinearLayout.VERTICAL);
		telroliaRelativeLayout = new RelativeLayout(context);
		telroliaTextView = new TextView(context);
		telroliaTextView.setTextColor(Color.WHITE);
		telroliaRelativeLayout.addView(telroliaTextView);
		cancelRelativeLayout = new RelativeLayout(context);
		cancelTextView = new TextView(context);
		cancelTextView.setTextColor(Color.WHITE);
		cancelRelativeLayout.addView(cancelTextView);
		rows.addView(telroliaRelativeLayout);
		rows.addView(cancelRelativeLayout);
		// The rows go in before the close button, so the button draws above them where they
		// overlap.
		addView(rows);
		imageView = new ImageView(context);
		imageView.setBackgroundColor(Color.RED);
		// These are raw pixels, not dp; with only ALIGN_PARENT_RIGHT and no vertical rule,
		// RelativeLayout places the button at the top.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(40, 40);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		addView(imageView, params);
	}

	public RelativeLayout getTelroliaRelativeLayout() { return telroliaRelativeLayout; }
	public RelativeLayout getCancelRelativeLayout() { return cancelRelativeLayout; }
	public TextView getTelroliaTextView() { return telroliaTextView; }
	public TextView getCancelTextView() { return cancelTextView; }
	public ImageView getImageView() { return imageView; }
}
