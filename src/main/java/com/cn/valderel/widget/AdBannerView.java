/*
 * Builds one banner container that stacks a full-width ViewPager, a corner-badge overlay
 * (BangView) that starts hidden, and a looping two-frame button image on the bottom edge. The
 * overlay's two rows and close image, and the button image, get click listeners that are each
 * built with this view. Static accessors expose the private fields of a given instance. Making the
 * view visible registers a global layout listener, and dimiss hides the pager and overlay while
 * giving the button a new click listener.
 */
package com.cn.valderel.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.telrolia.adload.AboutPlatformClickListener;
import com.cn.telrolia.adload.AnimationImageClickListener;
import com.cn.telrolia.adload.BangCloseClickListener;
import com.cn.telrolia.adload.BannerGlobalLayoutListener;
import com.cn.telrolia.adload.CancelAdClickListener;
import com.cn.telrolia.adload.DismissedImageClickListener;
import com.cn.valderel.tools.ReadAssert;

/**
 * 自定义AdView类，用于把广告图，闪屏按钮，属性等放到同一个View里面
 * 这里是自定布局
 * 
 */
public class AdBannerView extends RelativeLayout {
	/**
	 * Kept for building the child views and returned by contextOf.
	 */
	private Context context;
	private ViewPager viewPager;
	private BangView bangView;
	private ImageView animationImage;
	private AnimationDrawable animation;

	public static Context contextOf(AdBannerView adBannerView) {
		return adBannerView.context;
	}

	public static ImageView animationImageOf(AdBannerView adBannerView) {
		return adBannerView.animationImage;
	}

	public static ViewPager viewPagerOf(AdBannerView adBannerView) {
		return adBannerView.viewPager;
	}

	public static BangView bangViewOf(AdBannerView adBannerView) {
		return adBannerView.bangView;
	}

	/**
	 * The order of addView calls sets the stacking: RelativeLayout draws later children on top, so
	 * the button image lies over the overlay, which lies over the pager.
	 */
	public AdBannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		// 添加viewpage
		this.viewPager = new ViewPager(this.context);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		this.viewPager.setLayoutParams(layoutParams);
		this.addView(this.viewPager, layoutParams);

		// 添加角标按钮View
		this.bangView = new BangView(this.context);
		RelativeLayout cancelRelativeLayout = this.bangView.getCancelRelativeLayout();
		RelativeLayout telroliaRelativeLayout = this.bangView.getTelroliaRelativeLayout();
		TextView telroliaTextView = this.bangView.getTelroliaTextView();
		TextView cancelTextView = this.bangView.getCancelTextView();
		ImageView x = this.bangView.getImageView();
		telroliaTextView.setText("关于示例广告平台");
		cancelTextView.setText("取消广告");
		telroliaRelativeLayout.setOnClickListener(new AboutPlatformClickListener(this));
		cancelRelativeLayout.setOnClickListener(new CancelAdClickListener(this));
		x.setOnClickListener(new BangCloseClickListener(this));
		// The overlay is added GONE, so only the pager and the button image show at first.
		this.bangView.setVisibility(View.GONE);
		this.addView(this.bangView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

		// 添加闪屏按钮
		this.animationImage = new ImageView(this.context);
		this.animation = new AnimationDrawable();
		// Not one-shot, so the two 2000 ms frames repeat in a 4-second loop.
		this.animation.setOneShot(false);
		Drawable img1 = ReadAssert.getInstance(this.context).getDrawable("animation_x_telrolia_sdk.png");
		Drawable img2 = ReadAssert.getInstance(this.context).getDrawable("animation_bang_telrolia_sdk.png");
		this.animation.addFrame(img1, 2000);
		this.animation.addFrame(img2, 2000);
		this.animationImage.setImageDrawable(animation);
		// The animation starts here in the constructor and runs until clear() stops it.
		this.animation.start();
		this.animationImage.setVisibility(View.VISIBLE);
		// The button starts as a fixed 30×30 px square at the bottom edge, until
		// resizeAnimationImage replaces its size.
		RelativeLayout.LayoutParams animationRelativeLayout = new RelativeLayout.LayoutParams(30, 30);
		animationRelativeLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		this.animationImage.setOnClickListener(new AnimationImageClickListener(this));
		this.addView(this.animationImage, animationRelativeLayout);
	}

	public AdBannerView(Context context) {
		this(context, null);
	}

	public ViewPager getViewPager() {
		return this.viewPager;
	}

	/**
	 * Stops the button's animation.
	 */
	public void clear() {
		this.animation.stop();
	}

	@Override
	public void setVisibility(int visibility) {
		if (visibility == View.VISIBLE) {
			ViewTreeObserver vto = this.getViewTreeObserver();
			// A new listener is added on every call with VISIBLE, and it is registered before
			// super changes the visibility.
			vto.addOnGlobalLayoutListener(new BannerGlobalLayoutListener(this));
		}
		super.setVisibility(visibility);
	}

	public static void resizeAnimationImage(AdBannerView adBannerView, int width) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) adBannerView.animationImage.getLayoutParams();
		// Both sides are a quarter of the width, with integer division: a width of 120 gives
		// 30×30, and 130 gives 32×32.
		params.width = width / 4;
		params.height = width / 4;
		// The params are set again so that the new size takes effect.
		adBannerView.animationImage.setLayoutParams(params);
	}

	public void dimiss() {
		this.bangView.setVisibility(View.GONE);
		this.viewPager.setVisibility(View.GONE);
		this.animationImage.setVisibility(View.VISIBLE);
		// Replacing the listener sends later taps to DismissedImageClickListener instead of
		// AnimationImageClickListener.
		this.animationImage.setOnClickListener(new DismissedImageClickListener(this));
	}
	
}
