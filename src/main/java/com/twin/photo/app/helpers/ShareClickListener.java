/*
 * Builds the path from GalleryActivity's stored names, position and folder, turns it into a
 * content URI under MainActivity.AUTHORITY and sends it as image/jpeg. FileProvider throws for a
 * file outside its configured paths, and that, like an empty list, ends in the silent catch.
 */
package com.twin.photo.app.helpers;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;

import com.elrotor.twin.photo.maker.GalleryActivity;
import com.elrotor.twin.photo.maker.MainActivity;

import java.io.File;

/**
 * Offers the selected image to other apps through a chooser, as a content URI they may read.
 */
public class ShareClickListener implements View.OnClickListener {
    public final GalleryActivity activity;

    public ShareClickListener(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            String name = GalleryActivity.getImageNames(activity).get(GalleryActivity.getPosition(activity));
            File file = new File(GalleryActivity.getFolder(activity), name);
            Uri uri = FileProvider.getUriForFile(activity, MainActivity.AUTHORITY, file);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/jpeg");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            // Without this grant the receiving app could not open the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(Intent.createChooser(intent, "Share image"));
        } catch (Exception e) {
        }
    }
}
