/*
 * Shows a login form with employee code and email fields and an animated button. A click hides the
 * keyboard and starts the button animation, and one second later checks the inputs. Empty fields,
 * or a null result from the database lookup, reverse the animation with false. A match reverses it
 * with true and, after another second, opens MainActivity and finishes this screen. The database
 * handler and views are set up in onCreate before the listener exists, because the delayed login
 * depends on them.
 */
package com.rallalia.baseline;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.altevo.fab.CustomLoginButton;
import com.rallalia.baseline.database.DatabaseHandler;
import com.rallalia.baseline.model.User;
import com.rallalia.baseline.utility.FontStyle;
import com.rallalia.baseline.utility.Utility;

public class LoginActivity extends AppCompatActivity {

    /**
     * The same label is shown when the button is first set up and each time the animation is
     * reversed, whether the login failed or succeeded.
     */
    private static final String LOGIN_LABEL = "LOGIN";
    private EditText edtEmployeeCode, edtEmail;
    private CustomLoginButton btnLogin;
    private DatabaseHandler databaseHandler;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Stored so that the font lookups and the delayed callback that starts MainActivity can
        // use the activity as a context.
        context = this;
        databaseHandler = new DatabaseHandler(this);
        initializeId();
        setListeners();
    }

    private void initializeId() {
        edtEmployeeCode = findViewById(R.id.edt_employee_code);
        edtEmployeeCode.setTypeface(FontStyle.setTextFont(context, FontStyle.FONT_LIGHT));
        edtEmail = findViewById(R.id.edt_email);
        edtEmail.setTypeface(FontStyle.setTextFont(context, FontStyle.FONT_LIGHT));
        btnLogin = findViewById(R.id.btn_login);
        btnLogin.setBackgroundColor(getResources().getColor(R.color.primary_color));
        btnLogin.setText(FontStyle.setTextFont(context, FontStyle.FONT_MEDIUM), LOGIN_LABEL);
    }

    private void setListeners() {
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.hideKeyboard(LoginActivity.this);
                btnLogin.startAnimation();
                // the button must have contracted to its ring before it can be reversed
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        login();
                    }
                }, 1000);
            }
        });
    }

    private void login() {
        // Both inputs are trimmed, so whitespace-only input counts as empty: "  " becomes "" and
        // fails the check below.
        String employeeCode = edtEmployeeCode.getText().toString().trim();
        String email = edtEmail.getText().toString().trim();
        if (employeeCode.isEmpty() || email.isEmpty()) {
            btnLogin.startReverseAnimation(LOGIN_LABEL, false);
            return;
        }
        // This runs on every attempt that gets past the empty-field check, before the lookup.
        databaseHandler.setDataForSurvey();
        // The device's ANDROID_ID is passed to the lookup together with the trimmed code and
        // email.
        String deviceCode = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        User user = databaseHandler.login(deviceCode, employeeCode, email);
        if (user == null) {
            btnLogin.startReverseAnimation(LOGIN_LABEL, false);
            return;
        }
        btnLogin.startReverseAnimation(LOGIN_LABEL, true);
        // This second delay lets the success animation play before the screen is replaced, and
        // finish keeps back navigation from MainActivity from returning here.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(context, MainActivity.class));
                finish();
            }
        }, 1000);
    }
}
