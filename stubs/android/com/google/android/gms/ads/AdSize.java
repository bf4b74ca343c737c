// Plain stand-in for Google Mobile Ads (an ad service, not served here): no ad ever loads.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    public final int width;
    public final int height;

    AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** A banner as wide as asked (in dp), 50 dp high. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // The SDK picks the adaptive height from the device and width, but here it is always 50.
        return new AdSize(width, 50);
    }
}
