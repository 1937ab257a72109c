/*
 * Drawable that fills its bounds with a rounded rectangle of the given color and draws a white 5px
 * quarter-circle stroke over it, inset 7px, running clockwise from the 3 o'clock position to 6
 * o'clock.
 */
package com.altevo.fab;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class RingDrawable extends Drawable {

	private Paint paint, strokePaint;
	private int color, cornerRadius, height, width;
	private RectF roundRect, arcRect;

	public RingDrawable(int color, int cornerRadius) {
		super();
		this.color = color;
		this.cornerRadius = cornerRadius;
		paint = new Paint();
		paint.setColor(color);
		paint.setAntiAlias(true);

		strokePaint = new Paint();
		strokePaint.setAntiAlias(true);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(5.0f);
		strokePaint.setColor(Color.WHITE);
	}

	@Override
	public void draw(Canvas canvas) {
		// Both rects are rebuilt from the current bounds on every draw, reusing the RectF objects
		// so no new ones are created after the first draw.
		height = getBounds().height();
		width = getBounds().width();
		if (roundRect == null)
			roundRect = new RectF(0, 0, width, height);
		else
			roundRect.set(0, 0, width, height);
		if (arcRect == null)
			arcRect = new RectF(7, 7, width - 7, height - 7);
		else
			arcRect.set(7, 7, width - 7, height - 7);
		canvas.drawRoundRect(roundRect, cornerRadius, cornerRadius, paint);
		// With useCenter false only the arc is stroked, not a wedge back to the center.
		canvas.drawArc(arcRect, 0, 90, false, strokePaint);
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

}
