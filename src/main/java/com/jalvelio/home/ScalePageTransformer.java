package com.jalvelio.home;

import android.view.View;

public class ScalePageTransformer
        extends BasePageTransformer
{
    public ScalePageTransformer()
    {
    }

    @Override
    protected void transformPage(View paramView, float paramFloat)
    {
        float f3 = paramView.getHeight();
        float f2 = paramView.getWidth();
        float f1 = paramFloat < 0.0F ? 1.0F : Math.abs(1.0F - paramFloat);
        float scale = interpolate(f1, 0.5F);
        paramView.setScaleX(scale);
        paramView.setScaleY(scale);
        paramView.setPivotX(0.5F * f2);
        paramView.setPivotY(0.5F * f3);
        paramView.setTranslationX(paramFloat < 0.0F ? f2 * paramFloat : f2 * -paramFloat * 0.25F);
    }
}
