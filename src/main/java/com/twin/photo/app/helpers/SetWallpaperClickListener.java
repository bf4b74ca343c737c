/*
 * Reads GalleryActivity's stored names, position and folder, decodes that file in two passes and
 * hands the bitmap to WallpaperManager. The sample size comes from
 * GalleryActivity.calculateSampleSize, with MainActivity.screenWidth and the display height as the
 * targets.
 */
package com.twin.photo.app.helpers;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.Toast;

import com.elrotor.twin.photo.maker.GalleryActivity;
import com.elrotor.twin.photo.maker.MainActivity;

import java.io.File;

/**
 * Sets the selected image as wallpaper, decoded no larger than needed for the screen.
 */
public class SetWallpaperClickListener implements View.OnClickListener {
    public final GalleryActivity activity;

    public SetWallpaperClickListener(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            // With an empty list or a stale position this get throws and the catch prints the
            // trace, so nothing is set and no toast appears.
            String name = GalleryActivity.getImageNames(activity).get(GalleryActivity.getPosition(activity));
            String path = new File(GalleryActivity.getFolder(activity), name).getAbsolutePath();
            // First only the size is read, to pick the sample size for the real decode.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
            options.inSampleSize = GalleryActivity.calculateSampleSize(activity, options, MainActivity.screenWidth, screenHeight);
            options.inJustDecodeBounds = false;
            // The decoder shrinks each side by about the sample size, so an 800-pixel-wide file
            // against a 100-pixel screen width comes out narrower than 800.
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap == null) {
                Toast.makeText(activity, "Unable to read the image.", Toast.LENGTH_SHORT).show();
                return;
            }
            WallpaperManager.getInstance(activity).setBitmap(bitmap);
            Toast.makeText(activity, "Set image as wallpaper.", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
