package app.listeners;

import android.view.View;

import com.elrotor.twin.photo.maker.StickerActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * Saves the image, then hides both panels.
 */
public final class StickerHideClickListener implements View.OnClickListener {
    public final StickerActivity activity;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        StickerActivity this$0 = this.activity;
        int i = StickerActivity.DEFAULT_STATE;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        try {
            // Saving comes first; a failed save says so itself, and both panels are hidden after it.
            this$0.saveImage();
            View view2 = this$0.stickerLayout;
            if (view2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("stickerLayout");
                throw null;
            }
            view2.setVisibility(8);
            View view3 = this$0.alphabetLayout;
            if (view3 != null) {
                view3.setVisibility(8);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("alphabetLayout");
                throw null;
            }
        } catch (Exception unused) {
        }
    }

    public StickerHideClickListener(StickerActivity activity) {
        this.activity = activity;
    }
}
