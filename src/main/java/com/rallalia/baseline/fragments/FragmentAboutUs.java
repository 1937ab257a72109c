/*
 * Shows a static about screen. It inflates the layout, sets the action-bar title on the hosting
 * MainActivity and gives each text view a light or regular font. Nothing is loaded and no listener
 * is registered, so all the wording comes from the layout.
 */
package com.rallalia.baseline.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rallalia.baseline.MainActivity;
import com.rallalia.baseline.R;
import com.rallalia.baseline.utility.FontStyle;

public class FragmentAboutUs extends Fragment {

	private TextView txtTitle, txtMainContent, txtPoweredBy, txtPointFirst, 
		txtPointSecond, txtPointThird, txtPointFourth, txtPointFifth;
	private Context context;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.fragment_about_us, container, false);
		
		// Kept in a field because initializeId passes it to FontStyle for every typeface lookup,
		// so it must be set before that call.
		context 				= getActivity();
		
		// The cast needs the host to be a MainActivity; any other host throws ClassCastException
		// here.
		MainActivity mainActivity = (MainActivity)getActivity();
        mainActivity.getSupportActionBar().setTitle("About Us");
		
		initializeId(view);
		setListeners();
		
		return view;
	}

	private void initializeId(View view) {

		txtTitle	 	  	= view.findViewById(R.id.txt_title);
		// Only the title gets the light font; every text view after it gets the regular one.
		txtTitle.setTypeface(FontStyle.setTextFont(context, FontStyle.FONT_LIGHT));
		txtMainContent	    = view.findViewById(R.id.txt_main_content);
		txtMainContent.setTypeface(FontStyle.setTextFont(context, FontStyle.FONT_REGULAR));
		txtPoweredBy	    = view.findViewById(R.id.txt_powered_by);
		txtPoweredBy.setTypeface(FontStyle.setTextFont(context, FontStyle.FONT_REGULAR));
		txtPointFirst	    = view.findViewById(R.id.txt_point_first);
		txtPointFirst.setTypeface(FontStyle.setTextFont(context, FontStyle.FONT_REGULAR));
		txtPointSecond	    = view.findViewById(R.id.txt_point_sec);
		txtPointSecond.setTypeface(FontStyle.setTextFont(context, FontStyle.FONT_REGULAR));
		txtPointThird	    = view.findViewById(R.id.txt_point_third);
		txtPointThird.setTypeface(FontStyle.setTextFont(context, FontStyle.FONT_REGULAR));
		txtPointFourth	    = view.findViewById(R.id.txt_point_four);
		txtPointFourth.setTypeface(FontStyle.setTextFont(context, FontStyle.FONT_REGULAR));
		txtPointFifth	    = view.findViewById(R.id.txt_point_fifth);
		txtPointFifth.setTypeface(FontStyle.setTextFont(context, FontStyle.FONT_REGULAR));
        
        
	}

	/**
	 * Has no body, so calling it changes nothing on this screen.
	 */
	private void setListeners() {
	}

}
