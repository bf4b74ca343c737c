/*
 * Delegates to the reset of SecondActivity's stored TouchHandler, which returns the image matrices
 * to identity after a drag; any exception is dropped.
 */
package com.twin.photo.app.helpers;

import android.view.View;

import com.elrotor.twin.photo.maker.SecondActivity;

/**
 * Undoes every move and zoom of the two halves.
 */
public class RefreshClickListener implements View.OnClickListener {
    public final SecondActivity activity;

    public RefreshClickListener(SecondActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            SecondActivity.getTouchHandler(activity).reset();
        } catch (Exception e) {
        }
    }
}
