/*
 * Requests a single adaptive banner for the greeting category screen once layout reaches this
 * listener. It follows the same steps as the per-screen banner listener: set the host's
 * adRequested flag, set the unit id, size the banner from the container width in dp, then load.
 */
package app.listeners;

import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.elrotor.twin.photo.maker.GreetingCategoryActivity;
import com.elrotor.twin.photo.maker.R;

import kotlin.jvm.internal.Intrinsics;

public final class CategoryAdLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final GreetingCategoryActivity categoryActivity;

    public CategoryAdLayoutListener(GreetingCategoryActivity categoryActivity) {
        this.categoryActivity = categoryActivity;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public final void onGlobalLayout() {
        // Loads the adaptive banner once, sized to the laid out container or the window width
        if (categoryActivity.adRequested) {
            return;
        }
        categoryActivity.adRequested = true;
        AdView adView = categoryActivity.adView;
        if (adView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adView");
            throw null;
        }
        adView.setAdUnitId(categoryActivity.getResources().getString(R.string.admob_banner_id));
        AdView adView2 = categoryActivity.adView;
        if (adView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adView");
            throw null;
        }
        View view = categoryActivity.adContainerView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adContainerView");
            throw null;
        }
        // This is the measured pixel width, which is 0 if the container has not been laid out.
        // Only in that case is the window or display width used.
        float width = view.getWidth();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Rect bounds = categoryActivity.getWindowManager().getCurrentWindowMetrics().getBounds();
            Intrinsics.checkNotNullExpressionValue(bounds, "windowMetrics.bounds");
            if (width == 0.0f) {
                width = bounds.width();
            }
        } else {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            categoryActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            if (width == 0.0f) {
                width = displayMetrics.widthPixels;
            }
        }
        // Pixel width divided by density gives dp, truncated: 720 px at density 2.0 gives 360.
        adView2.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(categoryActivity, (int) (width / categoryActivity.getResources().getDisplayMetrics().density)));
        AdView adView3 = categoryActivity.adView;
        if (adView3 != null) {
            // A new empty request is built here, and the guard above means this runs at most once
            // per activity instance.
            adView3.loadAd(new AdRequest.Builder().build());
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("adView");
            throw null;
        }
    }
}
