/*
 * Reports a tap on a sticker cell by passing the sticker at a fixed index to the adapter's
 * listener.
 */
package app.listeners;

import android.view.View;

import com.elrotor.twin.photo.maker.StickerAdapter;

public final class IndexClickListener implements View.OnClickListener {
    public final StickerAdapter adapter;
    public final int index;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The array is read at click time, so an index past its end throws
        // ArrayIndexOutOfBoundsException here.
        adapter.listener.onStickerSelected(adapter.stickers[this.index]);
    }

    public IndexClickListener(StickerAdapter stickerAdapter, int index) {
        this.adapter = stickerAdapter;
        this.index = index;
    }
}
