/*
 * Lists the app's saved ".jpg" photos from a folder on external storage and shows them in a
 * scrolling Gallery, with share, set-wallpaper and delete buttons handled by helper listeners.
 * onCreate reads the folder once into imageNames, sorts it and binds ImageAdapter, which draws
 * each name as a fresh ImageView. The selected index is kept in position, which the item-selected
 * listener and the button listeners can read and write through the static getters and setters. A
 * banner ad follows the activity's lifecycle, and an interstitial ad is loaded up front and shown
 * on Back if it is ready.
 */
package com.elrotor.twin.photo.maker;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.twin.photo.app.helpers.DeleteClickListener;
import com.twin.photo.app.helpers.FileNameComparator;
import com.twin.photo.app.helpers.GalleryItemSelectedListener;
import com.twin.photo.app.helpers.InterstitialListener;
import com.twin.photo.app.helpers.SetWallpaperClickListener;
import com.twin.photo.app.helpers.ShareClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class GalleryActivity extends Activity {

    /**
     * Adapter over imageNames: each row is the position itself, and the view shows the file at
     * folder + "/" + name.
     */
    public class ImageAdapter extends BaseAdapter {
        public Context context;

        public ImageAdapter(Context context) {
            this.context = context;
        }

        public int getCount() {
            return GalleryActivity.this.imageNames.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * convertView is never reused; each call builds a new ImageView that loads the file again
         * through its URI.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView = new ImageView(this.context);
            try {
                // The view is sized from the screen width: for 1080 px it is 1080 / 1.2 = 900 wide
                // and 900 * 1.5 = 1350 tall.
                imageView.setLayoutParams(new Gallery.LayoutParams((int) (MainActivity.screenWidth / 1.2d), (int) (MainActivity.screenWidth / 1.2d * 1.5d)));
                imageView.setImageURI(Uri.parse(GalleryActivity.this.folder.getAbsolutePath() + "/" + GalleryActivity.this.imageNames.get(position)));
                imageView.setPadding(15, 15, 15, 15);
            } catch (Exception e) {
            }
            return imageView;
        }
    }

    public AdView adView;
    public ImageAdapter adapter;
    public Button deleteButton;
    public InterstitialAd interstitialAd;
    public ArrayList<String> imageNames;
    public File folder;
    public Gallery gallery;
    /**
     * Index of the selected gallery item, starting at 0 before any selection event.
     */
    public int position = 0;
    public Button setWallButton;
    public Button shareButton;

    public void onBackPressed() {
        try {
            // Back only finishes when there is no interstitial or its isLoaded() check is false;
            // otherwise the activity stays open here.
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                interstitialAd.show();
            } else {
                finish();
            }
        } catch (Exception e) {
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_gallery);
            gallery = findViewById(R.id.gallery1);
            adView = findViewById(R.id.adView);
            AdRequest adRequest;
            adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            // Same folder path that SecondActivity saves into: the external storage root plus the
            // foldername string.
            folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.foldername));
            // list() returns null when the folder does not exist or cannot be read; the next check
            // treats that like an empty folder.
            String[] names = folder.list();
            imageNames = new ArrayList<String>();
            adapter = new ImageAdapter(this);
            // With no files the adapter is never attached, but the listeners and ads below are
            // still set up.
            if (names == null || names.length < 1) {
                Toast.makeText(getApplicationContext(), "Present there is no files.", Toast.LENGTH_LONG).show();
            } else {
                for (int i = 0; i < names.length; i++) {
                    // A substring test, so any name with ".jpg" anywhere in it is kept, and names
                    // without it are skipped.
                    if (names[i].contains(".jpg")) {
                        imageNames.add(names[i]);
                    }
                }
                Collections.sort(imageNames, new FileNameComparator(this));
                // Set even when filtering left imageNames empty, giving a gallery with zero items.
                gallery.setAdapter(adapter);
            }
            gallery.setOnItemSelectedListener(new GalleryItemSelectedListener(this));
            shareButton = findViewById(R.id.share);
            setWallButton = findViewById(R.id.setwall);
            deleteButton = findViewById(R.id.delete);


            deleteButton.setOnClickListener(new DeleteClickListener(this));
            shareButton.setOnClickListener(new ShareClickListener(this));
            setWallButton.setOnClickListener(new SetWallpaperClickListener(this));

            InterstitialAd interstitial = new InterstitialAd(this); // Create the interstitial.
            // Ad unit and listener failures are caught here, so the interstitial is still stored
            // and loaded below.
            try {
                interstitial.setAdUnitId(getString(R.string.admob_interstitialid)); // Set the ad unit ID for the interstitial
                interstitial.setAdListener(new InterstitialListener(this));
            } catch (Exception e2) {
            }
            this.interstitialAd = interstitial;
            // Create ad request.
            AdRequest.Builder adRequestBuilder = new AdRequest.Builder();

            // Optionally populate the ad request builder.
            adRequestBuilder.setRequestAgent("android_studio:ad_template");

            // Build the ad request.
            AdRequest adRequest2 = adRequestBuilder.build();

            // Load the the interstitial
            interstitialAd.loadAd(adRequest2);

        } catch (Exception e) {
        }
    }

    public static int getPosition(GalleryActivity activity) {
        return activity.position;
    }

    /**
     * Returns the value it stores so a caller can assign and use it in one expression.
     */
    public static int setPosition(GalleryActivity activity, int position) {
        activity.position = position;
        return position;
    }

    /**
     * Static bridge to computeSampleSize for code that holds only the activity reference.
     */
    public static int calculateSampleSize(GalleryActivity activity, BitmapFactory.Options options, int reqWidth, int reqHeight) {
        return activity.computeSampleSize(options, reqWidth, reqHeight);
    }

    public static File getFolder(GalleryActivity activity) {
        return activity.folder;
    }

    public static ArrayList<String> getImageNames(GalleryActivity activity) {
        return activity.imageNames;
    }

    public static ImageAdapter getAdapter(GalleryActivity activity) {
        return activity.adapter;
    }

    /**
     * Each lifecycle method forwards to the banner before or after the superclass call, and skips
     * it when the view was never found.
     */
    public void onDestroy() {
        try {
            if (this.adView != null) {
                this.adView.destroy();
            }
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    public void onPause() {
        try {
            if (this.adView != null) {
                this.adView.pause();
            }
        } catch (Exception e) {
        }
        super.onPause();
    }

    public void onResume() {
        try {
            if (this.adView != null) {
                this.adView.resume();
            }
        } catch (Exception e) {
        }
        super.onResume();
    }

    /**
     * Picks a BitmapFactory inSampleSize from the bounds in options (outWidth/outHeight must be
     * filled, for example by an inJustDecodeBounds pass) so the decoded image stays near reqWidth
     * by reqHeight.
     */
    public final int computeSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        // Images already within both limits are decoded at full size.
        if (height <= reqHeight && width <= reqWidth) {
            return 1;
        }
        try {
            // Example: 3000x2000 against 1000x1000 gives heightRatio 2 and widthRatio 3, so 2 is
            // returned. When only one side is too large, the other ratio can round to 0, and
            // BitmapFactory treats values below 1 as 1.
            int heightRatio = Math.round((float) height / reqHeight);
            int widthRatio = Math.round((float) width / reqWidth);
            // the smaller ratio keeps the decoded image at least as large as requested
            if (heightRatio < widthRatio) {
                inSampleSize = heightRatio;
            } else {
                inSampleSize = widthRatio;
            }
        } catch (Exception e) {
        }
        return inSampleSize;
    }
}
