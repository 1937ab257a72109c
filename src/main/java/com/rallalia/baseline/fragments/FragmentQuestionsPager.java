/*
 * One page of a question pager, showing the text of a single SurveyQuestions object. create stores
 * the page index and the question at that index in the argument bundle. onCreateView reads both
 * back, and initializeId then puts the question text into the view in the light font.
 */
package com.rallalia.baseline.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rallalia.baseline.R;
import com.rallalia.baseline.model.SurveyQuestions;
import com.rallalia.baseline.utility.FontStyle;

import java.util.List;

public class FragmentQuestionsPager extends Fragment{
    public static final String ARG_PAGE = "page";
    private SurveyQuestions surveyQuestions;

    private Context context;
    private int mPageNumber;
    private TextView txtQuestions;

    /**
     * pageNumber must be a valid index into list. Only that one element is serialized into the
     * arguments, so the page does not hold on to the list.
     */
    public static FragmentQuestionsPager create(int pageNumber, List<SurveyQuestions> list) {
        FragmentQuestionsPager fragment = new FragmentQuestionsPager();
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, pageNumber);
        args.putSerializable("Questions_List", list.get(pageNumber));

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_survey_pager, container, false);

        context            	 = getActivity();

        // Reading from the arguments lets the values survive recreation, because the framework
        // keeps a fragment's argument bundle.
        mPageNumber = getArguments().getInt(ARG_PAGE);
        surveyQuestions = (SurveyQuestions) getArguments().getSerializable("Questions_List");

        initializeId(view);
        return view;
    }

    private void initializeId(View view) {

        txtQuestions = view.findViewById(R.id.txt_questions);
        txtQuestions.setTypeface(FontStyle.setTextFont(getActivity(), FontStyle.FONT_LIGHT));

        txtQuestions.setText(surveyQuestions.getQuestionText());

    }
}
