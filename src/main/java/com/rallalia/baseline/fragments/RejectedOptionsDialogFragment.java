/*
 * Edits the rejection details of one survey question: a checklist of options, a low, normal or
 * high priority, and a free-text comment. setData must pick which entry of
 * User.getInstance().getList() is edited before the view is built, and the arguments must carry
 * SurveyId, SurveyName and SurveyAddress. onCreateView stores a copy of that entry's comments in
 * the comments field, while the adapter and the priority buttons work on the live entry. Done
 * writes the comment and options back, starts ActivityCamera and one second later shows
 * FragmentSurveyQuestions; onBack instead puts the copy back before showing that list.
 */
package com.rallalia.baseline.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallalia.baseline.MainActivity;
import com.rallalia.baseline.R;
import com.rallalia.baseline.adapters.OptionsAdapter;
import com.rallalia.baseline.model.Comments;
import com.rallalia.baseline.model.Options;
import com.rallalia.baseline.model.SurveyQuestions;
import com.rallalia.baseline.model.User;
import com.rallalia.baseline.utility.FontStyle;
import com.rallalia.baseline.utility.Utility;

import java.util.ArrayList;
import java.util.List;

public class RejectedOptionsDialogFragment extends Fragment {
    public static final String TAG_FRAGMENT = "RejectedOptionsDialogFragment";
    private ListView listView;
    private TextView txtDone, txtQuestion, edtComments;
    private TextView txtLow, txtNormal, txtHigh;
    private OptionsAdapter optionsAdapter;
    private ActionBar actionBar;
    private RelativeLayout layoutLow, layoutNormal, layoutHigh;
    private String surveyId, surveyName, surveyAddress;
    private Comments comments;
    /**
     * Index into User.getInstance().getList() of the question being edited; set through setData
     * and 0 until then.
     */
    private int position;
    private Context context;

    /**
     * Handed back to FragmentSurveyQuestions on both exits, and kept across recreation through
     * onSaveInstanceState.
     */
    private int positionClicked = 0;


    public void setClickedPosition(int positionClicked) {
        this.positionClicked = positionClicked;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("positionClicked", positionClicked);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast ties this fragment to MainActivity; the action bar is kept here because
        // onCreateView configures it.
        MainActivity mainActivity = (MainActivity) getActivity();
        actionBar = mainActivity.getSupportActionBar();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reject_options, container, false);
        // Restores the value written in onSaveInstanceState when the fragment is recreated.
        if (savedInstanceState != null)
            positionClicked = savedInstanceState.getInt("positionClicked");
        context = getActivity();
        MainActivity mainActivity = (MainActivity) getActivity();
        // Replaces the drawer toggle with a back arrow for this screen.
        mainActivity.setDrawerToggleFalse();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.mipmap.back);
        actionBar.setHomeActionContentDescription("Back");
        listView = view.findViewById(R.id.listView_comments);
        txtDone = view.findViewById(R.id.btn_done);
        txtLow = view.findViewById(R.id.txt_low);
        txtNormal = view.findViewById(R.id.txt_Normal);
        txtHigh = view.findViewById(R.id.txt_high);
        txtQuestion = view.findViewById(R.id.txt_questions_name);
        layoutLow = view.findViewById(R.id.rel_low);
        layoutNormal = view.findViewById(R.id.rel_normal);
        layoutHigh = view.findViewById(R.id.rel_high);
        edtComments = view.findViewById(R.id.edt_comments);

        // Registered here and unregistered in onDestroy; it receives the text PopUpDialogFragment
        // sends when OK is pressed.
        LocalBroadcastManager.getInstance(context).registerReceiver(popUpClosedReceiver, new IntentFilter("PopUpFinished"));

        edtComments.setOnClickListener(new View.OnClickListener()

        {
            @Override
            public void onClick(View v) {
                // The current text goes over through setComment so the popup opens pre-filled; the
                // edited text comes back only through the broadcast.
                PopUpDialogFragment popUpDialogFragment = new PopUpDialogFragment();
                popUpDialogFragment.setComment(editedComment);
                popUpDialogFragment.setCancelable(false);
                popUpDialogFragment.show(getFragmentManager(), "");
            }
        });


        txtQuestion.setTypeface(FontStyle.setTextFont(getActivity(), FontStyle.FONT_REGULAR));
        txtNormal.setTypeface(FontStyle.setTextFont(getActivity(), FontStyle.FONT_REGULAR));
        txtLow.setTypeface(FontStyle.setTextFont(getActivity(), FontStyle.FONT_REGULAR));
        txtHigh.setTypeface(FontStyle.setTextFont(getActivity(), FontStyle.FONT_REGULAR));
        txtDone.setTypeface(FontStyle.setTextFont(getActivity(), FontStyle.FONT_MEDIUM));
        edtComments.setTypeface(FontStyle.setTextFont(getActivity(), FontStyle.FONT_LIGHT));
        mainActivity.getSupportActionBar().setTitle("Audit");
        Bundle bundle = getArguments();
        surveyId = bundle.getString("SurveyId");
        surveyName = bundle.getString("SurveyName");
        surveyAddress = bundle.getString("SurveyAddress");
        List<Options> optionsList = new ArrayList<>();

        // Each option is copied into a new Options, so the copy held in comments has its own
        // objects and later changes to the live Options do not reach it.
        for (int i = 0; i < User.getInstance().getList().get(position).getComments().getOptionsList().size(); i++) {
            Options savedOption = User.getInstance().getList().get(position).getComments().getOptionsList().get(i);
            Options options = new Options(savedOption.getOptionText(), savedOption.isSelected());
            optionsList.add(options);
        }

        // The copy also keeps the priority, manual comment and image path as they were on entry;
        // onBack puts it back in place of the live Comments.
        comments = new Comments(optionsList, User.getInstance().getList().get(position).getComments().getPriority(), User.getInstance().getList().get(position).getComments().getManualComment(), User.getInstance().getList().get(position).getComments().getImagePath());
        txtQuestion.setText(User.getInstance().getList().get(position).getQuestionText() + "");
        // The adapter is given the live options list, not the copy, so changes it makes apply to
        // the user's entry; Done writes back optionsAdapter.getList().
        optionsAdapter = new OptionsAdapter(getActivity(), User.getInstance().getList().get(position).getComments().getOptionsList());
        Log.i("", "Comments ******* " + comments);
        listView.setAdapter(optionsAdapter);
        // Runs after the views are bound, so it can style the priority buttons and fill in the
        // comment.
        setOptionsIfSelected();

        layoutLow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Priority codes used throughout: 0 normal, 1 low, 2 high. Each click writes
                // straight to the live entry and restyles all three buttons, so exactly one looks
                // selected.
                User.getInstance().getList().get(position).getComments().setPriority(1);
                txtLow.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.low_selected, 0, 0, 0);
                txtNormal.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.normal, 0, 0, 0);
                txtHigh.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.high, 0, 0, 0);
                txtLow.setTextColor(getResources().getColor(R.color.green));
                txtNormal.setTextColor(getResources().getColor(R.color.secondary_color));
                txtHigh.setTextColor(getResources().getColor(R.color.secondary_color));
            }
        });
        layoutNormal.

                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        User.getInstance().getList().get(position).getComments().setPriority(0);
                        txtLow.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.low, 0, 0, 0);
                        txtNormal.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.normal_selected, 0, 0, 0);
                        txtHigh.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.high, 0, 0, 0);
                        txtLow.setTextColor(getResources().getColor(R.color.secondary_color));
                        txtNormal.setTextColor(getResources().getColor(R.color.yellow));
                        txtHigh.setTextColor(getResources().getColor(R.color.secondary_color));
                    }
                });
        layoutHigh.

                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        User.getInstance().getList().get(position).getComments().setPriority(2);
                        txtLow.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.low, 0, 0, 0);
                        txtNormal.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.normal, 0, 0, 0);
                        txtHigh.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.high_selected, 0, 0, 0);
                        txtLow.setTextColor(getResources().getColor(R.color.secondary_color));
                        txtNormal.setTextColor(getResources().getColor(R.color.secondary_color));
                        txtHigh.setTextColor(getResources().getColor(R.color.primary_color));
                    }
                });

        txtDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only Done stores the manual comment; it is read from the view, which holds the
                // last text returned by the popup.
                User.getInstance().getList().get(position).getComments().setManualComment(edtComments.getText().toString());
                User.getInstance().getList().get(position).getComments().setOptionsList(optionsAdapter.getList());

                Intent intent = new Intent(getActivity(), ActivityCamera.class);
                // These static fields on ActivityCamera are set before the activity is started.
                ActivityCamera.isPreview = false;
                ActivityCamera.previewPosition = -1;
                intent.putExtra("position", position);
                startActivity(intent);
                // The switch to FragmentSurveyQuestions is posted one second after the camera is
                // started, rather than run at once.
                Handler handler = new Handler();

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onDone();
                    }
                }, 1000);
            }
        });

        return view;
    }

    /**
     * Restyles the buttons only for priority 0, 1 or 2; any other value leaves the layout's
     * default look. A non-null stored manual comment also seeds editedComment, so the popup opens
     * with it.
     */
    private void setOptionsIfSelected() {
        Log.i("", "EDITED POSITION =======>  " + position);
        if (position != -1) {
            if (User.getInstance().getList().get(position).getComments().getPriority() == 1) {
                txtLow.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.low_selected, 0, 0, 0);
                txtNormal.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.normal, 0, 0, 0);
                txtHigh.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.high, 0, 0, 0);
                txtLow.setTextColor(getResources().getColor(R.color.green));
                txtNormal.setTextColor(getResources().getColor(R.color.secondary_color));
                txtHigh.setTextColor(getResources().getColor(R.color.secondary_color));
            }
            else if (User.getInstance().getList().get(position).getComments().getPriority() == 0) {
                txtLow.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.low, 0, 0, 0);
                txtNormal.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.normal_selected, 0, 0, 0);
                txtHigh.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.high, 0, 0, 0);
                txtLow.setTextColor(getResources().getColor(R.color.secondary_color));
                txtNormal.setTextColor(getResources().getColor(R.color.yellow));
                txtHigh.setTextColor(getResources().getColor(R.color.secondary_color));
            }
            else if (User.getInstance().getList().get(position).getComments().getPriority() == 2) {
                txtLow.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.low, 0, 0, 0);
                txtNormal.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.normal, 0, 0, 0);
                txtHigh.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.high_selected, 0, 0, 0);
                txtLow.setTextColor(getResources().getColor(R.color.secondary_color));
                txtNormal.setTextColor(getResources().getColor(R.color.secondary_color));
                txtHigh.setTextColor(getResources().getColor(R.color.primary_color));
            }

            if (User.getInstance().getList().get(position).getComments().getManualComment() != null) {
                editedComment = User.getInstance().getList().get(position).getComments().getManualComment();
                edtComments.setText(editedComment);
            }
        }
    }

    /**
     * Must be called before the view is created, since onCreateView reads position at once.
     */
    public void setData(int position) {
        this.position = position;
    }

    /**
     * Replaces the live Comments with the copy taken in onCreateView, dropping priority and option
     * changes made since, then shows the question list with the same arguments as onDone.
     */
    public void onBack() {
        User.getInstance().getList().get(position).setComments(comments);
        Log.i("", "COMMENTS======>  " + User.getInstance().getList().get(position).getComments());
        FragmentSurveyQuestions fragmentSurveyQuestions = FragmentSurveyQuestions.getFragmentSurveyQuestionsInstance();

        fragmentSurveyQuestions.setClickedPosition(positionClicked);
        Bundle args = new Bundle();
        args.putString("SurveyId", surveyId);
        args.putString("SurveyName", surveyName);
        args.putString("SurveyAddress", surveyAddress);
        args.putBoolean("FROM_SURVEY_LIST", false);
        fragmentSurveyQuestions.setArguments(args);
        Utility.replaceFragment(getActivity().getSupportFragmentManager(),
                R.id.ll_container, fragmentSurveyQuestions, false);
    }

    /**
     * Leaves the user's entry as edited and shows FragmentSurveyQuestions with the stored survey
     * details, the clicked position and FROM_SURVEY_LIST set to false.
     */
    public void onDone() {

        FragmentSurveyQuestions fragmentSurveyQuestions = FragmentSurveyQuestions.getFragmentSurveyQuestionsInstance();
        fragmentSurveyQuestions.setClickedPosition(positionClicked);
        Bundle args = new Bundle();
        args.putString("SurveyId", surveyId);
        args.putString("SurveyName", surveyName);
        args.putString("SurveyAddress", surveyAddress);
        args.putBoolean("FROM_SURVEY_LIST", false);
        fragmentSurveyQuestions.setArguments(args);
        Utility.replaceFragment(getActivity().getSupportFragmentManager(),
                R.id.ll_container, fragmentSurveyQuestions, false);
    }

    String comment;
    /**
     * Latest comment text; starts empty so the popup opens blank when no comment is stored, and is
     * updated by setOptionsIfSelected and by the receiver.
     */
    String editedComment = "";

    private BroadcastReceiver popUpClosedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            editedComment = intent.getStringExtra("Comments");
            edtComments.setText(editedComment);
            // The right-hand icon shows whether a comment exists; an empty result from the popup
            // switches it back to the plain icon.
            if (editedComment.length() > 0) {
                edtComments.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.writecomment_selected, 0);
            } else {
                edtComments.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.writecomment, 0);
            }

        }
    };

    @Override
    public void onDestroy() {
        // Uses the context saved in onCreateView, pairing with the registration made there.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(popUpClosedReceiver);
        super.onDestroy();
    }
}
