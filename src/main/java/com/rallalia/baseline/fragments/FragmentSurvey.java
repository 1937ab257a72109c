/*
 * Hosts the survey-type chooser as a child fragment and reacts to the user's choice. It places a
 * FragmentSurveyTypes in its own container with itself as the click listener. When a type is
 * picked, getSurveyTypeClicked puts a FragmentSurveyList for that position into the activity's
 * ll_container.
 */
package com.rallalia.baseline.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rallalia.baseline.R;
import com.rallalia.baseline.interfaces.GetSurveyTypeClicked;
import com.rallalia.baseline.utility.Utility;

public class FragmentSurvey extends Fragment implements GetSurveyTypeClicked{

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view =  inflater.inflate(R.layout.fragment_survey_tab, container, false);
		
		FragmentSurveyTypes fragmentSurveyTypes = new FragmentSurveyTypes();
		fragmentSurveyTypes.setClickListener(this);
		
		// The child manager is used because the chooser sits inside this fragment's own layout,
		// not in the activity's container.
		Utility.replaceFragment(getChildFragmentManager(),R.id.fragment_survey_tab_container, fragmentSurveyTypes, false);
		
		return view;
	}


	@Override
	public void getSurveyTypeClicked(int positionClicked) {
		
		FragmentSurveyList fragmentSurveyList= FragmentSurveyList.getFragmentSurveyListInstance();
		fragmentSurveyList.setClickedPosition(positionClicked);
		// The chosen row index becomes the list's survey type: 0 for ATM and 1 for Branch.
		Utility.replaceFragment(getActivity().getSupportFragmentManager(), R.id.ll_container, fragmentSurveyList, false);
		
	}
	
}
