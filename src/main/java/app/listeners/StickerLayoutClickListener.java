/*
 * A click listener bound to a StickerActivity that hides its sticker and alphabet panels on every
 * tap, whatever kind it was built with.
 */
package app.listeners;

import android.view.View;

import com.elrotor.twin.photo.maker.StickerActivity;

/**
 * A tap on the save frame hides both panels.
 */
public final class StickerLayoutClickListener implements View.OnClickListener {
    public final StickerActivity activity;
    public final int kind;

    public StickerLayoutClickListener(StickerActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        // Any exception thrown while reaching the panels, such as one that is still null, is
        // swallowed, and the tap then does nothing.
        try {
            activity.stickerLayout.setVisibility(View.GONE);
            activity.alphabetLayout.setVisibility(View.GONE);
        } catch (Exception ignored) {
        }
    }
}
