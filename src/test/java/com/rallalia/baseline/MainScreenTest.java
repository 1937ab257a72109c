/*
 * Robolectric tests of MainActivity's navigation drawer, the You tab counters, the data flush
 * behind the version label, and back-key navigation. Each test starts logged in through
 * TestApp.start. Helpers click drawer rows by position, press buttons on the latest AlertDialog,
 * and read the six You tab values into one space-separated string.
 */
package com.rallalia.baseline;

import static com.rallalia.baseline.TestApp.click;
import static com.rallalia.baseline.TestApp.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import com.rallalia.baseline.database.DatabaseHandler;
import com.rallalia.baseline.fragments.FragmentAboutUs;
import com.rallalia.baseline.fragments.FragmentDashboard;
import com.rallalia.baseline.fragments.FragmentSurveyList;
import com.rallalia.baseline.fragments.FragmentSurveyQuestions;
import com.rallalia.baseline.utility.Utility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private MainActivity activity;

    @Before
    public void setUp() {
        activity = TestApp.start("1237");
    }

    private void drawerItem(int position) {
        ((ListView) activity.findViewById(R.id.drawer_list_view)).performItemClick(null, position, position);
        idle(1);
    }

    private AlertDialog dialog() {
        // The latest dialog is expected to be a support AlertDialog, so its buttons can be looked
        // up.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private void answerDialog(int button) {
        dialog().getButton(button).performClick();
        idle(1);
    }

    /**
     * Values in order: employee code, name, audits today, audits till date, synced, pending; for
     * example "1237 <name> 0 0 0 16" for a fresh user.
     */
    private String youTab() {
        int[] ids = {R.id.txt_emp_id, R.id.txt_emp_name, R.id.txt_conducted_today_value,
                R.id.txt_conducted_tilldate_value, R.id.txt_sync_value, R.id.txt_pending_value};
        StringBuilder values = new StringBuilder();
        for (int id : ids)
            values.append(((TextView) activity.findViewById(id)).getText()).append(' ');
        return values.toString().trim();
    }

    @Test
    public void drawerItemsOpenTheirScreensAndApps() {
        // Drawer rows: 0 dashboard, 1 About Us, 2 share, 3 call, 4 email help desk, 5 logout.
        drawerItem(1);
        assertTrue(TestApp.screen(activity) instanceof FragmentAboutUs);
        assertEquals("About Us", activity.getSupportActionBar().getTitle());
        drawerItem(0);
        assertTrue(TestApp.screen(activity) instanceof FragmentDashboard);

        drawerItem(2);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(activity.getString(R.string.share_app_via_msg), share.getStringExtra(Intent.EXTRA_TEXT));

        drawerItem(4);
        Intent email = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, email.getAction());
        assertTrue(email.getData().toString().startsWith("mailto:helpdesk@mail.example"));

        // With CALL_PHONE denied, row 3 asks for the permission instead of calling; granting it
        // through onRequestPermissionsResult then starts the call.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        drawerItem(3);
        assertFalse(Intent.ACTION_CALL.equals(shadowOf(activity).getNextStartedActivity().getAction()));
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+15555550100", call.getData().toString());

        drawerItem(5);
        // Declining the logout dialog keeps the activity, and accepting it finishes it.
        answerDialog(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());
        drawerItem(5);
        answerDialog(AlertDialog.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void youTabCountsTheUsersAuditsAndFlushAssignsThemAgain() {
        assertEquals("1237 Anita Menon 0 0 0 16", youTab());
        // Saving one audit dated today moves today, till date and synced to 1 and pending from 16
        // to 15; reopening the dashboard refreshes the tab.
        TestApp.saveAudit(activity, "AMUM0955544", Utility.getDate(), Utility.getTime(), 0);
        drawerItem(0);
        assertEquals("1237 Anita Menon 1 1 1 15", youTab());

        // Clicking the version label opens a confirmation; accepting it resets the counters,
        // restores 16 pending audits and clears the saved audit's history.
        activity.findViewById(R.id.txt_version).performClick();
        idle(0.5);
        answerDialog(AlertDialog.BUTTON_POSITIVE);
        assertEquals("1237 Anita Menon 0 0 0 16", youTab());
        DatabaseHandler databaseHandler = new DatabaseHandler(activity);
        assertEquals(16, databaseHandler.getTotalPendingAudits());
        assertTrue(databaseHandler.getSurveyAuditBySurveyId("AMUM0955544").getSurveyAuditHistoryList().isEmpty());
    }

    @Test
    public void backKeyStepsBackThroughTheScreens() {
        DrawerLayout drawer = activity.findViewById(R.id.navigation_drawer);
        drawer.openDrawer(GravityCompat.START);
        idle(1);
        // With the drawer open, back only closes the drawer.
        activity.onBackPressed();
        idle(1);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        TestApp.openSurveyList(activity, 0);
        click(TestApp.row(activity, R.id.rec_survey_list, 0), R.id.txt_survey_list_start);
        idle(1);
        assertTrue(TestApp.screen(activity) instanceof FragmentSurveyQuestions);
        // Back then steps from the questions to the survey list and on to the dashboard.
        activity.onBackPressed();
        idle(0.5);
        assertTrue(TestApp.screen(activity) instanceof FragmentSurveyList);
        activity.onBackPressed();
        idle(0.5);
        assertTrue(TestApp.screen(activity) instanceof FragmentDashboard);
        // On the dashboard, back shows the logout dialog and does not finish the activity.
        activity.onBackPressed();
        idle(0.5);
        assertEquals(activity.getString(R.string.alert_dialog_logout_message),
                ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        assertFalse(activity.isFinishing());
    }
}
