package app.listeners;

import android.view.View;

import com.elrotor.twin.photo.maker.StickerAdapter;

import kotlin.jvm.internal.Intrinsics;

/**
 * Passes the sticker at a fixed index to the adapter's listener.
 */
public final class IndexClickListener implements View.OnClickListener {
    public final StickerAdapter adapter;
    public final int index;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        StickerAdapter this$0 = this.adapter;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // The index is fixed at construction. An array shorter than index+1 throws here, and
        // nothing catches it.
        this$0.navigateToNextScreen.onStickerSelected(this$0.stickers[this.index]);
    }

    public IndexClickListener(StickerAdapter stickerAdapter, int index) {
        this.adapter = stickerAdapter;
        this.index = index;
    }
}
