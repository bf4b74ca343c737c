// Part of a small stand-in replacement for the sticker view library, written for this app.
package stickers;

import com.elrotor.stickerview.Sticker;
import com.elrotor.stickerview.StickerView;

/** Adds a sticker centred in the view; posted to the view when it has not been laid out yet. */
public class AddStickerTask implements Runnable {

    private final StickerView stickerView;
    private final Sticker sticker;

    public AddStickerTask(StickerView stickerView, Sticker sticker) {
        this.stickerView = stickerView;
        this.sticker = sticker;
    }

    @Override
    public void run() {
        stickerView.addStickerImmediately(sticker, StickerView.POSITION_CENTER);
    }
}
