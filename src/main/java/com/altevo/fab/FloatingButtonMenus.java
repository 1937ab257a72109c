/*
 * Menu item view: a 40dp-wide vertical stack of a 40dp square icon over a centered white count
 * label. It is laid out centered in its FrameLayout parent, so it starts at the parent's middle
 * before FloatingActionButton moves it.
 */
package com.altevo.fab;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FloatingButtonMenus extends LinearLayout {

	private ImageView iconView;
	private TextView countTextView;
	private int iconSize;
	private int drawableId;
	private int count;
	private int padding;
	private Context context;



	public FloatingButtonMenus(Context context, int drawableId, int count) {
		super(context);
		this.drawableId = drawableId;
		this.count = count;
		this.context = context;
		initViews();
		
	}

	/**
	 * An id of 0 keeps the previous drawable, which is still reapplied to the icon.
	 */
	public void setDrawableId(int drawableId) {
		if (drawableId!= 0) 
			this.drawableId = drawableId;
		iconView.setImageResource(this.drawableId);
	}
	
	public void setCount(int count){
		this.count = count;
		// Shown as the decimal text of count.
		countTextView.setText(""+count);
	}

	private void initViews() {
		iconSize = Utility.dpToPx(context, 40);
		padding = Utility.dpToPx(context, 3);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				iconSize, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		setLayoutParams(params);
		setOrientation(LinearLayout.VERTICAL);
		iconView = new ImageView(context);
		LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
				iconSize, iconSize);
		iconView.setLayoutParams(linearParams);
		iconView.setImageResource(drawableId);
		// CENTER draws the drawable at its own size without scaling, cropping it if larger than
		// 40dp.
		iconView.setScaleType(ScaleType.CENTER);
		addView(iconView);
		countTextView = new TextView(context);
		linearParams = new LinearLayout.LayoutParams(iconSize, ViewGroup.LayoutParams.WRAP_CONTENT);
		// 3dp padding on every side of the label.
		countTextView.setPadding(padding, padding, padding, padding);
		countTextView.setLayoutParams(linearParams);
		countTextView.setTextColor(Color.WHITE);
		countTextView.setGravity(Gravity.CENTER);
		countTextView.setText("" + count);
		addView(countTextView);
	}
	/**
	 * Exposes the label for styling beyond the white centered text set here.
	 */
	public TextView getCountTextView(){
		return countTextView;
	}
}
