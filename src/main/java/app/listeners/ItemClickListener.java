/*
 * Reports the sticker id at a fixed grid position to the adapter's listener on click.
 */
package app.listeners;

import android.view.View;

import com.elrotor.twin.photo.maker.StickerGridAdapter;

public final class ItemClickListener implements View.OnClickListener {
    public final StickerGridAdapter adapter;
    public final int position;

    public ItemClickListener(StickerGridAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // The position is fixed when the listener is built, and an index past the end of itemIds
        // throws ArrayIndexOutOfBoundsException.
        adapter.listener.onStickerSelected(adapter.itemIds[position]);
    }
}
