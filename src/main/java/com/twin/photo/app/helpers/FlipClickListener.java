/*
 * Works on SecondActivity's three bitmap slots and its two static image views: the temp slot holds
 * the old photo while photo and mirror trade places, then both views get their new bitmaps.
 */
package com.twin.photo.app.helpers;

import android.view.View;

import com.elrotor.twin.photo.maker.SecondActivity;

/**
 * Swaps the photo and its mirror between the two halves.
 */
public class FlipClickListener implements View.OnClickListener {
    public final SecondActivity activity;

    public FlipClickListener(SecondActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            SecondActivity.setTempBitmap(activity, SecondActivity.getOriginalBitmap(activity));
            SecondActivity.setOriginalBitmap(activity, SecondActivity.getFlippedBitmap(activity));
            SecondActivity.setFlippedBitmap(activity, SecondActivity.getTempBitmap(activity));
            // The views are updated only after the swap; for a red-left, blue-right photo the
            // halves go from RB and BR to BR and RB.
            SecondActivity.originalView.setImageBitmap(SecondActivity.getOriginalBitmap(activity));
            SecondActivity.flippedView.setImageBitmap(SecondActivity.getFlippedBitmap(activity));
        } catch (Exception e) {
        }
    }
}
