/*
 * Supplies the rows of a navigation drawer list. Each row shows a label from the given string list
 * and an icon picked by row position. The selected row gets the selected icon and the primary
 * colour, and every other row gets the plain icon and the secondary colour. The list reads rows
 * through getCount and getView; setPosition moves the highlight and triggers a redraw. Icons are
 * fixed to positions 0 to 5, so the labels must be passed in that same order.
 */
package com.rallalia.baseline.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallalia.baseline.R;
import com.rallalia.baseline.utility.FontStyle;

import java.util.ArrayList;

public class DrawerAdapter extends BaseAdapter {

	private ArrayList<String> drawerItems;
	private Context context;
	/**
	 * Index of the highlighted row; it starts at 0, so the first row is highlighted before
	 * setPosition is ever called.
	 */
	private int currentSelectionPosition = 0;
	private LayoutInflater inflater;
	
	public DrawerAdapter(Context context,ArrayList<String> items) {
		this.context = context;
		drawerItems = items;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return drawerItems.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Rows have no id of their own, so the position serves as the id.
		return position;
	}

	/**
	 * List View holder to improve the performance
	 * 
	 */
	private class DrawerItemHolder {
		TextView itemName;
		ImageView itemImage;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		DrawerItemHolder drawerHolder;
		
		// A recycled row already holds its holder in its tag, so the lookups and the typeface
		// setup run only once per inflated row.
		if (convertView == null) {
			
			convertView = inflater.inflate(R.layout.items_navigation_drawer,null);
			drawerHolder = new DrawerItemHolder();
			drawerHolder.itemName = convertView.findViewById(R.id.drawer_item_name);
			drawerHolder.itemName.setTypeface(FontStyle.setTextFont(context, FontStyle.FONT_LIGHT));
			drawerHolder.itemImage = convertView.findViewById(R.id.drawer_item_image);
			
			convertView.setTag(drawerHolder);
			
		} else {
			drawerHolder = (DrawerItemHolder) convertView.getTag();
		}

		// Text, icon and colour are set on every call, in both branches, because a recycled view
		// may still show another row's state.
		drawerHolder.itemName.setText(drawerItems.get(position));

		if(currentSelectionPosition == position){
			drawerHolder.itemImage.setImageResource(getSelectedDrawerImage(position));
			drawerHolder.itemName.setTextColor(context.getResources().getColor(R.color.primary_color));
		}else{
			drawerHolder.itemImage.setImageResource(getNotSelectedDrawerImage(position));
			drawerHolder.itemName.setTextColor(context.getResources().getColor(R.color.secondary_color));
		}
		
		return convertView;
	}

	/**
	 * notifyDataSetChanged makes the list call getView again for the visible rows, which moves the
	 * highlight from the old row to the new one.
	 */
	public void setPosition(int position){
		currentSelectionPosition = position;
		notifyDataSetChanged();
	}
	
	/**
	 * Positions outside 0 to 5 hit the default and keep the starting value, so for example
	 * position 6 shows the same selected icon as position 0.
	 */
	private int getSelectedDrawerImage(int position){
		int imageId = R.mipmap.audit_selected;
		switch (position) {
		case 0:
			imageId = R.mipmap.audit_selected;
			break;
		case 1:
			imageId = R.mipmap.call_selected;
			break;
		case 2:
			imageId = R.mipmap.email_selected;
			break;
		case 3:
			imageId = R.mipmap.aboutus_selected;
			break;
		case 4:
			imageId = R.mipmap.shareapp_selected;
			break;
		case 5:
			imageId = R.mipmap.logout_selected;
			break;

		default:
			break;
		}
		return imageId;
	}
	
	/**
	 * Uses the same position order as getSelectedDrawerImage, with the same fallback to the first
	 * icon for unknown positions.
	 */
	private int getNotSelectedDrawerImage(int position){
		int imageId = R.mipmap.audit;
		switch (position) {
		case 0:
			imageId = R.mipmap.audit;
			break;
		case 1:
			imageId = R.mipmap.call;
			break;
		case 2:
			imageId = R.mipmap.email;
			break;
		case 3:
			imageId = R.mipmap.aboutus;
			break;
		case 4:
			imageId = R.mipmap.shareapp;
			break;
		case 5:
			imageId = R.mipmap.logout;
			break;

		default:
			break;
		}
		return imageId;
	}

}
