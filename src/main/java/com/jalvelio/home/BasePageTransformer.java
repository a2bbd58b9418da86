package com.jalvelio.home;

import android.view.View;

/** Base of the banner page transformers: each moves or scales a page by its position. */
public abstract class BasePageTransformer {

	protected abstract void transformPage(View page, float position);

	/** @return a value from min (fraction 0) to 1 (fraction 1) */
	protected float interpolate(float fraction, float min) {
		// Example: min 0.8 at fraction 0.5 gives 0.9.
		return min + (1f - min) * fraction;
	}
}
