/*
 * Takes a photo for one audit question, or shows a preview of one of its saved photos, depending
 * on the static isPreview flag. onCreate reads the question index from the intent, then either
 * shows DialogFragmentImagePreview or starts the system camera intent. onActivityResult saves the
 * returned bitmap as a JPEG, appends its path to that question's comments in the User singleton,
 * and sends a local broadcast. Callers must set isPreview and previewPosition before starting the
 * activity, because onCreate reads them from the statics and not from the intent.
 */
package com.rallalia.baseline.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.rallalia.baseline.model.User;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Takes a photo for the question at the extra "position" with the device's camera app,
 * or, in preview, shows one of its photos.
 */
public class ActivityCamera extends AppCompatActivity {

    /**
     * Static, so it is shared by every instance and stays set across launches; nothing here resets
     * it, so the caller must set it for each launch.
     */
    public static boolean isPreview = false;
    /**
     * Index of the photo to preview, passed on as "imagePreviewPosition"; only read in preview
     * mode.
     */
    public static int previewPosition = -1;
    private static final int REQUEST_IMAGE_CAPTURE = 1;
    /**
     * Index into User.getInstance().getList(); it is 0 when the intent has no "position" extra.
     */
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        position = getIntent().getIntExtra("position", 0);
        if (isPreview) {
            // Registered before the dialog is shown, so destroying the preview dialog finishes
            // this activity and leaves no empty screen; false limits it to fragments of this
            // manager, not nested ones.
            getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
                @Override
                public void onFragmentDestroyed(FragmentManager fm, Fragment f) {
                    finish();
                }
            }, false);
            DialogFragmentImagePreview dialogFragmentImagePreview = new DialogFragmentImagePreview();
            Bundle args = new Bundle();
            args.putInt("questionPosition", position);
            args.putInt("imagePreviewPosition", previewPosition);
            dialogFragmentImagePreview.setArguments(args);
            dialogFragmentImagePreview.show(getSupportFragmentManager(), DialogFragmentImagePreview.class.getSimpleName());
        } else {
            // The intent has no output URI, so the camera app returns only a small bitmap in the
            // "data" extra, which onActivityResult reads.
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_IMAGE_CAPTURE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture saves nothing and leaves the question unchanged, but still reaches
        // finish() below.
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK && data != null) {
            Bitmap bitmap = (Bitmap) data.getExtras().get("data");
            // Saved in the app's own external Pictures folder as IMG_ followed by the current time
            // in milliseconds and .jpg.
            File imageFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                    "IMG_" + System.currentTimeMillis() + ".jpg");
            try {
                FileOutputStream outputStream = new FileOutputStream(imageFile);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
                outputStream.close();
                // The path is added only after the file has been written and closed; if writing
                // throws, the question's image list stays unchanged.
                User.getInstance().getList().get(position).getComments().getImagePath().add(imageFile.getAbsolutePath());
                // Sent only after a photo was stored, so listeners can refresh from the updated
                // image list.
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("CameraActivityIsFinished"));
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this, "Photo could not be saved", Toast.LENGTH_SHORT).show();
            }
        }
        // Runs for every result, including failures, so this activity never stays on screen after
        // the camera returns.
        finish();
    }
}
