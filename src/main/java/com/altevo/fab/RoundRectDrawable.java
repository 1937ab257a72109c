/*
 * Drawable that fills its bounds with an anti-aliased rounded rectangle; FloatingActionButton uses
 * it as the menu background and recolors it through setColor on each frame of its color blend.
 */
package com.altevo.fab;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class RoundRectDrawable extends Drawable {

	private Paint paint;
	private int color, radius, height, width;
	private RectF bounds;

	public RoundRectDrawable(int color, int radius) {
		super();
		this.color = color;
		this.radius = radius;
		paint = new Paint();
		paint.setColor(color);
		paint.setAntiAlias(true);
	}

	@Override
	public void draw(Canvas canvas) {
		height = getBounds().height();
		width = getBounds().width();
		// The RectF is created once and on later draws only reset to the current bounds.
		if (bounds == null)
			bounds = new RectF(0, 0, width, height);
		else
			bounds.set(0, 0, width, height);
		canvas.drawRoundRect(bounds, radius, radius, paint);
	}

	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
	}

	@Override
	public int getOpacity() {
		return PixelFormat.UNKNOWN;
	}

	/**
	 * Changes the radius and the paint color together, then invalidateSelf asks the host view to
	 * redraw.
	 */
	public void setColorAndRadius(int newColor, int newRadius) {
		radius = newRadius;
		paint.setColor(newColor);
		invalidateSelf();
	}

	/**
	 * Called on each animation frame; only the paint changes, so the next draw uses the new color.
	 */
	public void setColor(int newColor) {
		paint.setColor(newColor);
		invalidateSelf();
	}
}
