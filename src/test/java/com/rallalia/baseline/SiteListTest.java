/*
 * Robolectric tests that log in, open the ATM or Branch site list from the dashboard, and check
 * its search box, empty view, saved-state restore and per-site audit history. JUnit runs setUp
 * before every test, so each test starts from a freshly logged-in MainActivity. The helpers here
 * read rows through TestApp.row, which scrolls a position into view before fetching its holder.
 * Audits are written straight to the database with TestApp.saveAudit before the list is opened, so
 * the list shows them when it first draws.
 */
package com.rallalia.baseline;

import static com.rallalia.baseline.TestApp.click;
import static com.rallalia.baseline.TestApp.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallalia.baseline.adapters.AdapterAuditHistory;
import com.rallalia.baseline.database.DatabaseHandler;
import com.rallalia.baseline.fragments.FragmentAuditHistory;
import com.rallalia.baseline.fragments.FragmentSurveyList;
import com.rallalia.baseline.model.SurveyQuestions;
import com.rallalia.baseline.utility.Utility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SiteListTest {

    private MainActivity activity;

    @Before
    public void setUp() {
        // TestApp.start grants the permissions, logs in and idles a second, so the dashboard is
        // drawn before any test taps it.
        activity = TestApp.start("1237");
    }

    private RecyclerView list() {
        return activity.findViewById(R.id.rec_survey_list);
    }

    /**
     * Collects the id text of every adapter position in order, so a test can compare a whole
     * filtered list at once.
     */
    private List<String> shownIds() {
        List<String> ids = new ArrayList<>();
        // Each row is scrolled into view first, because RecyclerView only has holders for bound
        // rows and an off-screen position would give no view.
        for (int i = 0; i < list().getAdapter().getItemCount(); i++)
            ids.add(((TextView) TestApp.row(activity, R.id.rec_survey_list, i).findViewById(R.id.txt_survey_id)).getText().toString());
        return ids;
    }

    private void search(String text) {
        ((EditText) activity.findViewById(R.id.edt_search_box)).setText(text);
        // Idling lets any work the text change posts on the main looper finish before the list is
        // read.
        idle(0.1);
    }

    private String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void eachTypeListsItsSitesAndSearchFindsThem() {
        TestApp.openSurveyList(activity, 0);
        assertEquals("ATM Survey", activity.getSupportActionBar().getTitle());
        // The count comes from the site data the app starts with, so it changes if that data
        // changes.
        assertEquals(7, list().getAdapter().getItemCount());
        search("FORT");
        assertEquals(java.util.Arrays.asList("AMUM0955544", "AMUM0955545"), shownIds());
        search("zzz");
        assertEquals(0, list().getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_view).getVisibility());
        // Cancel must do three things: empty the box, bring back all seven rows and hide the empty
        // view.
        activity.findViewById(R.id.img_cancel_search).performClick();
        idle(0.1);
        assertEquals("", text(activity.getWindow().getDecorView(), R.id.edt_search_box));
        assertEquals(7, list().getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.empty_view).getVisibility());

        // Back returns to the dashboard, and idle(1) lets that transaction finish before the
        // Branch type is tapped.
        activity.onBackPressed();
        idle(1);
        TestApp.openSurveyList(activity, 1);
        assertEquals("Branch Survey", activity.getSupportActionBar().getTitle());
        assertEquals(9, list().getAdapter().getItemCount());
        // A lower-case query matches the same sites as upper case, so matching ignores case.
        search("fort");
        assertEquals(java.util.Arrays.asList("BMUM0000230", "BMUM0000004"), shownIds());
    }

    @Test
    public void aBranchListRestoredFromItsSavedStateIsStillTheBranchList() {
        TestApp.openSurveyList(activity, 1);
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // The shown fragment's state is handed to a new instance to mimic recreation. The new
        // instance must take its survey type from that state, not fall back to ATM, to give the
        // Branch title and nine rows.
        Fragment.SavedState state = fragmentManager.saveFragmentInstanceState(TestApp.screen(activity));
        FragmentSurveyList restored = new FragmentSurveyList();
        restored.setInitialSavedState(state);
        Utility.replaceFragment(fragmentManager, R.id.ll_container, restored, false);
        idle(0.5);
        assertEquals("Branch Survey", activity.getSupportActionBar().getTitle());
        assertEquals(9, list().getAdapter().getItemCount());
    }

    @Test
    public void historyOfASiteNeverAuditedIsRefused() {
        TestApp.openSurveyList(activity, 0);
        // No audit is saved in this test, so the history tap shows a toast instead of expanding
        // the row.
        click(TestApp.row(activity, R.id.rec_survey_list, 2), R.id.txt_survey_list_history);
        assertEquals("No History Available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void historyShowsTheAuditsNewestFirstAndTheirScore() {
        // There are two audits of the site at ATM row 2. The later one has two No answers, so 5 of
        // the 7 questions are Yes, about 71.4, which the history screen shows as "71 %".
        TestApp.saveAudit(activity, "AMUM0955544", Utility.getDate(), "09:00 AM", 0);
        TestApp.saveAudit(activity, "AMUM0955544", Utility.getDate(), "10:30 AM", 2);
        TestApp.openSurveyList(activity, 0);
        View row = TestApp.row(activity, R.id.rec_survey_list, 2);
        click(row, R.id.txt_survey_list_history);
        // The row is fetched again because expanding the panel can rebind the position to a
        // different view.
        row = TestApp.row(activity, R.id.rec_survey_list, 2);
        assertEquals(View.VISIBLE, row.findViewById(R.id.lin_expand_panel).getVisibility());
        // Audits are newest first: 10:30 in the first cell and 09:00 in the second. The third cell
        // stays empty with only two audits.
        assertEquals(Utility.getDate() + "\n10:30 AM", text(row, R.id.txt_cell1));
        assertEquals(Utility.getDate() + "\n09:00 AM", text(row, R.id.txt_cell2));
        assertEquals("", text(row, R.id.txt_cell3));

        click(row, R.id.txt_cell1);
        idle(0.5);
        assertTrue(TestApp.screen(activity) instanceof FragmentAuditHistory);
        View screen = TestApp.screen(activity).getView();
        assertEquals("Fort", text(screen, R.id.txt_survey_name));
        // An audit dated today is labelled "Today" rather than by its date.
        assertEquals("Today", text(screen, R.id.txt_date));
        assertEquals("10:30 AM", text(screen, R.id.txt_time));
        assertEquals("71 %", text(screen, R.id.txt_total_score_value));
        assertEquals(7, ((RecyclerView) screen.findViewById(R.id.rec_audit_history_list)).getAdapter().getItemCount());

        // Coming back from history must still show the list with the tapped row's panel open.
        activity.onBackPressed();
        idle(0.5);
        assertTrue(TestApp.screen(activity) instanceof FragmentSurveyList);
        row = TestApp.row(activity, R.id.rec_survey_list, 2);
        assertEquals(View.VISIBLE, row.findViewById(R.id.lin_expand_panel).getVisibility());
    }

    @Test
    public void historyDuringASearchSpeaksOfTheSiteTapped() {
        TestApp.saveAudit(activity, "AMUM0955544", Utility.getDate(), "09:00 AM", 1);
        TestApp.openSurveyList(activity, 0);
        search("fort");
        // With "fort" typed, the site is at position 0. History must follow the filtered row, so
        // the title is that site's id and not the id at position 0 of the full list.
        click(TestApp.row(activity, R.id.rec_survey_list, 0), R.id.txt_survey_list_history);
        View row = TestApp.row(activity, R.id.rec_survey_list, 0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.lin_expand_panel).getVisibility());
        // Only the tapped row expands.
        assertEquals(View.GONE, TestApp.row(activity, R.id.rec_survey_list, 1).findViewById(R.id.lin_expand_panel).getVisibility());

        click(row, R.id.txt_cell1);
        idle(0.5);
        assertEquals("AMUM0955544", activity.getSupportActionBar().getTitle());
    }

    @Test
    public void anOlderAuditShowsItsOwnDate() {
        TestApp.saveAudit(activity, "AMUM0955544", "01-01-2020", "09:00 AM", 0);
        TestApp.saveAudit(activity, "AMUM0955544", Utility.getDate(), "10:30 AM", 0);
        TestApp.openSurveyList(activity, 0);
        click(TestApp.row(activity, R.id.rec_survey_list, 2), R.id.txt_survey_list_history);
        // The second cell holds the older audit, because cells are ordered newest first.
        click(TestApp.row(activity, R.id.rec_survey_list, 2), R.id.txt_cell2);
        idle(0.5);
        assertEquals("01-01-2020", text(TestApp.screen(activity).getView(), R.id.txt_date));
    }

    @Test
    public void aRecycledHistoryRowDropsTheIconOfAnUnansweredQuestion() {
        // The list is copied and only the first question is answered, so position 1 has no answer.
        ArrayList<SurveyQuestions> questions = new ArrayList<>(new DatabaseHandler(activity).getQuestionsList());
        questions.get(0).setAnswer("Yes");
        AdapterAuditHistory adapter = new AdapterAuditHistory(activity, questions);
        // A FrameLayout serves only as the parent to inflate the row against.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        ImageView icon = holder.itemView.findViewById(R.id.img_question);
        adapter.onBindViewHolder(holder, 0);
        assertNotNull(icon.getDrawable());
        // The same holder is rebound for the unanswered question, so the icon set for position 0
        // must be cleared, not left behind.
        adapter.onBindViewHolder(holder, 1);
        assertNull(icon.getDrawable());
    }
}
