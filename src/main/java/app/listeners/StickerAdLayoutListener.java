/*
 * Configures and requests a single adaptive banner for StickerActivity on the first global layout
 * pass. Later passes return through adRequested, which is shared with the activity. The ad unit
 * comes from resources, and the banner width comes from the container, or from the window before
 * the container is measured.
 */
package app.listeners;

import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowMetrics;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.elrotor.twin.photo.maker.R;
import com.elrotor.twin.photo.maker.StickerActivity;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.gms.ads.AdSize;

public final class StickerAdLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final StickerActivity activity;

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public final void onGlobalLayout() {
        // The flag is set before the work, so a layout pass that throws partway through does not
        // lead to a second attempt.
        if (activity.adRequested) {
            return;
        }
        activity.adRequested = true;
        AdView adView = activity.adView;
        if (adView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adView");
            throw null;
        }
        adView.setAdUnitId(activity.getResources().getString(R.string.admob_banner_id));
        AdView adView2 = activity.adView;
        if (adView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adView");
            throw null;
        }
        View view = activity.adContainerView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adContainerView");
            throw null;
        }
        // This is the width in pixels, and 0 means the container is still unmeasured.
        float width = view.getWidth();
        // Until the container has been measured, fall back to the window width.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowMetrics currentWindowMetrics = activity.getWindowManager().getCurrentWindowMetrics();
            Intrinsics.checkNotNullExpressionValue(currentWindowMetrics, "getWindowManager().getCurrentWindowMetrics()");
            Rect rect = currentWindowMetrics.getBounds();
            Intrinsics.checkNotNullExpressionValue(rect, "windowMetrics.bounds");
            if (width == 0.0f) {
                width = rect.width();
            }
        } else {
            // Below API 30, the width of the default display stands in for the window.
            DisplayMetrics displayMetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            if (width == 0.0f) {
                width = displayMetrics.widthPixels;
            }
        }
        // The dp width is the pixel width divided by density and then truncated. For example, 1080
        // px at density 2.75 gives 392.73, which becomes 392.
        adView2.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, (int) (width / activity.getResources().getDisplayMetrics().density)));
        AdView adView3 = activity.adView;
        if (adView3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adView");
            throw null;
        }
        AdRequest.Builder builder = new AdRequest.Builder();
        adView3.loadAd(builder.build());
    }

    public StickerAdLayoutListener(StickerActivity activity) {
        this.activity = activity;
    }
}
