/*
 * Full-screen comment editor that cannot be closed by back or outside taps, opened from
 * RejectedOptionsDialogFragment. The caller hands in the current text through setComment before
 * showing it; onCreateDialog builds a plain Dialog with a transparent background, pre-fills the
 * EditText, and asks for the keyboard after half a second. OK trims the text, closes the dialog
 * and sends a local broadcast with action "PopUpFinished" carrying the text under "Comments",
 * which RejectedOptionsDialogFragment listens for. Cancel closes without broadcasting, so the
 * caller keeps the text it already had.
 */
package com.rallalia.baseline.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallalia.baseline.R;
import com.rallalia.baseline.utility.FontStyle;
import com.rallalia.baseline.utility.Utility;

public class PopUpDialogFragment extends DialogFragment {
    EditText edtComment;
    TextView txtOk, txtCancel, txtTitle;
    ImageView imgCancel;
    String comment;
    /**
     * Text to pre-fill, set by setComment before show; onCreateDialog reads it once, so a later
     * setComment call does not change a dialog that is already open.
     */
    String editedComment;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity());
        // requestFeature has to come before setContentView, because the window rejects feature
        // requests once content is set; removing the title lets the layout fill the dialog.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.pop_up);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.gravity = Gravity.CENTER;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);

        // Setting the size after the attributes makes the dialog cover the whole screen instead of
        // wrapping its content.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        // With this, only the OK and Cancel labels close the dialog.
        dialog.setCancelable(false);
        dialog.show();

        // The half-second delay lets the dialog finish showing before the keyboard is requested.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Utility.showKeyboard(getActivity());
            }
        }, 500);

        edtComment = dialog.findViewById(R.id.edt_comment);
        txtOk = dialog.findViewById(R.id.txt_ok);
        txtCancel = dialog.findViewById(R.id.txt_cancel);
        txtTitle = dialog.findViewById(R.id.txt_title);
        imgCancel = dialog.findViewById(R.id.img_cancel);
        txtTitle.setTypeface(FontStyle.setTextFont(getActivity(), FontStyle.FONT_LIGHT));
        txtCancel.setTypeface(FontStyle.setTextFont(getActivity(), FontStyle.FONT_MEDIUM));
        txtOk.setTypeface(FontStyle.setTextFont(getActivity(), FontStyle.FONT_MEDIUM));
        edtComment.setTypeface(FontStyle.setTextFont(getActivity(), FontStyle.FONT_LIGHT));
        edtComment.setText(editedComment + "");
        // Clears the text but leaves the dialog open.
        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edtComment.setText("");
            }
        });
        txtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                // toggleSoftInput flips the keyboard's current state, which hides it when the
                // delayed call above has opened it.
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                // The text is read before the dialog closes; the broadcast below is sent
                // afterwards.
                comment = edtComment.getText().toString().trim();
                dialog.dismiss();
                dialog.cancel();
                Intent intent = new Intent("PopUpFinished");
                // Appending an empty string keeps the extra non-null, so the receiver can call
                // length() on it.
                intent.putExtra("Comments", comment + "");
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
            }
        });
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                // No broadcast is sent, so the caller's comment stays as it was.
                dialog.dismiss();
                dialog.cancel();
            }
        });
        return dialog;
    }

    public void setComment(String editedComment) {
        this.editedComment = editedComment;
    }
}
