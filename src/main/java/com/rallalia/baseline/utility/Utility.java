/*
 * Provides static helpers for the screens: swapping fragments, showing and hiding the soft
 * keyboard, converting dp to pixels, showing short toasts, and getting the current date and time
 * as text. None of them keeps state, and each date or time call formats the current moment with a
 * new formatter.
 */
package com.rallalia.baseline.utility;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Helpers shared by the screens.
 */
public class Utility {

    public static void replaceFragment(FragmentManager fragmentManager, int containerId, Fragment fragment,
                                       boolean addToBackStack) {
        // The fragment's simple class name is used both as its tag and as its back-stack entry
        // name, so two fragments of the same class share one tag.
        String tag = fragment.getClass().getSimpleName();
        FragmentTransaction transaction = fragmentManager.beginTransaction()
                .replace(containerId, fragment, tag);
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        // commitAllowingStateLoss lets the swap happen even after the activity has saved its
        // state, though the change can be lost if the activity is recreated.
        transaction.commitAllowingStateLoss();
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding works through the decor view's window token, so it does not matter which view
        // currently has focus.
        inputMethodManager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    public static void showKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // This toggles the keyboard: it is shown forced if hidden, but an already visible keyboard
        // is hidden instead.
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    public static int dpToPx(int dp, Context context) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static String getDate() {
        return new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(new Date());
    }

    public static String getTime() {
        // hh is a 12-hour clock, so 14:07 is shown as 02:07 PM, and Locale.US keeps the AM/PM
        // marker in English whatever the device locale is.
        return new SimpleDateFormat("hh:mm a", Locale.US).format(new Date());
    }
}
