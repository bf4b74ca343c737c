// Plain stand-in for Google Mobile Ads (an ad service, not served here): an empty view in which
// no ad ever loads.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    /**
     * Empty here, whereas the SDK's loadAd starts an asynchronous ad request.
     */
    public void loadAd(AdRequest request) {
    }

    /**
     * The SDK pauses, resumes and releases the ad in these; here they do nothing.
     */
    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
