/*
 * Writes the selected index into GalleryActivity's stored position, which the delete, share and
 * wallpaper click listeners read when tapped.
 */
package com.twin.photo.app.helpers;

import android.view.View;
import android.widget.AdapterView;

import com.elrotor.twin.photo.maker.GalleryActivity;

/**
 * Remembers which image the gallery shows, for share, wallpaper and delete.
 */
public class GalleryItemSelectedListener implements AdapterView.OnItemSelectedListener {
    public final GalleryActivity activity;

    public GalleryItemSelectedListener(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        GalleryActivity.setPosition(activity, position);
    }

    /**
     * Nothing changes here, so the last selected position is kept.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
