/*
 * Forwards the click to SecondActivity.showPhotoDialog; the tapped view is not used.
 */
package com.twin.photo.app.helpers;

import android.view.View;

import com.elrotor.twin.photo.maker.SecondActivity;

/**
 * Opens the camera-or-gallery dialog.
 */
public class ChangePhotoClickListener implements View.OnClickListener {
    public final SecondActivity activity;

    public ChangePhotoClickListener(SecondActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showPhotoDialog();
    }
}
