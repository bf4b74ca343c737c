// Part of a small stand-in replacement for the sticker view library, written for this app.
package events;

import android.view.MotionEvent;

import com.elrotor.stickerview.StickerIconEvent;
import com.elrotor.stickerview.StickerView;

/** Removes the current sticker when its icon is pressed. */
public class DeleteIconEvent implements StickerIconEvent {

    @Override
    public void onActionDown(StickerView view, MotionEvent event) {
        view.removeCurrentSticker();
    }
}
