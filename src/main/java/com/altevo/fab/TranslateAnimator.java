/*
 * Slides a view 80dp to the left to open and back to where it started to close, as two guarded
 * 500ms animations of its x property. openMenu records the view's x each time it opens, so
 * closeMenu returns it to that spot. The menuOpen and animating flags make each call a no-op
 * unless the other state has fully settled. Only the close has an end callback.
 */
package com.altevo.fab;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;

public class TranslateAnimator {

	private boolean menuOpen, animating;
	private final String xProperty = "x";
	private View animatedView, secondView;
	private float originalX;
	private Context context;
	private MenuCloseListener menuCloseListener;

	public TranslateAnimator(Context context, View animatedView,
			View secondView) {
		this.animatedView = animatedView;
		this.secondView = secondView;
		this.context = context;
	}

	public void setMenuCloseListener(MenuCloseListener listener) {
		menuCloseListener = listener;
	}

	public static abstract class MenuCloseListener {
		public abstract void onMenuClose();
	}

	public void openMenu() {
		// Ignored while open or animating; menuOpen turns true only once the slide ends.
		if (!menuOpen && !animating) {
			animating = true;
			// Captured before moving so closeMenu can restore it.
			originalX = animatedView.getX();
			ObjectAnimator translateAnim = ObjectAnimator.ofFloat(animatedView,
					xProperty, originalX - Utility.dpToPx(context, 80));
			translateAnim.setInterpolator(new OvershootInterpolator());
			translateAnim.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					menuOpen = true;
					animating = false;
				}
			});

			translateAnim.setDuration(500);
			translateAnim.start();
		}
	}

	public void closeMenu() {
		if (menuOpen && !animating) {
			animating = true;
			ObjectAnimator translateAnim = ObjectAnimator.ofFloat(animatedView,
					xProperty, originalX);
			// The anticipate curve first moves slightly left before sliding right.
			translateAnim.setInterpolator(new AnticipateInterpolator());
			translateAnim.setDuration(500);
			translateAnim.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					// The listener runs before the flags reset, so inside it getIsMenuOpen still
					// returns true and a call to openMenu is ignored.
					if (menuCloseListener != null)
						menuCloseListener.onMenuClose();
					menuOpen = false;
					animating = false;
				}
			});
			translateAnim.start();
		}
	}

	public boolean getIsMenuOpen() {
		return menuOpen;
	}

}
