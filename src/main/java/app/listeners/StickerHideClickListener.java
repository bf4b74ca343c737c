package app.listeners;

import android.view.View;

import com.elrotor.twin.photo.maker.StickerActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * On click, saves the sticker image through StickerActivity and then hides both the sticker panel
 * and the alphabet panel.
 */
public final class StickerHideClickListener implements View.OnClickListener {
    public final StickerActivity activity;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Any exception in this block is swallowed without logging. If saveImage itself throws,
        // both panels stay as they were.
        try {
            // Saving comes first; a failed save says so itself, and both panels are hidden after it.
            activity.saveImage();
            View view2 = activity.stickerLayout;
            if (view2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("stickerLayout");
                throw null;
            }
            view2.setVisibility(View.GONE);
            View view3 = activity.alphabetLayout;
            if (view3 != null) {
                view3.setVisibility(View.GONE);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("alphabetLayout");
                throw null;
            }
        } catch (Exception ignored) {
        }
    }

    public StickerHideClickListener(StickerActivity activity) {
        this.activity = activity;
    }
}
