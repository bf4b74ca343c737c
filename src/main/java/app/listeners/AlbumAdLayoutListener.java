/*
 * Configures and loads a single adaptive banner in AlbumActivity's adView on the first global
 * layout pass, and ignores every later pass. It reads the ad unit from a string resource, sizes
 * the banner from the container width converted to dp, and then loads it. The adRequested flag
 * lives on the activity, and adView and adContainerView must already be assigned.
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
import com.elrotor.twin.photo.maker.AlbumActivity;
import com.elrotor.twin.photo.maker.R;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.gms.ads.AdSize;

public final class AlbumAdLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final AlbumActivity activity;

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public final void onGlobalLayout() {
        // Every layout pass calls this, including passes the banner itself causes. The flag is
        // raised before any work, so a pass that throws part way is never retried.
        if (activity.adRequested) {
            return;
        }
        activity.adRequested = true;
        AdView adView = activity.adView;
        if (adView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adView");
            throw null;
        }
        // The unit ID and the size are both set before loadAd, because AdView needs them before
        // its first load.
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
        // This is the container width in raw pixels. It is 0 until the container has been laid
        // out.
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
            DisplayMetrics displayMetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            if (width == 0.0f) {
                width = displayMetrics.widthPixels;
            }
        }
        // Pixels are divided by density and the result is truncated to whole dp. For example, 1080
        // px at density 2.625 gives 411.43, which is passed as 411.
        adView2.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, (int) (width / activity.getResources().getDisplayMetrics().density)));
        AdView adView3 = activity.adView;
        if (adView3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adView");
            throw null;
        }
        AdRequest.Builder builder = new AdRequest.Builder();
        adView3.loadAd(builder.build());
    }

    public AlbumAdLayoutListener(AlbumActivity activity) {
        this.activity = activity;
    }
}
