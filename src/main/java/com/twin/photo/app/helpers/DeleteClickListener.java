/*
 * Acts on GalleryActivity's shared name list and position: the file at that position is removed
 * from disk and from the list, the position is kept in range, and the adapter is told to redraw.
 */
package com.twin.photo.app.helpers;

import android.view.View;
import android.widget.Toast;

import com.elrotor.twin.photo.maker.GalleryActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * Deletes the selected image from the folder and from the gallery.
 */
public class DeleteClickListener implements View.OnClickListener {
    public final GalleryActivity activity;

    public DeleteClickListener(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            ArrayList<String> names = GalleryActivity.getImageNames(activity);
            int position = GalleryActivity.getPosition(activity);
            // A position past the end, as on an already empty list, skips the delete but still
            // reaches the empty-list toast.
            if (position < names.size()) {
                File file = new File(GalleryActivity.getFolder(activity), names.get(position));
                if (file.exists()) {
                    file.delete();
                }
                names.remove(position);
                // After deleting the last item the position would point past the end.
                if (position >= names.size() && position > 0) {
                    GalleryActivity.setPosition(activity, names.size() - 1);
                }
                GalleryActivity.getAdapter(activity).notifyDataSetChanged();
            }
            if (names.isEmpty()) {
                Toast.makeText(activity, "Present there is no files.", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
        }
    }
}
