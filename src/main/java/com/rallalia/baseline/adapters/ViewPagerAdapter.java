/*
 * Gives a view pager its pages: position 0 makes a new FragmentSurvey and position 1 a new
 * FragmentYou. Titles are read from pageTitle by position. totalItems sets the page count, so
 * callers pass a count no larger than the title array.
 */
package com.rallalia.baseline.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.rallalia.baseline.fragments.FragmentSurvey;
import com.rallalia.baseline.fragments.FragmentYou;

public class ViewPagerAdapter extends FragmentStatePagerAdapter {
	
	private int totalItems = 0;
	String [] pageTitle;
	
	public ViewPagerAdapter(FragmentManager fm ,int totalItems, String [] pageTitle) {

		super(fm);
		
		this.totalItems = totalItems;
		this.pageTitle = pageTitle;
		
	}

	@Override
	public Fragment getItem(int position) {

		Fragment fragment = null;
		if (position == 0) {

			fragment = new FragmentSurvey();

		} else if (position == 1) {

			fragment = new FragmentYou();

		}

		return fragment;
	}

	@Override
	public int getCount() {
		return totalItems;
	}
	
	@Override
    public CharSequence getPageTitle(int position) {
		return pageTitle[position];
    }

}
