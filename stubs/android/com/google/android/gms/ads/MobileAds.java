// Plain stand-in for Google Mobile Ads (an ad service, not served here): no ad ever loads.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    /**
     * Empty, unlike the SDK, which starts its initialisation here.
     */
    public static void initialize(Context context) {
    }
}
