/*
 * A news list row with two layouts that are shown one at a time: a top block with title, summary
 * and an optional cover image, and an image block with a title and three pictures. The view fields
 * are filled in by NewItemView_ after inflation, so instances come from NewItemView_.create and
 * the bind methods run only after that. Each bind call shows its own block and hides the other, so
 * a reused row can switch modes.
 */
package com.jalvelio.quicknews.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvelio.quicknews.R;
import com.jalvelio.home.ImageOptions;
import com.jalvelio.home.NewsItem;

import java.util.List;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.xutils.x;

@EViewGroup(R.layout.item_new)
public class NewItemView extends LinearLayout {

	private Context context;

	@ViewById(R.id.left_image)
	protected ImageView coverImage;

	// ------------------------以下为独立显示图片部分-----------------------------------

	@ViewById(R.id.item_title)
	protected TextView titleView;

	@ViewById(R.id.item_content)
	protected TextView contentView;

	@ViewById(R.id.article_top_layout)
	protected RelativeLayout topLayout;

	// -------------------------以下为组图部分--------------------------------
	@ViewById(R.id.layout_image)
	protected LinearLayout imageLayout;

	@ViewById(R.id.item_image_0)
	protected ImageView image0;

	@ViewById(R.id.item_image_1)
	protected ImageView image1;

	@ViewById(R.id.item_image_2)
	protected ImageView image2;

	@ViewById(R.id.item_abstract)
	protected TextView abstractView;

	public NewItemView(Context context) {
		super(context);

		this.context = context;
	}

	/**
	 * @param title
	 *            主标题
	 * @param content
	 *            摘要
	 * @param imgUrl
	 *            显示图片的内容，可以为空
	 */

	public void bindTopItem(String title, String content, String imgUrl,
			String url) {

		topLayout.setVisibility(View.VISIBLE);
		imageLayout.setVisibility(View.GONE);
		titleView.setText(title);
		contentView.setText(content);
		// Only the exact empty string hides the cover; any other value is loaded into it with the
		// default image options.
		if(!"".equals(imgUrl)){
			coverImage.setVisibility(View.VISIBLE);
			x.image().bind(coverImage, imgUrl,ImageOptions.defaultOptions());
			}else{
			coverImage.setVisibility(View.GONE);
		}
	
	}
	public void bindImageItem(NewsItem item) {
		imageLayout.setVisibility(View.VISIBLE);
		topLayout.setVisibility(View.GONE);

		abstractView.setText(item.getTitle());
		// The tag has to hold at least three URLs, as NewListJson builds for items with two
		// extras; with fewer, get throws.
		List<String> tags = item.getTag().getTags();
		
		x.image().bind(image0, tags.get(0),ImageOptions.defaultOptions());
		x.image().bind(image1, tags.get(1),ImageOptions.defaultOptions());
		x.image().bind(image2, tags.get(2),ImageOptions.defaultOptions());

	}

	
}
