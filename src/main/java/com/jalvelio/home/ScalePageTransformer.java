/*
 * Scales each pager page about its centre and shifts it sideways: left pages move out by their
 * full offset, right pages back by a quarter.
 */
package com.jalvelio.home;

import android.view.View;

public class ScalePageTransformer
        extends BasePageTransformer
{
    @Override
    protected void transformPage(View page, float position)
    {
        float height = page.getHeight();
        float width = page.getWidth();
        // Left pages use fraction 1.
        float fraction = position < 0.0F ? 1.0F : Math.abs(1.0F - position);
        float scale = interpolate(fraction, 0.5F);
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setPivotX(0.5F * width);
        page.setPivotY(0.5F * height);
        page.setTranslationX(position < 0.0F ? width * position : width * -position * 0.25F);
    }
}
