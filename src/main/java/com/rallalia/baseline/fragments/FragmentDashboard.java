/*
 * Inflates the dashboard layout, sets the host's action bar title to "Audit", and fills its
 * ViewPager with two pages titled "Survey" and "You" through ViewPagerAdapter. The host must be a
 * MainActivity with a support action bar, or the cast and the title call fail.
 */
package com.rallalia.baseline.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rallalia.baseline.MainActivity;
import com.rallalia.baseline.R;
import com.rallalia.baseline.adapters.ViewPagerAdapter;

public class FragmentDashboard extends Fragment {

    private ViewPager viewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dashboard, container, false);

        MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.getSupportActionBar().setTitle("Audit");

        viewPager = view.findViewById(R.id.view_pager_dashboard);
        // The child fragment manager nests the page fragments inside this fragment, so they are
        // created and removed along with it.
        viewPager.setAdapter(new ViewPagerAdapter(getChildFragmentManager(), 2, new String[]{"Survey", "You"}));
        return view;
    }
}
