/*
 * Slides each view in the list up from the bottom edge of the default display to the y position it
 * has when the call is made. Start delays and durations are chosen by index so the views arrive
 * one after another. Each view gets its own AnimatorSet, started at once.
 */
package com.zalsanex.parallaxanimation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;

public class ParallaxAnimator {
	public static void animateViews(final Context context, final ArrayList<View> viewsToBeAnimated) {

		final ArrayList<Float> originalYPositions = new ArrayList<Float>();
		for (int i = 0; i < viewsToBeAnimated.size(); i++) {
			
			final View view = viewsToBeAnimated.get(i);
			originalYPositions.add(view.getY());

			AnimatorSet set = new AnimatorSet();
			ObjectAnimator transY = ObjectAnimator.ofFloat(view, "y", getDeviceDim(context).y, originalYPositions.get(i));
			ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 1f, 1f);
			transY.setInterpolator(new DecelerateInterpolator());
			transY.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationStart(Animator animation) {
					view.setAlpha(1f);
				}
			});
			set.playTogether(transY, alpha);
			// The second- and third-last views use a steeper delay step and the last view a fixed
			// 1100 ms; with five views, the delays are 300, 560, 660, 720 and 1100 ms.
			if (i == viewsToBeAnimated.size() - 2 || i == viewsToBeAnimated.size() - 3) {

				set.setStartDelay((i + 1) * (300 - (i * 40)));
				set.setDuration(800);
			} else if (i == viewsToBeAnimated.size() - 1) {

				set.setStartDelay(1100);
				set.setDuration(900);
			} else {

				set.setStartDelay((i + 1) * (300 - (i * 20)));
				set.setDuration(700);

			}
			set.start();
		}

	}

	public static Point getDeviceDim(Context context) {
		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		return size;

	}
}
