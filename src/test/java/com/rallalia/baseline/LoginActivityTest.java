/*
 * Robolectric tests for LoginActivity. login() sets a device ID, types the employee code and
 * email, clicks the login button and lets three seconds pass. setUp clears the User singleton so
 * each test starts logged out. The tests check that a new user reaches MainActivity with the
 * expected pending audits, that an empty email is refused with nothing stored, and that logging in
 * again leaves the audit counts unchanged.
 */
package com.rallalia.baseline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;

import com.altevo.fab.CustomLoginButton;
import com.rallalia.baseline.database.DatabaseHandler;
import com.rallalia.baseline.model.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() {
        // User is a static singleton that lives across tests in the same process, so it is cleared
        // before each one.
        User.setInstance(null);
    }

    static LoginActivity login(String employeeCode, String email) {
        // a device has its own ANDROID_ID; Robolectric's is null
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "device-1");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edt_employee_code)).setText(employeeCode);
        ((EditText) activity.findViewById(R.id.edt_email)).setText(email);
        activity.findViewById(R.id.btn_login).performClick();
        // Three seconds lets the button animation and the delayed login work run before the
        // checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return activity;
    }

    @Test
    public void newUserOpensMainActivityWithSixteenPendingAudits() {
        LoginActivity activity = login("1237", "anita@mail.example");

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertEquals("Anita Menon", User.getInstance().getUserName());
        DatabaseHandler databaseHandler = new DatabaseHandler(activity);
        // A new user is given 16 pending audits, split into 7 ATM and 9 branch surveys.
        assertEquals(16, databaseHandler.getTotalPendingAudits());
        assertEquals(7, databaseHandler.getATMSurveyAuditList().size());
        assertEquals(9, databaseHandler.getBranchSurveyAuditList().size());

        // MainActivity is built from the recorded intent, since Robolectric does not start it.
        MainActivity mainActivity = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals("Audit", mainActivity.getSupportActionBar().getTitle());
    }

    @Test
    public void emptyEmailIsRefusedAndNothingStored() {
        LoginActivity activity = login("1237", "");

        assertNull(shadowOf(activity).getNextStartedActivity());
        // On refusal the login button shows the same failure glyph the widget tests expect after a
        // failed reverse animation.
        assertEquals("\ue600", ((CustomLoginButton) activity.findViewById(R.id.btn_login)).getTextView().getText().toString());
        assertFalse(activity.isFinishing());
        // No user singleton is created when the email is empty.
        assertNull(User.getInstance());
    }

    @Test
    public void returningUserKeepsHisAudits() {
        login("1237", "anita@mail.example");
        // A second login by the same user leaves the counts at 16 and 7, so the audits are not
        // assigned twice.
        LoginActivity activity = login("1237", "anita@mail.example");

        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        DatabaseHandler databaseHandler = new DatabaseHandler(activity);
        assertEquals(16, databaseHandler.getTotalPendingAudits());
        assertEquals(7, databaseHandler.getATMSurveyAuditList().size());
    }
}
