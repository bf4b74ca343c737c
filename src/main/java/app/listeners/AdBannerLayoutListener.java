/*
 * Requests one adaptive banner ad, the first time a layout pass reaches this listener, for either
 * the greeting screen or the photo screen as chosen by kind. Each branch sets the host's
 * adRequested flag and gives the host's AdView the banner unit id from resources. It then sizes
 * the banner to the container's measured width in density-independent pixels and loads a plain ad
 * request. The host must have assigned adView and adContainerView before layout runs; otherwise
 * the Kotlin runtime helper throws UninitializedPropertyAccessException.
 */
package app.listeners;

import androidx.appcompat.app.AppCompatActivity;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.elrotor.twin.photo.maker.GreetingActivity;
import com.elrotor.twin.photo.maker.PhotoActivity;
import com.elrotor.twin.photo.maker.R;

import kotlin.jvm.internal.Intrinsics;

/**
 * onGlobalLayout can fire on every layout pass of the observed tree, and the host's adRequested
 * flag is what limits the work to one request.
 */
public final class AdBannerLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    // 0 for a GreetingActivity, any other value for a PhotoActivity
    public final int kind;
    /**
     * The host is cast to GreetingActivity or PhotoActivity according to kind, so a host that does
     * not match its kind throws ClassCastException on the first layout.
     */
    public final AppCompatActivity activity;

    public AdBannerLayoutListener(AppCompatActivity host, int kind) {
        this.kind = kind;
        this.activity = host;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public final void onGlobalLayout() {
        // Loads the adaptive banner once, sized to the laid out container or the window width
        switch (kind) {
            case 0:
                GreetingActivity greetingActivity = (GreetingActivity) activity;
                // The flag is checked and set before any other work, so later layout passes return
                // at once. Because it is set first, an exception further down also leaves it true
                // and no retry happens.
                if (greetingActivity.adRequested) {
                    return;
                }
                greetingActivity.adRequested = true;
                AdView adView = greetingActivity.adView;
                if (adView == null) {
                    // The Kotlin helper throws UninitializedPropertyAccessException naming the
                    // field, so the throw null below it is never reached.
                    Intrinsics.throwUninitializedPropertyAccessException("adView");
                    throw null;
                }
                adView.setAdUnitId(greetingActivity.getResources().getString(R.string.admob_banner_id));
                AdView adView2 = greetingActivity.adView;
                if (adView2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("adView");
                    throw null;
                }
                View view = greetingActivity.adContainerView;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("adContainerView");
                    throw null;
                }
                // This is the width in pixels as measured by layout. It is 0 if the container has
                // not been measured yet, which the fallback below handles.
                float width = view.getWidth();
                // API 30 and later read the current window bounds, and older versions fill a
                // DisplayMetrics from the default display. Either value replaces the width only
                // when the container width is 0.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    Rect bounds = greetingActivity.getWindowManager().getCurrentWindowMetrics().getBounds();
                    Intrinsics.checkNotNullExpressionValue(bounds, "windowMetrics.bounds");
                    if (width == 0.0f) {
                        width = bounds.width();
                    }
                } else {
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    greetingActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                    if (width == 0.0f) {
                        width = displayMetrics.widthPixels;
                    }
                }
                // The ad size call takes density-independent pixels, so the pixel width is divided
                // by density and truncated: a 1080 px width at density 2.75 gives 392.7, which is
                // passed as 392.
                adView2.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(greetingActivity, (int) (width / greetingActivity.getResources().getDisplayMetrics().density)));
                AdView adView3 = greetingActivity.adView;
                if (adView3 != null) {
                    // Unit id and size are both set on this AdView before the load, as the ads
                    // library requires.
                    adView3.loadAd(new AdRequest.Builder().build());
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("adView");
                    throw null;
                }
            default:
                // Same steps as the greeting branch, read from the PhotoActivity's own fields.
                PhotoActivity photoActivity = (PhotoActivity) activity;
                // Same once-only guard on the photo screen.
                if (photoActivity.adRequested) {
                    return;
                }
                photoActivity.adRequested = true;
                AdView adView4 = photoActivity.adView;
                if (adView4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("adView");
                    throw null;
                }
                adView4.setAdUnitId(photoActivity.getResources().getString(R.string.admob_banner_id));
                AdView adView5 = photoActivity.adView;
                if (adView5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("adView");
                    throw null;
                }
                View view2 = photoActivity.adContainerView;
                if (view2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("adContainerView");
                    throw null;
                }
                float width2 = view2.getWidth();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    Rect bounds2 = photoActivity.getWindowManager().getCurrentWindowMetrics().getBounds();
                    Intrinsics.checkNotNullExpressionValue(bounds2, "windowMetrics.bounds");
                    if (width2 == 0.0f) {
                        width2 = bounds2.width();
                    }
                } else {
                    DisplayMetrics displayMetrics2 = new DisplayMetrics();
                    photoActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics2);
                    if (width2 == 0.0f) {
                        width2 = displayMetrics2.widthPixels;
                    }
                }
                adView5.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(photoActivity, (int) (width2 / photoActivity.getResources().getDisplayMetrics().density)));
                AdView adView6 = photoActivity.adView;
                if (adView6 != null) {
                    adView6.loadAd(new AdRequest.Builder().build());
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("adView");
                    throw null;
                }
        }
    }
}
