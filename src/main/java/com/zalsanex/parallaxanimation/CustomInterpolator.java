/*
 * Maps progress through two mirrored cubic halves; for example, 0.25 gives 0.0625 and 0.75 gives
 * 0.9375.
 */
package com.zalsanex.parallaxanimation;

import android.view.animation.Interpolator;

public class CustomInterpolator implements Interpolator {
    
	//cubic ease_in_out curve
    @Override
    public float getInterpolation(float t) {
        t*=2;
        return t < 1 
                ? (float) (0.5 * Math.pow(t,3))
                : (float) (0.5 * (Math.pow((t - 2), 3) + 2));
    }
}
