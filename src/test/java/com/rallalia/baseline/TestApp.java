package com.rallalia.baseline;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.rallalia.baseline.database.DatabaseHandler;
import com.rallalia.baseline.model.SurveyAudit;
import com.rallalia.baseline.model.SurveyQuestions;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

/** Drives the app as a user does: from the login screen to its screens. */
class TestApp {

    /**
     * Moves the main looper's clock forward and runs every task due in that time. For example, 0.1
     * becomes 100 ms.
     */
    static void idle(double seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
    }

    /** Logs in through the login screen and starts the MainActivity it opens. */
    static MainActivity start(String employeeCode) {
        // The permissions are granted before any activity starts, so checks for them pass on both
        // screens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE);
        LoginActivity loginActivity = LoginActivityTest.login(employeeCode, "user@mail.example");
        // MainActivity is built from the intent the login screen started, so whatever login put in
        // it reaches MainActivity. setup() runs it through create, start and resume.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                shadowOf(loginActivity).getNextStartedActivity()).setup().get();
        idle(1);
        return activity;
    }

    static Fragment screen(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.ll_container);
    }

    /** The item view at an adapter position of a RecyclerView, scrolled into view. */
    static View row(MainActivity activity, int recyclerId, int position) {
        RecyclerView recyclerView = activity.findViewById(recyclerId);
        // findViewHolderForAdapterPosition returns null for a position that is not laid out. So
        // the list scrolls first and idles for layout.
        recyclerView.scrollToPosition(position);
        idle(0.1);
        return recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Picks ATM (0) or Branch (1) on the dashboard. */
    static void openSurveyList(MainActivity activity, int type) {
        row(activity, R.id.rec_survey_types, type).performClick();
        idle(1);
    }

    static void click(View view, int id) {
        view.findViewById(id).performClick();
        idle(0.1);
    }

    /** Saves an audit of a site as FragmentSurveyQuestions does, with its first noCount answers No. */
    static void saveAudit(MainActivity activity, String surveyId, String date, String time, int noCount) {
        DatabaseHandler databaseHandler = new DatabaseHandler(activity);
        List<SurveyQuestions> questions = databaseHandler.getQuestionsList();
        // Answers the first noCount questions No and the rest Yes. A noCount of 0 makes every
        // answer Yes; a noCount at or above the question count makes every answer No.
        for (int i = 0; i < questions.size(); i++)
            questions.get(i).setAnswer(i < noCount ? "No" : "Yes");
        // Updates the site's existing audit record, not a new one.
        SurveyAudit surveyAudit = databaseHandler.getSurveyAuditBySurveyId(surveyId);
        surveyAudit.setAuditDate(date);
        surveyAudit.setAuditTime(time);
        surveyAudit.setSurveyQuestionsList(questions);
        surveyAudit.setStatus(1);
        databaseHandler.updateSurveyAuditBySurveyId(surveyAudit);
    }
}
