/*
 * Click handler for StickerActivity; it reads the activity's alphabetLayout and stickerLayout
 * fields at the time of the tap.
 */
package handlers;

import android.view.View;

import com.elrotor.twin.photo.maker.StickerActivity;

/**
 * Toggles the alphabet panel and always hides the sticker panel, so the two are never shown
 * together.
 */
public final class DoneClickListener implements View.OnClickListener {
    public final int kind;
    public final StickerActivity activity;

    public DoneClickListener(int kind, StickerActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        try {
            View alphabetLayout = activity.alphabetLayout;
            // Only VISIBLE counts as shown, so a panel that is INVISIBLE or GONE becomes VISIBLE
            // and a VISIBLE one becomes GONE.
            alphabetLayout.setVisibility(alphabetLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            activity.stickerLayout.setVisibility(View.GONE);
        } catch (Exception ignored) {
        }
    }
}
