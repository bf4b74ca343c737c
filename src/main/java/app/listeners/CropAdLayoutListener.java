package app.listeners;

import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowMetrics;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.elrotor.twin.photo.maker.CropActivity;
import com.elrotor.twin.photo.maker.R;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.gms.ads.AdSize;

/**
 * Configures and loads the crop screen's banner once, sized to the container width.
 */
public final class CropAdLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final CropActivity activity;

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public final void onGlobalLayout() {
        CropActivity this$0 = this.activity;
        int i = CropActivity.INITIAL_FLAG;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // Layout callbacks repeat for as long as the listener is registered. This flag makes setup
        // one-shot, as AdView throws on a second setAdUnitId.
        if (this$0.ready) {
            return;
        }
        // Set first, so a failure partway through is never retried.
        this$0.ready = true;
        AdView adView = this$0.adView;
        if (adView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adView");
            throw null;
        }
        adView.setAdUnitId(this$0.getResources().getString(R.string.admob_banner_id));
        AdView adView2 = this$0.adView;
        if (adView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adView");
            throw null;
        }
        View view = this$0.adContainerView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adContainerView");
            throw null;
        }
        float width = view.getWidth();
        // Until the container has been measured, fall back to the window width.
        if (Build.VERSION.SDK_INT >= 30) {
            WindowMetrics currentWindowMetrics = this$0.getWindowManager().getCurrentWindowMetrics();
            Intrinsics.checkNotNullExpressionValue(currentWindowMetrics, "getWindowManager().getCurrentWindowMetrics()");
            Rect rect = currentWindowMetrics.getBounds();
            Intrinsics.checkNotNullExpressionValue(rect, "windowMetrics.bounds");
            if (width == 0.0f) {
                width = rect.width();
            }
        } else {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            this$0.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            if (width == 0.0f) {
                width = displayMetrics.widthPixels;
            }
        }
        // Pixels become dp by dividing by density and truncating. For example, 1080 px at density
        // 3.0 gives 360 dp.
        adView2.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this$0, (int) (width / this$0.getResources().getDisplayMetrics().density)));
        AdView adView3 = this$0.adView;
        if (adView3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adView");
            throw null;
        }
        AdRequest.Builder builder = new AdRequest.Builder();
        // loadAd needs the unit id and ad size already in place.
        adView3.loadAd(builder.build());
    }

    public CropAdLayoutListener(CropActivity activity) {
        this.activity = activity;
    }
}
