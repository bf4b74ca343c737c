/*
 * Only the close callback is overridden, so the gallery finishes when its interstitial closes and
 * every other ad event keeps AdListener's default.
 */
package com.twin.photo.app.helpers;

import com.elrotor.twin.photo.maker.GalleryActivity;
import com.google.android.gms.ads.AdListener;

/**
 * Back shows the interstitial instead of leaving the gallery; closing the ad leaves it.
 */
public class InterstitialListener extends AdListener {
    public final GalleryActivity activity;

    public InterstitialListener(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        activity.finish();
    }
}
