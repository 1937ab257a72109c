/*
 * Shows one stored image full screen in a dialog with no title and a transparent background, and
 * closes when the frame around it is tapped. The caller passes two indexes in the arguments.
 * questionPosition picks an entry from the list held by the User singleton, and
 * imagePreviewPosition picks a path from that entry's comment image paths. If a file exists at
 * that path it is decoded and shown; otherwise the image view stays empty.
 */
package com.rallalia.baseline.fragments;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.rallalia.baseline.R;
import com.rallalia.baseline.model.SurveyQuestions;
import com.rallalia.baseline.model.User;

import java.io.File;

public class DialogFragmentImagePreview extends DialogFragment{

	private ImageView imgPreview;
	private float x, y;

	@Override
	@NonNull
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = new Dialog(getActivity());
		// requestFeature must run before setContentView, because a window feature can no longer be
		// requested once content is set.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_fragment_image_preview);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		Window window 		= dialog.getWindow();
		LayoutParams wlp 	= window.getAttributes();

		wlp.gravity = Gravity.CENTER;
		// ANDing with the complement clears only the blur flag and leaves every other window flag
		// as it was.
		wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
		window.setAttributes(wlp);
		// Filling the screen on both axes lets the tap-to-dismiss frame cover the whole area
		// around the image.
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		
		
		dialog.show();

		imgPreview 				 = dialog.findViewById(R.id.dialog_image_preview);
		FrameLayout frameLayout	 = dialog.findViewById(R.id.frame_layout_preview);
		
		
		Bundle bundle         			= getArguments();
		int questionPosition			= bundle.getInt("questionPosition", 0);
		int imagePreviewPosition		= bundle.getInt("imagePreviewPosition", 0);


		 // Example: questionPosition 2 with imagePreviewPosition 0 reads the first image path of
		 // the third list entry. Either index falls back to 0 when its key is absent.
		 File imgFile = new  File((User.getInstance().getList()).get(questionPosition).getComments().getImagePath().get(imagePreviewPosition)); 

		 if(imgFile.exists())
		 {	
			 Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
			 imgPreview.setImageBitmap(myBitmap);
		 }
		
		frameLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogFragmentImagePreview.this.dismiss();
			}
		});

		return dialog;
	}

}
