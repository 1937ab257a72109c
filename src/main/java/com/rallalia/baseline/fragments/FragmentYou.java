/*
 * Shows the signed-in user's profile tab: the employee code and name come from the User singleton,
 * and four audit totals (conducted today, conducted till date, synced, pending) are read from a
 * DatabaseHandler built on the host activity. onCreateView inflates the layout, creates the
 * handler and then calls initializeId, which binds every label, gives each the light font and
 * fills in all the values in one pass.
 */
package com.rallalia.baseline.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rallalia.baseline.R;
import com.rallalia.baseline.database.DatabaseHandler;
import com.rallalia.baseline.model.User;
import com.rallalia.baseline.utility.FontStyle;

public class FragmentYou extends Fragment {
    private TextView txtEmployeeId, txtEmployeeName, txtConductedToday, txtConductedTodayValue, txtConductedTillDate, txtConductedTillDateValue,
            txtSync, txtSyncValue, txtPending, txtPendingValue;
    /**
     * Created anew in each onCreateView, and queried only while that view is being built.
     */
    private DatabaseHandler databaseHandler;
    private Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_you_tab, container, false);
        databaseHandler = new DatabaseHandler(getActivity());

        initializeId(view);
        return view;
    }

    /**
     * Must run after databaseHandler is assigned, because the last four setText calls query it;
     * the counts are read only here, so they stay fixed until the view is created again.
     */
    private void initializeId(View view) {
        txtEmployeeId = view.findViewById(R.id.txt_emp_id);
        txtEmployeeId.setTypeface(FontStyle.setTextFont(getActivity(), FontStyle.FONT_LIGHT));
        txtEmployeeName = view.findViewById(R.id.txt_emp_name);
        txtEmployeeName.setTypeface(FontStyle.setTextFont(getActivity(), FontStyle.FONT_LIGHT));
        txtConductedToday = view.findViewById(R.id.txt_conducted_today);
        txtConductedToday.setTypeface(FontStyle.setTextFont(getActivity(), FontStyle.FONT_LIGHT));
        txtConductedTodayValue = view.findViewById(R.id.txt_conducted_today_value);
        txtConductedTodayValue.setTypeface(FontStyle.setTextFont(getActivity(), FontStyle.FONT_LIGHT));
        txtConductedTillDate = view.findViewById(R.id.txt_conducted_tilldate);
        txtConductedTillDate.setTypeface(FontStyle.setTextFont(getActivity(), FontStyle.FONT_LIGHT));
        txtConductedTillDateValue = view.findViewById(R.id.txt_conducted_tilldate_value);
        txtConductedTillDateValue.setTypeface(FontStyle.setTextFont(getActivity(), FontStyle.FONT_LIGHT));
        txtSync = view.findViewById(R.id.txt_sync);
        txtSync.setTypeface(FontStyle.setTextFont(getActivity(), FontStyle.FONT_LIGHT));
        txtSyncValue = view.findViewById(R.id.txt_sync_value);
        txtSyncValue.setTypeface(FontStyle.setTextFont(getActivity(), FontStyle.FONT_LIGHT));
        txtPending = view.findViewById(R.id.txt_pending);
        txtPending.setTypeface(FontStyle.setTextFont(getActivity(), FontStyle.FONT_LIGHT));
        txtPendingValue = view.findViewById(R.id.txt_pending_value);
        txtPendingValue.setTypeface(FontStyle.setTextFont(getActivity(), FontStyle.FONT_LIGHT));

        // Both values come from the process-wide User instance, so they show whatever that
        // instance holds at the moment the view is built.
        txtEmployeeId.setText(User.getInstance().getEmployeeCode());
        txtEmployeeName.setText(User.getInstance().getUserName());
        // Appending an empty string turns each count into text; an int passed straight to setText
        // would be taken as a string resource id.
        txtConductedTodayValue.setText(databaseHandler.getTotalAuditsConductedToday() + "");
        txtConductedTillDateValue.setText(databaseHandler.getTotalAuditsConductedTillDate() + "");
        txtSyncValue.setText(databaseHandler.getTotalAuditsSynced() + "");
        txtPendingValue.setText(databaseHandler.getTotalPendingAudits() + "");
    }
}
