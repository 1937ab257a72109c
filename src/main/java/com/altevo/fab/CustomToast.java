/*
 * Keeps one shared toast at a time, and init must be called before show or hide; each show cancels
 * any visible toast, then shows the given view for the long duration, bottom-centred 100 pixels
 * up.
 */
package com.altevo.fab;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

//singleton class for toast
public class CustomToast {

	private static CustomToast instance = null;
	private Context context;
	private Toast toast;

	private CustomToast(Context context) {
		this.context = context;
	}

	public static void init(Context context) {
		instance = new CustomToast(context);
	}

	public static void show(String msg, View view) {
		if (instance.toast != null)
			instance.toast.cancel();

		instance.toast = new Toast(instance.context);
		instance.toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0,
				100);
		instance.toast.setDuration(Toast.LENGTH_LONG);
		instance.toast.setView(view);
		instance.toast.show();
	}

	public static void hide() {
		if (instance.toast != null)
			instance.toast.cancel();
	}
}
