// Part of a small stand-in replacement for the sticker view library, written for this app.
package com.elrotor.stickerview;

import android.view.MotionEvent;

/** What happens when the user presses, drags and releases one of the current sticker's icons. */
public interface StickerIconEvent {

    void onActionDown(StickerView view, MotionEvent event);

    default void onActionMove(StickerView view, MotionEvent event) {
    }

    default void onActionUp(StickerView view, MotionEvent event) {
    }
}
