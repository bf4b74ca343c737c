// Part of a small stand-in replacement for the sticker view library, written for this app.
package com.elrotor.stickerview;

import android.view.MotionEvent;

/** Scales the current sticker about its centre while the icon is dragged. */
public class ScaleIconEvent implements StickerIconEvent {

    @Override
    public void onActionDown(StickerView view, MotionEvent event) {
        // The view records the starting matrix and distance before calling this.
    }

    @Override
    public void onActionMove(StickerView view, MotionEvent event) {
        view.zoomCurrentSticker(event.getX(), event.getY());
    }
}
