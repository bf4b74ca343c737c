/*
 * Same dialog handling as the camera choice: the dialog is looked up at click time and skipped
 * when null, so the pick still starts; unlike the camera request it needs no file from
 * MainActivity, and any exception is dropped.
 */
package com.twin.photo.app.helpers;

import android.app.Dialog;
import android.view.View;

import com.elrotor.twin.photo.maker.MainActivity;
import com.elrotor.twin.photo.maker.SecondActivity;

/**
 * Closes the photo dialog and asks for an image to pick; the answer comes back to SecondActivity
 * as request code 1.
 */
public class GalleryPickClickListener implements View.OnClickListener {
    public final SecondActivity activity;

    public GalleryPickClickListener(SecondActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            Dialog dialog = SecondActivity.getPhotoDialog(activity);
            if (dialog != null) {
                dialog.dismiss();
            }
            activity.startActivityForResult(MainActivity.galleryIntent(), 1);
        } catch (Exception e) {
        }
    }
}
