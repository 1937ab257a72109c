/*
 * Shows one past audit of a survey location: its name, date and time, a percentage score and its
 * questions in a list. The arguments give the survey id, the index of the history entry (cellPos)
 * and the survey-list row that was expanded (expandedPos). The id is looked up through
 * DatabaseHandler, and the entry at cellPos supplies the questions. onBack hands positionClicked
 * and expandedPos to a new FragmentSurveyList, so the list reopens on the same survey type with
 * the same row expanded.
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
import android.widget.TextView;

import com.rallalia.baseline.MainActivity;
import com.rallalia.baseline.R;
import com.rallalia.baseline.adapters.AdapterAuditHistory;
import com.rallalia.baseline.database.DatabaseHandler;
import com.rallalia.baseline.model.SurveyAudit;
import com.rallalia.baseline.model.SurveyAuditHistory;
import com.rallalia.baseline.model.SurveyQuestions;
import com.rallalia.baseline.utility.FontStyle;
import com.rallalia.baseline.utility.Utility;

import java.util.ArrayList;

public class FragmentAuditHistory extends Fragment {

    private Context context;
    private RecyclerView recyclerView;
    private AdapterAuditHistory adapterAuditHistory;
    private TextView txtSurveyName, txtLastAudit, txtDate, txtTime, txtTotalScore, txtTotalScoreValue;
    SurveyAudit surveyAudit;
    private String surveyId;
    SurveyAuditHistory surveyAuditHistory;
    ArrayList<SurveyQuestions> questionsArrayList;
    /**
     * Index into the survey's audit history list; 0 when the argument is missing.
     */
    private int pos;
    /**
     * Survey-list row that was expanded before this screen opened; -1 when the argument is absent,
     * which the list reads as no row expanded.
     */
    private int expandedPos;

    /**
     * Survey type chosen earlier. Passed back to FragmentSurveyList, where 0 loads ATM audits and
     * any other value loads branch audits.
     */
    private int positionClicked = 0;

    public static FragmentAuditHistory getFragmentAuditHistoryInstance() {
        return new FragmentAuditHistory();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_audit_history_list, container, false);
        // Restores the survey type that onSaveInstanceState wrote when the fragment was recreated.
        if (savedInstanceState != null)
            positionClicked = savedInstanceState.getInt("positionClicked");

        context             = getActivity();
        Bundle bundle       = this.getArguments();
        surveyId            = bundle.getString("SurveyId");
        pos                 = bundle.getInt("cellPos", 0);
        expandedPos         = bundle.getInt("expandedPos", -1);


        initializeId(view);
        setListeners();

        return view;
    }

    private void initializeId(View view) {

        recyclerView = view.findViewById(R.id.rec_audit_history_list);
        txtSurveyName = view.findViewById(R.id.txt_survey_name);
        txtSurveyName.setTypeface(FontStyle.setTextFont(context, FontStyle.FONT_REGULAR));
        txtLastAudit = view.findViewById(R.id.txt_last_audit);
        txtLastAudit.setTypeface(FontStyle.setTextFont(context, FontStyle.FONT_REGULAR));
        txtDate = view.findViewById(R.id.txt_date);
        txtDate.setTypeface(FontStyle.setTextFont(context, FontStyle.FONT_REGULAR));
        txtTime = view.findViewById(R.id.txt_time);
        txtTime.setTypeface(FontStyle.setTextFont(context, FontStyle.FONT_REGULAR));
        txtTotalScore = view.findViewById(R.id.txt_total_score);
        txtTotalScore.setTypeface(FontStyle.setTextFont(context, FontStyle.FONT_REGULAR));
        txtTotalScoreValue = view.findViewById(R.id.txt_total_score_value);
        txtTotalScoreValue.setTypeface(FontStyle.setTextFont(context, FontStyle.FONT_REGULAR));
        // The history entry at pos must exist, or get throws IndexOutOfBoundsException.
        surveyAudit						= new DatabaseHandler(context).getSurveyAuditBySurveyId(surveyId);
        surveyAuditHistory              = surveyAudit.getSurveyAuditHistoryList().get(pos);
        // The cast only succeeds if getSurveyQuestionsList returns an ArrayList at run time.
        questionsArrayList				= (ArrayList<SurveyQuestions>) surveyAuditHistory.getSurveyQuestionsList();

        MainActivity mainActivity = (MainActivity)getActivity();
        mainActivity.getSupportActionBar().setTitle(surveyAudit.getSurveyLocation().getId());


        txtSurveyName.setText(surveyAudit.getSurveyLocation().getName());
        // The dates are compared as strings with case ignored, so Today appears only when
        // getAuditDate uses the same format as Utility.getDate.
        if(surveyAuditHistory.getAuditDate().equalsIgnoreCase(Utility.getDate()))
        {
            txtDate.setText("Today");
            txtDate.setTextColor(context.getResources().getColor(R.color.secondary_color));
        }
        else
        {
            txtDate.setText(surveyAuditHistory.getAuditDate());
            txtDate.setTextColor(context.getResources().getColor(R.color.hint_text));
        }
        txtTime.setText(surveyAuditHistory.getAuditTime());
        // The score is a whole percentage from calculateScore with a space and a percent sign
        // added, for example "75 %".
        txtTotalScoreValue.setText(calculateScore(questionsArrayList) + " %");

        adapterAuditHistory = new AdapterAuditHistory(context, questionsArrayList);

    }

    private void setListeners() {

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapterAuditHistory);

        // Taps on question rows reach this callback and are ignored.
        adapterAuditHistory.setOnItemClickListener(new AdapterAuditHistory.OnItemClickListener() {

            @Override
            public void onItemClick(int position, boolean isNext) {

            }
        });
    }

    /**
     * Takes effect only if called before the view is created; onSaveInstanceState then carries the
     * value across recreation.
     */
    public void setClickedPosition(int position) {
        this.positionClicked = position;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("positionClicked", positionClicked);
    }

    /**
     * Scores the audit as the share of questions not answered No, rounded down to a whole
     * percentage. Null answers, and any answer other than No (case ignored), count in favour.
     * Example: 8 questions with 2 answered No give (8 - 2) / 8 = 0.75, returned as 75. An empty
     * list gives 0.0 / 0.0, which is NaN, and the int cast turns NaN into 0.
     */
    private int calculateScore(ArrayList<SurveyQuestions> questionsList) {

        int countNo = 0;


        for (int i=0; i<questionsList.size(); i++)
        {
            if(questionsList.get(i).getAnswer() !=null )
                if(questionsList.get(i).getAnswer().equalsIgnoreCase("No"))
                {

                    countNo += 1;
                }
        }

        double totalItems  = questionsList.size();
        double itemsLeft   = (totalItems - countNo);

        double score = itemsLeft / totalItems;

        return (int) (score * 100);
    }

    /**
     * Builds a new FragmentSurveyList and swaps it into ll_container, passing the survey type and
     * the expanded row so the list rebuilds in the state the user left.
     */
    public void onBack()
    {
        FragmentSurveyList fragmentSurveyList = new FragmentSurveyList();
        fragmentSurveyList.setClickedPosition(positionClicked);
        fragmentSurveyList.setExpandedPosition(expandedPos);
        Utility.replaceFragment(getActivity().getSupportFragmentManager(), R.id.ll_container, fragmentSurveyList, false);
    }

}
