/*
 * Lists the audits of one survey type, lets the user filter them by search text and opens detail
 * screens. positionClicked 0 selects ATM audits and any other value selects branch audits. A plain
 * tap on a row with status 1 expands it and scrolls it into view; any other status shows a toast.
 * The next action opens FragmentSurveyQuestions for that location, and tapping a history cell
 * opens FragmentAuditHistory. Both setters must be called before the view is created, because
 * initializeId and setListeners read the positions then.
 */
package com.rallalia.baseline.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallalia.baseline.MainActivity;
import com.rallalia.baseline.R;
import com.rallalia.baseline.adapters.AdapterSurveyList;
import com.rallalia.baseline.database.DatabaseHandler;
import com.rallalia.baseline.model.SurveyAudit;
import com.rallalia.baseline.model.SurveyAuditHistory;
import com.rallalia.baseline.utility.FontStyle;
import com.rallalia.baseline.utility.Utility;

import java.util.ArrayList;
import java.util.List;

public class FragmentSurveyList extends Fragment {

    private Context context;
    private RecyclerView recyclerView;
    private AdapterSurveyList adapterSurveyList;
    private ArrayList<SurveyAudit> surveyAudits;
    private EditText edtSearchBox;
    private ImageView imgCancelSearch;
    private TextView noSearch;
    /**
     * Kept in a field so the click handler can scroll any tapped row, not only the restored one,
     * to the same offset.
     */
    LinearLayoutManager linearLayoutManager;

    /**
     * Survey type: 0 loads ATM audits and titles the screen ATM Survey; any other value loads
     * branch audits and titles it Branch Survey.
     */
    private int positionClicked = 0;
    private int positionExpanded = -1;	// -1 when no cell is expanded

    public static FragmentSurveyList getFragmentSurveyListInstance() {
        return new FragmentSurveyList();
    }

    public void setClickedPosition(int position) {
        this.positionClicked = position;
    }
    public void setExpandedPosition(int position) {
        this.positionExpanded = position;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("positionClicked", positionClicked);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_survey_list, container, false);
        // Only positionClicked is saved. positionExpanded comes only from setExpandedPosition, so
        // a recreated instance starts again at -1.
        if (savedInstanceState != null)
            positionClicked = savedInstanceState.getInt("positionClicked");

        context = getActivity();

        initializeId(view);
        setListeners();

        return view;
    }

    private void initializeId(View view) {

        recyclerView = view.findViewById(R.id.rec_survey_list);
        edtSearchBox = view.findViewById(R.id.edt_search_box);
        noSearch = view.findViewById(R.id.empty_view);
        edtSearchBox.setTypeface(FontStyle.setTextFont(getActivity(), FontStyle.FONT_LIGHT));
        imgCancelSearch = view.findViewById(R.id.img_cancel_search);

        MainActivity mainActivity = (MainActivity) getActivity();

        if (positionClicked == 0) {
            surveyAudits = (ArrayList<SurveyAudit>) new DatabaseHandler(context).getATMSurveyAuditList();
            mainActivity.getSupportActionBar().setTitle("ATM Survey");
        } else {
            surveyAudits = (ArrayList<SurveyAudit>) new DatabaseHandler(context).getBranchSurveyAuditList();
            mainActivity.getSupportActionBar().setTitle("Branch Survey");
        }

        // The adapter receives the same noSearch view that is later passed to filterData on every
        // text change.
        adapterSurveyList = new AdapterSurveyList(context, positionClicked, surveyAudits, noSearch);

    }

    private void setListeners() {

        linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapterSurveyList);
        // The expanded row is set before the scroll so it is already open when it comes into view.
        // Example: with positionExpanded 3, row 3 is placed 145 dp, converted by Utility.dpToPx,
        // below the top of the list.
        adapterSurveyList.setExpandedPosition(positionExpanded);
        if(positionExpanded != -1) {
            linearLayoutManager.scrollToPositionWithOffset(positionExpanded, Utility.dpToPx(145, context));
        }
        adapterSurveyList.setOnItemClickListener(new AdapterSurveyList.OnItemClickListener() {

            @Override
            public void onItemClick(int position, boolean isNext) {

                Utility.hideKeyboard(getActivity());
                // isNext separates the forward action on a row from a tap that only expands it.
                if (isNext) {


                    FragmentSurveyQuestions fragmentSurveyQuestions = FragmentSurveyQuestions.getFragmentSurveyQuestionsInstance();
                    fragmentSurveyQuestions.setClickedPosition(positionClicked);
                    Bundle args = new Bundle();
                    // position indexes surveyAudits as loaded in initializeId. The survey type
                    // goes to the new fragment through setClickedPosition, not through this
                    // bundle.
                    args.putString("SurveyId", surveyAudits.get(position).getSurveyLocation().getId());
                    args.putString("SurveyName", surveyAudits.get(position).getSurveyLocation().getName());
                    args.putString("SurveyAddress", surveyAudits.get(position).getSurveyLocation().getAddress());
                    args.putBoolean("FROM_SURVEY_LIST", true);
                    fragmentSurveyQuestions.setArguments(args);
                    Utility.replaceFragment(getActivity().getSupportFragmentManager(), R.id.ll_container, fragmentSurveyQuestions, false);

                } else {
                    // Only status 1 expands the row; any other status shows No History Available
                    // instead.
                    if (surveyAudits.get(position).getStatus() == 1){
                        adapterSurveyList.setExpandedPosition(position);
                        linearLayoutManager.scrollToPositionWithOffset(position, Utility.dpToPx(145, context));
                    }
                    else
                        Utility.showToast(context, "No History Available");
                }



            }

            @Override
            public void onHistoryItemClick(int position, int cellPosition) {

                List<SurveyAuditHistory> list = surveyAudits.get(position).getSurveyAuditHistoryList();
                // Cells beyond the history list are ignored. Example: with 2 history entries,
                // cells 0 and 1 open FragmentAuditHistory and cell 2 does nothing.
                if(cellPosition < list.size()) {

                    FragmentAuditHistory fragmentAuditHistory = FragmentAuditHistory.getFragmentAuditHistoryInstance();
                    fragmentAuditHistory.setClickedPosition(positionClicked);
                    Bundle args = new Bundle();
                    args.putString("SurveyId", surveyAudits.get(position).getSurveyLocation().getId());
                    args.putInt("cellPos", cellPosition);
                    // expandedPos lets FragmentAuditHistory.onBack rebuild this list with the same
                    // row expanded and scrolled into place.
                    args.putInt("expandedPos", position);
                    fragmentAuditHistory.setArguments(args);
                    Utility.replaceFragment(getActivity().getSupportFragmentManager(), R.id.ll_container, fragmentAuditHistory, false);

                }
            }
        });

        edtSearchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The adapter is filtered with the raw text on every change; the lowercased copy
                // below only decides whether the cancel icon shows.
                adapterSurveyList.filterData(s.toString(), noSearch);
                String text = s.toString().toLowerCase();

                if (text.length() > 0) {

                    imgCancelSearch.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE keeps the icon's space in the layout, so the search box does not
                    // shift. Emptying the box also hides the keyboard.
                    imgCancelSearch.setVisibility(View.INVISIBLE);
                    Utility.hideKeyboard(getActivity());
                }


            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        imgCancelSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires onTextChanged, which resets the filter and hides both
                // the icon and the keyboard.
                edtSearchBox.setText("");
            }
        });

    }

}
