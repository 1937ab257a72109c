/*
 * Checks that MainActivity, opened after a user has been stored in the database, shows
 * FragmentDashboard with its "Survey" and "You" pages, and fills the drawer with the employee
 * code, name and version label. The database is seeded directly, without going through
 * LoginActivity.
 */
package com.rallalia.baseline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.rallalia.baseline.database.DatabaseHandler;
import com.rallalia.baseline.fragments.FragmentDashboard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void showsTheDashboardAndTheUserInTheDrawer() {
        DatabaseHandler databaseHandler = new DatabaseHandler(RuntimeEnvironment.getApplication());
        // Survey data is seeded first, then the login records the user whose code and name the
        // drawer shows.
        databaseHandler.setDataForSurvey();
        databaseHandler.login("device-1", "1237", "anita@mail.example");

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Running the posted tasks lets the dashboard fragment transaction commit before it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.ll_container) instanceof FragmentDashboard);
        ViewPager pager = activity.findViewById(R.id.view_pager_dashboard);
        assertEquals("Survey", pager.getAdapter().getPageTitle(0));
        assertEquals("You", pager.getAdapter().getPageTitle(1));
        // The drawer header shows the code passed to login and the name stored for it.
        assertEquals("1237", ((TextView) activity.findViewById(R.id.txt_drawer_emp_id)).getText().toString());
        assertEquals("Anita Menon", ((TextView) activity.findViewById(R.id.txt_drawer_emp_name)).getText().toString());
        assertEquals("v 1.0", ((TextView) activity.findViewById(R.id.txt_version)).getText().toString());
    }
}
