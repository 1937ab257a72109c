/*
 * Builds a corner menu button: a 320dp container pinned to the bottom-right of a RelativeLayout
 * parent and pushed 120dp past both edges, holding a round colored background, a center icon and
 * the FloatingButtonMenus items given to addSubMenus. openMenu grows the background, cross-fades
 * the icon and flies each item out along an arc. The closeMenu variants and resetMenu shrink the
 * background, may blend to a new color and icon, and pull the items back to the center. The flags
 * menuOpen and animating, shared by all these animations, make openMenu and closeMenu ignore calls
 * while a sequence runs, and the last item's animation end clears them and fires the open or close
 * listener. Icon taps go only to the FabClickListener, so opening and closing is left to the
 * caller.
 */
package com.altevo.fab;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;

import java.util.ArrayList;

public class FloatingActionButton extends FrameLayout implements View.OnClickListener {

	private Context context;
	private RelativeLayout.LayoutParams containerParams;

	private RoundRectDrawable backgroundDrawable;

	private View backgroundView;
	private ImageView fabIcon;

	private FrameLayout.LayoutParams backgroundParams;
	private FrameLayout.LayoutParams iconParams;

	private final String scaleXProperty = "scaleX";
	private final String scaleYProperty = "scaleY";
	private final String rotationProperty = "rotation";
	private final String xProperty = "x";
	private final String yProperty = "y";

	/**
	 * Top-left position the items return to when closing; computed lazily on the first open or
	 * close while it is still 0, from this view's width and the first item's width.
	 */
	private static float menuCenterX;
	private static float menuCenterY;

	/**
	 * Set as soon as the first item's open animation starts, but cleared only when the last item's
	 * close animation ends.
	 */
	private boolean menuOpen;
	/**
	 * True from the start of an item animation until the last item's animation ends; guards
	 * openMenu and closeMenu against overlapping sequences.
	 */
	private boolean animating;

	/**
	 * Target position of the item currently being sent out, overwritten for each item.
	 */
	private float curveX;
	private float curveY;

	/**
	 * Color the background shows now; targetColor is what a running blend moves toward, and it
	 * becomes currentColor when the blend ends.
	 */
	private int currentColor;
	private int targetColor;
	/**
	 * Resource id shown by fabIcon, so transitionIcon knows which drawable to fade from.
	 */
	private int iconResId;

	private ArrayList<FloatingButtonMenus> subMenus;

	private MenuOpenAnimationCompleteListener menuOpenListener;
	private MenuCloseAnimationCompleteListener menuCloseListener;
	private FabClickListener fabClickListener;

	public FloatingActionButton(Context context) {
		super(context);
		init(context);
	}

	public FloatingActionButton(Context context, int color) {
		super(context);
		// Assigned before init because init builds the background drawable from currentColor; the
		// other constructors leave it 0.
		currentColor = color;
		init(context);
	}

	public FloatingActionButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public FloatingActionButton(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		this.context = context;

		// 320dp square anchored bottom-right with -120dp right and bottom margins, so its center
		// sits 40dp (160 - 120) inside each of the parent's edges and part of the container lies
		// past the corner.
		containerParams = new RelativeLayout.LayoutParams(
				Utility.dpToPx(context, 320), Utility.dpToPx(context, 320));
		containerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		containerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		containerParams.setMargins(0, 0, Utility.dpToPx(context, -120),
				Utility.dpToPx(context, -120));
		setLayoutParams(containerParams);

		backgroundView = new View(context);
		backgroundParams = new FrameLayout.LayoutParams(
				Utility.dpToPx(context, 290), Utility.dpToPx(context, 290));
		backgroundParams.gravity = Gravity.CENTER;
		backgroundView.setLayoutParams(backgroundParams);
		addView(backgroundView);

		// The background starts collapsed at 15% scale; expandBackground grows it to 1 and
		// shrinkBackground returns it to this same 0.15.
		backgroundView.setScaleX(0.15f);
		backgroundView.setScaleY(0.15f);

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			// The corner radius is the container height in pixels, larger than half the 290dp
			// background.
			backgroundView.setBackgroundDrawable(new RoundRectDrawable(
					currentColor, containerParams.height));
		} else {
			backgroundView.setBackground(new RoundRectDrawable(currentColor,
					containerParams.height));
		}
		iconParams = new FrameLayout.LayoutParams(
				Utility.dpToPx(context, 62), Utility.dpToPx(context, 62));
		iconParams.gravity = Gravity.CENTER;
		fabIcon = new ImageView(context);
		// The icon takes the taps and sends them to onClick; duplicating the parent's state lets
		// it show the container's pressed state.
		fabIcon.setClickable(true);
		fabIcon.setLayoutParams(iconParams);
		fabIcon.setDuplicateParentStateEnabled(true);
		fabIcon.setScaleType(ScaleType.CENTER_INSIDE);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			fabIcon.setImageResource(android.R.drawable.ic_menu_add);
			iconResId = android.R.drawable.ic_menu_add;
		} else {
			fabIcon.setImageResource(android.R.drawable.ic_menu_add);
			iconResId = android.R.drawable.ic_menu_add;

		}
		addView(fabIcon);
		fabIcon.setOnClickListener(this);
	}

	/**
	 * Swaps the icon at once and records its id so the next transitionIcon fades from it.
	 */
	public void setBackgroundForFab(int id) {
		fabIcon.setImageResource(id);
		iconResId = id;
	}

	public boolean isMenuOpen() {
		return menuOpen;
	}

	/**
	 * Keeps the list for the animation methods and adds each item as a child; must be called with
	 * at least one item before openMenu or closeMenu, which index the list and read item 0.
	 */
	public void addSubMenus(ArrayList<FloatingButtonMenus> subMenus) {
		this.subMenus = subMenus;
		addSubMenuViews(subMenus);
	}

	private void addSubMenuViews(ArrayList<FloatingButtonMenus> subMenus) {
		for (int i = 0; i < subMenus.size(); i++) {
			if (subMenus.get(i) != null) {
				// Items stay unclickable while collapsed; animateViewsToCurve enables them.
				subMenus.get(i).setClickable(false);
			}
			addView(subMenus.get(i));
		}
		// Raises the icon above the items just added so it draws over them and keeps receiving
		// touches at the center.
		fabIcon.bringToFront();
	}

	/**
	 * Cross-fades from the current icon to resId over 400ms, the same length as the item
	 * animations; an unchanged id does nothing.
	 */
	private void transitionIcon(int resId) {
		if (iconResId != resId) {
			Drawable[] drawables = new Drawable[2];
			// From LOLLIPOP_MR1 on, uses the theme-taking getDrawable overload, passing no theme.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
				drawables[0] = context.getResources().getDrawable(iconResId);
				drawables[1] = context.getResources().getDrawable(resId);
			} else {
				drawables[0] = context.getResources().getDrawable(iconResId,
						null);
				drawables[1] = context.getResources().getDrawable(resId, null);
			}
			// Updated before the fade starts so a later call fades from this icon.
			iconResId = resId;
			TransitionDrawable drawable = new TransitionDrawable(drawables);
			drawable.setCrossFadeEnabled(true);
			fabIcon.setImageDrawable(drawable);
			drawable.startTransition(400);
		}
	}

	@Override
	public void onClick(View v) {
		// Only forwards the tap; it does not open or close the menu.
		if (fabClickListener != null)
			fabClickListener.onFabClick();
	}

	/**
	 * Callbacks are abstract classes, so callers supply a subclass rather than a lambda.
	 */
	public abstract static class MenuOpenAnimationCompleteListener {
		public abstract void onMenuOpen();
	}

	public abstract static class MenuCloseAnimationCompleteListener {
		public abstract void onMenuClose();
	}

	public abstract static class FabClickListener {
		public abstract void onFabClick();
	}

	/**
	 * Shrinks and collapses with no color or icon change; ignored unless open and idle.
	 */
	public void closeMenu() {
		if (menuOpen && !animating) {
			shrinkBackground();
			for (int i = 0; i < subMenus.size(); i++) {
				animateViewsToCenter(i, subMenus.get(i));
			}
		}
	}

	/**
	 * Also blends the background to color over 400ms.
	 */
	public void closeMenu(int color) {
		if (menuOpen && !animating) {
			targetColor = color;
			animateBackgroundColor();
			shrinkBackground();
			for (int i = 0; i < subMenus.size(); i++) {
				animateViewsToCenter(i, subMenus.get(i));
			}
		}
	}

	/**
	 * Same steps as closeMenu(color, resId) but without checking menuOpen or animating, so it also
	 * applies when the menu is already closed or moving.
	 */
	public void resetMenu(int color, int resId) {
		targetColor = color;
		animateBackgroundColor();
		shrinkBackground();
		transitionIcon(resId);
		for (int i = 0; i < subMenus.size(); i++) {
			animateViewsToCenter(i, subMenus.get(i));
		}
	}

	public void closeMenu(int color, int resId) {
		if (menuOpen && !animating) {
			targetColor = color;
			animateBackgroundColor();
			shrinkBackground();
			transitionIcon(resId);
			for (int i = 0; i < subMenus.size(); i++) {
				animateViewsToCenter(i, subMenus.get(i));
			}
		}
	}

	public void openMenu(int resId) {
		// Ignored unless closed and idle; the view must be laid out so the widths below are real.
		if (!menuOpen && !animating) {
			if (menuCenterX == 0) {
				// Example: a 640px container and an 80px item give 640/2 - 80/2 = 280, the
				// position that centers the item; integer division drops any half pixel.
				menuCenterX = getWidth() / 2 - subMenus.get(0)
						.getWidth() / 2;
				menuCenterY = getWidth() / 2 - subMenus.get(0)
						.getWidth() / 2;
			}
			expandBackground();
			transitionIcon(resId);
			for (int i = 0; i < subMenus.size(); i++) {
				animateViewsToCurve(i, subMenus.get(i));
			}
		}
	}

	private void animateBackgroundColor() {
		// Drives a 0-to-1 fraction over 400ms and repaints the background with the blend of
		// currentColor and targetColor on each frame.
		ValueAnimator colorAnim = ValueAnimator.ofFloat(0, 1);
		colorAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float fraction = animation.getAnimatedFraction();
				int color = blendColors(currentColor, targetColor, fraction);
				// The drawable is looked up on the first frame and cached.
				if (backgroundDrawable == null)
					backgroundDrawable = ((RoundRectDrawable) backgroundView
							.getBackground());
				backgroundDrawable.setColor(color);

			}
		});
		colorAnim.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// The finished color becomes the start point for the next blend.
				currentColor = targetColor;
			}
		});
		colorAnim.setDuration(400).start();
	}

	// Linear interpolation of the RGB channels from color1 to color2
	private int blendColors(int color1, int color2, float ratio) {
		// Each channel is truncated to int and alpha is dropped, since Color.rgb returns an opaque
		// color; for ratio 0.25, a red of 0 going to 200 gives 200*0.25 + 0*0.75 = 50.
		final float inverseRatio = 1f - ratio;
		float r = (Color.red(color2) * ratio) + (Color.red(color1)
				* inverseRatio);
		float g = (Color.green(color2) * ratio) + (Color.green(color1)
				* inverseRatio);
		float b = (Color.blue(color2) * ratio) + (Color.blue(color1)
				* inverseRatio);
		return Color.rgb((int) r, (int) g, (int) b);
	}

	/**
	 * Sends one item to a point 100dp from the icon center while spinning it from -720 to 720
	 * degrees and scaling it to full size, with an overshoot; a null item is skipped.
	 */
	public void animateViewsToCurve(int index, FloatingButtonMenus v) {

		if (v != null) {
			animating = true;
			menuOpen = true;
			v.setClickable(true);
			double angle;

			// Items are spaced 45 degrees apart starting at 180 (left of the icon); with screen y
			// pointing down, 270 is straight up. Three items land at 180, 225 and 270; two are
			// shifted by 20 to 200 and 245.
			if (subMenus.size() == 2)
				angle = ((index * 45) + 180 + 20) * Math.PI / 180;
			else
				angle = ((index * 45) + 180) * Math.PI / 180;
			// Point on the circle around the icon center, then shifted by half the item width so
			// the item's center, not its corner, lands there.
			curveX = (float) (fabIcon.getX() + fabIcon.getWidth() / 2 + Utility
					.dpToPx(context, 100) * Math.cos(angle));
			curveY = (float) (fabIcon.getY() + fabIcon.getWidth() / 2 + Utility
					.dpToPx(context, 100) * Math.sin(angle));
			curveX = curveX - v.getWidth() / 2;
			curveY = curveY - v.getWidth() / 2;

			AnimatorSet set = new AnimatorSet();
			ObjectAnimator xTransformAnim = ObjectAnimator.ofFloat(v,
					xProperty, curveX);
			ObjectAnimator yTransformAnim = ObjectAnimator.ofFloat(v,
					yProperty, curveY);
			ObjectAnimator rotationAnim = ObjectAnimator.ofFloat(v,
					rotationProperty, -720, 720);
			ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(v, scaleXProperty,
					1);
			ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(v, scaleYProperty,
					1);

			set.setDuration(400);
			// Staggers the items: index 0 starts after 30ms, index 2 after 150ms.
			set.setStartDelay(index * 60 + 30);

			// Only the last item gets the end listener; it has the longest delay and the same
			// duration, so it finishes last.
			if (index == subMenus.size() - 1) {
				set.addListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						animating = false;
						if (menuOpenListener != null)
							menuOpenListener.onMenuOpen();
					}
				});
			}
			set.setInterpolator(new OvershootInterpolator(0.9f));
			set.playTogether(xTransformAnim, yTransformAnim, rotationAnim,
					scaleXAnim, scaleYAnim);
			set.start();
		}
	}

	private void expandBackground() {
		// Grows the background to full scale over 520ms with an overshoot.
		AnimatorSet backgroundExpandAnims = new AnimatorSet();
		ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(backgroundView,
				scaleXProperty, 1f);
		ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(backgroundView,
				scaleYProperty, 1f);
		backgroundExpandAnims.setInterpolator(new OvershootInterpolator());
		backgroundExpandAnims.playTogether(scaleXAnim, scaleYAnim);
		backgroundExpandAnims.setDuration(520).start();
	}

	private void shrinkBackground() {
		// Returns the background to the initial 0.15 scale over 400ms.
		AnimatorSet backgroundShrinkAnims = new AnimatorSet();
		AnimatorSet.Builder builder = backgroundShrinkAnims
				.play(ObjectAnimator.ofFloat(backgroundView, scaleXProperty,
						(0.15f)));
		builder.with(ObjectAnimator.ofFloat(backgroundView, scaleYProperty,
				(0.15f)));
		backgroundShrinkAnims.setDuration(400).start();
	}

	/**
	 * Pulls one item back to menuCenterX/Y, spinning from 720 to -720 and scaling to 0.15, over
	 * 400ms with no stagger, so all items move together; button must be non-null.
	 */
	public void animateViewsToCenter(int index, FloatingButtonMenus button) {
		animating = true;
		button.setClickable(false);
		AnimatorSet set = new AnimatorSet();
		if (menuCenterX == 0) {
			menuCenterX = getWidth() / 2 - subMenus.get(0).getWidth() / 2;
			menuCenterY = getWidth() / 2 - subMenus.get(0).getWidth() / 2;
		}
		ObjectAnimator xTranslateAnimator = ObjectAnimator.ofFloat(button,
				xProperty, menuCenterX);
		ObjectAnimator yTranslateAnimator = ObjectAnimator.ofFloat(button,
				yProperty, menuCenterY);
		ObjectAnimator rotationAnim = ObjectAnimator.ofFloat(button,
				rotationProperty, 720, -720);
		ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(button,
				scaleXProperty, (0.15f));
		ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(button,
				scaleYProperty, (0.15f));

		set.setDuration(400);
		// The last item's end clears animating and menuOpen and fires the close listener.
		if (index == subMenus.size() - 1) {
			set.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					animating = false;
					menuOpen = false;
					if (menuCloseListener != null)
						menuCloseListener.onMenuClose();
				}
			});
		}
		set.setInterpolator(new AccelerateDecelerateInterpolator());
		set.playTogether(xTranslateAnimator, yTranslateAnimator, scaleXAnim,
				scaleYAnim, rotationAnim);
		set.start();
	}

	public void setMenuCloseAnimationCompleteListener(
			MenuCloseAnimationCompleteListener listener) {
		menuCloseListener = listener;
	}

	public void setMenuOpenAnimationCompleteListener(
			MenuOpenAnimationCompleteListener listener) {
		menuOpenListener = listener;
	}

	public void setFabClickListener(FabClickListener fabClickListener) {
		this.fabClickListener = fabClickListener;
	}

}
