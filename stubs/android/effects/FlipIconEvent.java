// Part of a small stand-in replacement for the sticker view library, written for this app.
package effects;

import android.view.MotionEvent;

import com.elrotor.stickerview.StickerIconEvent;
import com.elrotor.stickerview.StickerView;

/** Mirrors the current sticker horizontally when its icon is pressed. */
public class FlipIconEvent implements StickerIconEvent {

    @Override
    public void onActionDown(StickerView view, MotionEvent event) {
        view.flipCurrentSticker();
    }
}
