package com.jalvelio.home;

import android.view.View;

public class ZoomOutPageTransformer extends BasePageTransformer {


    /**
     * Scales the page horizontally, pivoting on its left edge when {@code position}
     * is negative and on its right edge otherwise.
     *
     * @param page     page to transform
     * @param position current page position
     */
    @Override
    protected void transformPage(View page, float position) {

        page.setPivotX(position < 0 ? 0 : page.getWidth());
        page.setScaleX(position < 0 ? 1f + position : 1f - position);

    }

}
