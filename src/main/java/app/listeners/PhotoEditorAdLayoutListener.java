/*
 * Loads one adaptive banner into PhotoEditorActivity's adView. The first global layout pass does
 * the work, and every later pass returns on the activity's adRequested flag. The unit ID comes
 * from resources, the width comes from the ad container or from the window, and the request is
 * built with no options.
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
import com.elrotor.twin.photo.maker.PhotoEditorActivity;
import com.elrotor.twin.photo.maker.R;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.gms.ads.AdSize;

public final class PhotoEditorAdLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final PhotoEditorActivity activity;

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public final void onGlobalLayout() {
        // Layout passes repeat, for example when the banner arrives. The flag is raised first, so
        // even a failed attempt is never repeated.
        if (activity.adRequested) {
            return;
        }
        activity.adRequested = true;
        AdView adView = activity.adView;
        if (adView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adView");
            throw null;
        }
        // Both the unit ID and the size have to be in place before loadAd is called.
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
        // This is a pixel width, and it reads 0 before the container's first layout.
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
        // The width is converted to whole dp by dividing by density and truncating. For example,
        // 1440 px at density 3.5 gives 411.43, so 411 is used.
        adView2.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, (int) (width / activity.getResources().getDisplayMetrics().density)));
        AdView adView3 = activity.adView;
        if (adView3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adView");
            throw null;
        }
        AdRequest.Builder builder = new AdRequest.Builder();
        adView3.loadAd(builder.build());
    }

    public PhotoEditorAdLayoutListener(PhotoEditorActivity activity) {
        this.activity = activity;
    }
}
