/*
 * Wired to the camera choice of SecondActivity's photo dialog; the clicked view itself is never
 * read.
 */
package com.twin.photo.app.helpers;

import android.app.Dialog;
import android.view.View;

import com.elrotor.twin.photo.maker.MainActivity;
import com.elrotor.twin.photo.maker.SecondActivity;

/**
 * Closes the photo dialog and lets the camera app write MainActivity.imageFile; the answer comes
 * back to SecondActivity as request code 2.
 */
public class CameraClickListener implements View.OnClickListener {
    public final SecondActivity activity;

    public CameraClickListener(SecondActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            // The dialog is looked up at click time and a null one is skipped, so the camera
            // request still starts without it; any exception, including a failed start, is
            // dropped.
            Dialog dialog = SecondActivity.getPhotoDialog(activity);
            if (dialog != null) {
                dialog.dismiss();
            }
            activity.startActivityForResult(MainActivity.cameraIntent(activity), 2);
        } catch (Exception e) {
        }
    }
}
