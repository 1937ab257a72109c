/*
 * Runs the app's main screen: a toolbar, a navigation drawer with six actions, and one container
 * that shows one fragment at a time, starting with the dashboard. onCreate finds the views, then
 * setListeners builds the drawer toggle through setUp and wires the drawer list. A tap on a row
 * waits 200 ms, then changeDrawerItemsAndNavigate swaps the fragment or starts a share, call,
 * email or logout action. Fragments can lock the drawer and take over the toolbar's navigation
 * click through setDrawerLockedModeAndShowBackMode; bringInDrawer and the back paths undo this
 * with the listener saved in setListeners.
 */
package com.rallalia.baseline;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.rallalia.baseline.adapters.DrawerAdapter;
import com.rallalia.baseline.database.DatabaseHandler;
import com.rallalia.baseline.fragments.FragmentAboutUs;
import com.rallalia.baseline.fragments.FragmentAuditHistory;
import com.rallalia.baseline.fragments.FragmentDashboard;
import com.rallalia.baseline.fragments.FragmentSurveyList;
import com.rallalia.baseline.fragments.FragmentSurveyQuestions;
import com.rallalia.baseline.fragments.RejectedOptionsDialogFragment;
import com.rallalia.baseline.model.User;
import com.rallalia.baseline.utility.FontStyle;
import com.rallalia.baseline.utility.Utility;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {

    /**
     * Request code sent with the CALL_PHONE request and matched again in
     * onRequestPermissionsResult; it only has to differ from this activity's other request codes.
     */
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 107;
    private Toolbar toolbar;
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    private DrawerAdapter drawerAdapter;
    private ListView listView;
    /**
     * Index of the highlighted drawer row, 0 to 5. Logout and a call still waiting for permission
     * leave it unchanged, so the highlight stays on the previous row.
     */
    private int currentSelectionPosition = 0;
    private Context context;
    private TextView txtDrawerEmployeeId, txtDrawerEmployeeName, txtVersion;
    private DatabaseHandler databaseHandler;
    /**
     * Holds the call intent from a "Call Baseline" tap until onRequestPermissionsResult can start
     * it. It stays null until the first such tap.
     */
    Intent callIntent = null;
    /**
     * Toggle navigation listener saved right after the toggle is built, so the drawer's normal
     * toolbar behaviour can be put back after a back-arrow override.
     */
    View.OnClickListener originalToolbarListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Set before initializeId because the font lookups and dialogs below read context.
        context = this;
        toolbar = findViewById(R.id.toolbar_main_activity);
        toolbar.setLogo(null);
        toolbar.setTitleTextColor(context.getResources().getColor(android.R.color.white));
        setSupportActionBar(toolbar);
        databaseHandler = new DatabaseHandler(this);
        // Order matters: initializeId finds mDrawerLayout and listView, and setListeners needs
        // both.
        initializeId();
        setListeners();
        // The dashboard matches the starting highlight index 0.
        Utility.replaceFragment(getSupportFragmentManager(), R.id.ll_container,
                new FragmentDashboard(), false);

    }

    private void initializeId() {
        mDrawerLayout = findViewById(R.id.navigation_drawer);
        listView = findViewById(R.id.drawer_list_view);
        txtVersion = findViewById(R.id.txt_version);
        txtVersion.setTypeface(FontStyle.setTextFont(context, FontStyle.FONT_THIN));
        // If the version name cannot be read, getApplicationVersionName returns "" and the label
        // shows just "v ".
        txtVersion.setText("v " + getApplicationVersionName(context));
        txtVersion.setClickable(true);
        // Tapping the version label is the only entry point to the flush-data confirmation. It
        // closes the drawer first so the dialog is not shown over it.
        txtVersion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.closeDrawers();
                showFlushDataAlert();
            }
        });
        txtDrawerEmployeeId = findViewById(R.id.txt_drawer_emp_id);
        txtDrawerEmployeeName = findViewById(R.id.txt_drawer_emp_name);
        txtDrawerEmployeeId.setTypeface(FontStyle.setTextFont(context, FontStyle.FONT_THIN));
        txtDrawerEmployeeName.setTypeface(FontStyle.setTextFont(context, FontStyle.FONT_THIN));
        // Header text is read once from the User singleton at creation, so later changes to the
        // user do not show until the activity is recreated.
        txtDrawerEmployeeId.setText(User.getInstance().getEmployeeCode());
        txtDrawerEmployeeName.setText(User.getInstance().getUserName());
    }

    private void setListeners() {
        // setUp must run first because it creates mDrawerToggle, which the next two lines use.
        // syncState makes the hamburger icon match the drawer's current open or closed state.
        setUp(toolbar);
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        mDrawerToggle.syncState();
        // Each row's index must match its case in changeDrawerItemsAndNavigate. Reordering or
        // inserting rows means changing both places.
        ArrayList<String> listData = new ArrayList<>();
        listData.add(0, "Audit");
        listData.add(1, "About Us");
        listData.add(2, "Share");
        listData.add(3, "Call Baseline");
        listData.add(4, "Email Baseline");
        listData.add(5, "Logout");
        drawerAdapter = new DrawerAdapter(this, listData);
        listView.setAdapter(drawerAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Navigation is posted 200 ms later so the drawer starts closing before the
                // fragment swap or outside activity takes over. position is final so the Runnable
                // can capture it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        changeDrawerItemsAndNavigate(position);
                    }
                }, 200);
                mDrawerLayout.closeDrawer(Gravity.START);
            }
        });

        originalToolbarListener = mDrawerToggle.getToolbarNavigationClickListener();


    }

    /**
     * Asks the package manager for this package's versionName. Any exception is swallowed and the
     * initial "" is returned.
     */
    public static String getApplicationVersionName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        String currentVersion = "";
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            currentVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {

        } catch (Exception e) {

        }
        return currentVersion;
    }

    /**
     * Maps drawer rows to actions and then repaints the highlight. Row 0 and the default both show
     * the dashboard, and row 1 shows About Us. Rows 2 and 4 hand off to other apps but still move
     * the highlight.
     */
    public void changeDrawerItemsAndNavigate(int position) {
        switch (position) {
            case 0:
                Utility.replaceFragment(getSupportFragmentManager(),
                        R.id.ll_container, new FragmentDashboard(), false);
                currentSelectionPosition = position;
                break;

            case 1:
                Utility.replaceFragment(getSupportFragmentManager(), R.id.ll_container,
                        new FragmentAboutUs(), false);
                currentSelectionPosition = position;
                break;

            case 2:
                shareApp();
                currentSelectionPosition = position;
                break;

            case 3:
                // The intent is kept in a field because, without the permission, the call is
                // placed later from onRequestPermissionsResult.
                callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:+15555550100"));
                if (ActivityCompat.checkSelfPermission(this,
                        Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    requestPermission();
                    // Returning skips the highlight update below, so the row changes only if the
                    // call starts now.
                    return;
                } else {
                    startActivity(callIntent);
                    currentSelectionPosition = position;
                    break;
                }
            case 4:
                composeEmail();
                currentSelectionPosition = position;
                break;

            case 5:
                // Logout only opens a confirmation and does not move the highlight; finishing
                // happens in the dialog's Yes handler.
                showAlert();
                break;

            // Not reached with the six rows defined in setListeners; it falls back to the
            // dashboard.
            default:
                Utility.replaceFragment(getSupportFragmentManager(),
                        R.id.ll_container, new FragmentDashboard(), false);
                currentSelectionPosition = position;
                break;
        }

        // The adapter draws its highlight from this position. For logout it gets the previous
        // index again.
        drawerAdapter.setPosition(currentSelectionPosition);
        drawerAdapter.notifyDataSetChanged();
    }

    public void composeEmail() {

        // A mailto URI with the subject in its query string; ACTION_VIEW lets a mail app open a
        // draft to that address.
        String emailUrl = "mailto:helpdesk@mail.example?subject=Baseline Service Request";
        Intent request = new Intent(Intent.ACTION_VIEW);
        request.setData(Uri.parse(emailUrl));
        startActivity(request);
    }


    public void shareApp() {

        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        String shareData = getResources().getString(R.string.share_app_via_msg);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareData);
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Baseline Service Request");
        sharingIntent.setType("text/plain");
        // Wrapped in a chooser so the user picks the target app each time, with "Share via" as its
        // title.
        startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }


    // Toolbar initializing
    public void setUp(Toolbar mToolbar) {
        // The title font is set before the toggle is built; it does not depend on the toggle.
        setToolbarTitleFont(mToolbar);
        // Binds the toggle to the drawer and to the toolbar field, not the mToolbar parameter. The
        // two string ids are the open and close accessibility descriptions.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar,
                R.string.app_name, R.string.app_name) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                // The keyboard is hidden on both open and close, and the options menu is rebuilt
                // for the new drawer state.
                Utility.hideKeyboard(MainActivity.this);
                MainActivity.this.invalidateOptionsMenu();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                Utility.hideKeyboard(MainActivity.this);
                MainActivity.this.invalidateOptionsMenu();
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
            }

            @Override
            public void onDrawerStateChanged(int newState) {
                super.onDrawerStateChanged(newState);
            }
        };
    }

    /**
     * Reaches Toolbar's private title view by reflection on the field name "mTitleTextView". Any
     * failure, such as a missing field, access denied, or a null view, is caught silently and the
     * title keeps its default font.
     */
    public void setToolbarTitleFont(Toolbar mToolbar) {
        try {
            Field f = mToolbar.getClass().getDeclaredField("mTitleTextView");
            f.setAccessible(true);
            TextView mToolbarTitle = (TextView) f.get(mToolbar);
            mToolbarTitle.setTypeface(FontStyle.setTextFont(this, FontStyle.FONT_LIGHT));
            // setTextSize(float) uses scaled pixels, so this is 20 sp.
            mToolbarTitle.setTextSize(20);
        } catch (NoSuchFieldException e) {
        } catch (IllegalAccessException e) {
        } catch (Exception e) {

        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Logout confirmation: Yes finishes this activity, and No only dismisses the dialog.
     */
    public void showAlert() {

        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this, R.style.AlertDialogStyle);
        builder.setMessage(context.getResources().getString(R.string.alert_dialog_logout_message));
        builder.setPositiveButton(getResources().getString(R.string.alert_dialog_yes),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MainActivity.this.finish();
                        mDrawerLayout.closeDrawers();
                    }
                });
        builder.setNegativeButton(getResources().getString(R.string.alert_dialog_no),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // getButton and findViewById return the dialog's views only after show() has created them,
        // so styling must come after the first show().
        Button negativeButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        negativeButton.setTextColor(getResources().getColor(R.color.secondary_color));
        negativeButton.setTypeface(FontStyle.setTextFont(this, FontStyle.FONT_MEDIUM));
        Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        positiveButton.setTextColor(getResources().getColor(R.color.primary_color));
        positiveButton.setTypeface(FontStyle.setTextFont(this, FontStyle.FONT_MEDIUM));
        TextView alertMessage = alertDialog.findViewById(android.R.id.message);
        alertMessage.setTypeface(FontStyle.setTextFont(this, FontStyle.FONT_LIGHT));
        alertMessage.setTextSize(20f);
        alertDialog.show();
    }

    @Override
    public void onBackPressed() {
        // An open drawer takes priority; back only closes it. Otherwise back is handled by the
        // fragment type in the container. super.onBackPressed is never called, so the fragment
        // back stack is never popped here.
        if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(GravityCompat.START))
            mDrawerLayout.closeDrawers();

        else {
            Fragment fragment =
                    getSupportFragmentManager().findFragmentById(R.id.ll_container);
            if (fragment instanceof FragmentSurveyList) {
                Utility.replaceFragment(getSupportFragmentManager(), R.id.ll_container,
                        new FragmentDashboard(), false);
            } else if (fragment instanceof FragmentSurveyQuestions) {
                ((FragmentSurveyQuestions) fragment).onBack();
            } else if (fragment instanceof FragmentAuditHistory) {
                ((FragmentAuditHistory) fragment).onBack();
            } else if (fragment instanceof RejectedOptionsDialogFragment) {
                // Looked up by a tag equal to the class's simple name; if it was added under
                // another tag the lookup gives null and back does nothing.
                RejectedOptionsDialogFragment rejectedOptionsDialogFragment = (RejectedOptionsDialogFragment) getSupportFragmentManager().findFragmentByTag(RejectedOptionsDialogFragment.class.getSimpleName());
                if (rejectedOptionsDialogFragment != null) {
                    rejectedOptionsDialogFragment.onBack();
                    // Same three steps as bringInDrawer: unlock the drawer, show the hamburger,
                    // and restore the saved navigation listener.
                    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                    mDrawerToggle.setDrawerIndicatorEnabled(true);
                    mDrawerToggle.setToolbarNavigationClickListener(originalToolbarListener);
                }
            } else {
                // Back from the dashboard or any other unlisted fragment asks to log out instead
                // of leaving.
                showAlert();
            }
        }

    }

    /**
     * Confirmation for clearing the database: Yes calls flushData, puts a new dashboard in the
     * container and closes the drawer, and No just dismisses.
     */
    public void showFlushDataAlert() {

        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this, R.style.AlertDialogStyle);
        builder.setMessage(context.getResources().getString(R.string.alert_dialog_flush_message));
        builder.setPositiveButton(getResources().getString(R.string.alert_dialog_yes),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        databaseHandler.flushData();
                        Utility.replaceFragment(getSupportFragmentManager(),
                                R.id.ll_container, new FragmentDashboard(), false);
                        mDrawerLayout.closeDrawers();
                    }
                });
        builder.setNegativeButton(getResources().getString(R.string.alert_dialog_no),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        Button negativeButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        negativeButton.setTextColor(getResources().getColor(R.color.secondary_color));
        negativeButton.setTypeface(FontStyle.setTextFont(this, FontStyle.FONT_MEDIUM));
        Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        positiveButton.setTextColor(getResources().getColor(R.color.primary_color));
        positiveButton.setTypeface(FontStyle.setTextFont(this, FontStyle.FONT_MEDIUM));
        TextView alertMessage = alertDialog.findViewById(android.R.id.message);
        alertMessage.setTypeface(FontStyle.setTextFont(this, FontStyle.FONT_LIGHT));
        alertMessage.setTextSize(20f);
        alertDialog.show();
    }


    /**
     * Checks CALL_PHONE again and sends the same request in both branches, so no separate
     * rationale is shown before the system prompt.
     */
    private void requestPermission() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.CALL_PHONE)) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CALL_PHONE},
                        MY_PERMISSIONS_REQUEST_CALL_PHONE);


            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CALL_PHONE},
                        MY_PERMISSIONS_REQUEST_CALL_PHONE);


            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults); // hands a fragment's request back to it
        // Only the CALL_PHONE code is handled. On grant the stored callIntent starts, and on
        // denial nothing happens. The drawer highlight is not updated on this path.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_CALL_PHONE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    startActivity(callIntent);
                }
                return;
            }


        }
    }

    /**
     * Locks the drawer closed so it cannot be swiped open, and replaces the toolbar navigation
     * click with one that closes the tagged RejectedOptionsDialogFragment and restores the drawer.
     * Hiding the hamburger is done separately by setDrawerToggleFalse.
     */
    public void setDrawerLockedModeAndShowBackMode() {
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        mDrawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RejectedOptionsDialogFragment rejectedOptionsDialogFragment = (RejectedOptionsDialogFragment) getSupportFragmentManager().findFragmentByTag(RejectedOptionsDialogFragment.class.getSimpleName());
                if (rejectedOptionsDialogFragment != null) {
                    rejectedOptionsDialogFragment.onBack();
                    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                    mDrawerToggle.setDrawerIndicatorEnabled(true);
                    mDrawerToggle.setToolbarNavigationClickListener(originalToolbarListener);
                }
            }
        });
    }

    public void setDrawerToggleFalse(){
        // With the indicator off, the toggle stops drawing the hamburger, and toolbar clicks go to
        // its navigation listener.
        mDrawerToggle.setDrawerIndicatorEnabled(false);
    }

    /**
     * Undoes setDrawerLockedModeAndShowBackMode and setDrawerToggleFalse. It needs
     * originalToolbarListener, which is captured in setListeners.
     */
    public void bringInDrawer(){
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        mDrawerToggle.setDrawerIndicatorEnabled(true);
        mDrawerToggle.setToolbarNavigationClickListener(originalToolbarListener);
    }
}
