/*
 * On click, toggles the sticker panel and also hides the alphabet panel. Afterwards, at most the
 * sticker panel is open.
 */
package app.listeners;

import android.view.View;

import com.elrotor.twin.photo.maker.StickerActivity;

import kotlin.jvm.internal.Intrinsics;

public final class StickerToggleClickListener implements View.OnClickListener {
    public final StickerActivity activity;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Exceptions are dropped silently. An unassigned alphabetLayout still leaves the sticker
        // toggle applied.
        try {
            View view2 = activity.stickerLayout;
            if (view2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("stickerLayout");
                throw null;
            }
            // A hidden panel takes no layout space.
            if (view2.getVisibility() == View.VISIBLE) {
                // Only VISIBLE counts as shown. A panel that is INVISIBLE or GONE is made VISIBLE
                // by the else branch.
                View view3 = activity.stickerLayout;
                if (view3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("stickerLayout");
                    throw null;
                }
                view3.setVisibility(View.GONE);
            } else {
                View view4 = activity.stickerLayout;
                if (view4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("stickerLayout");
                    throw null;
                }
                view4.setVisibility(View.VISIBLE);
            }
            // This runs on both branches, so opening stickers closes the alphabet panel.
            View view5 = activity.alphabetLayout;
            if (view5 != null) {
                view5.setVisibility(View.GONE);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("alphabetLayout");
                throw null;
            }
        } catch (Exception ignored) {
        }
    }

    public StickerToggleClickListener(StickerActivity activity) {
        this.activity = activity;
    }
}
