/*
 * Shows the two survey types, ATM and Branch, as a list of rows with icons, and forwards a tap to
 * the GetSurveyTypeClicked listener set by the parent. The position reported is the row index, 0
 * for ATM and 1 for Branch. FragmentSurveyList later treats 0 as ATM and any other value as
 * branch.
 */
package com.rallalia.baseline.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rallalia.baseline.R;
import com.rallalia.baseline.adapters.AdapterSurveyTypes;
import com.rallalia.baseline.interfaces.GetSurveyTypeClicked;

import java.util.ArrayList;
import java.util.Arrays;

public class FragmentSurveyTypes extends Fragment {

    private RecyclerView recyclerView;
    private Context context;
    private AdapterSurveyTypes adapterSurveyTypes;
    private GetSurveyTypeClicked getSurveyTypeClicked;

    /**
     * Must be called before any row is tapped, because the click handler calls the listener with
     * no null check.
     */
    public void setClickListener(GetSurveyTypeClicked getSurveyTypeClicked) {
        this.getSurveyTypeClicked = getSurveyTypeClicked;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_survey_types, container, false);

        context = getActivity();

        initializeView(view);
        setListeners();

        return view;
    }

    private void initializeView(View view) {

        recyclerView 			    = view.findViewById(R.id.rec_survey_types);
        // The label and icon lists run in parallel: index 0 pairs ATM with the atm icon, and index
        // 1 pairs Branch with the branch icon.
        adapterSurveyTypes          = new AdapterSurveyTypes(context, new ArrayList<>(Arrays.asList(new String[]{"ATM", "Branch"})), new ArrayList<>(Arrays.asList(R.mipmap.atm, R.mipmap.branch)));
    }

    private void setListeners() {

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapterSurveyTypes);
        adapterSurveyTypes.setOnItemClickListener(new AdapterSurveyTypes.OnItemClickListener() {

            @Override
            public void onItemClick(int position) {

                // Reports the row index unchanged, so the order of the lists above decides which
                // survey type each index means.
                getSurveyTypeClicked.getSurveyTypeClicked(position);


            }
        });
    }

}
