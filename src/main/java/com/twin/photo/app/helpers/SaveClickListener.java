/*
 * Only forwards to SecondActivity.save; the name, format and folder of the written file are chosen
 * there.
 */
package com.twin.photo.app.helpers;

import android.view.View;

import com.elrotor.twin.photo.maker.SecondActivity;

/**
 * Saves the combined frame as a JPEG in the app folder.
 */
public class SaveClickListener implements View.OnClickListener {
    public final SecondActivity activity;

    public SaveClickListener(SecondActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        SecondActivity.save(activity);
    }
}
