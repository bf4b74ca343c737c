// Part of a small stand-in replacement for the sticker view library, written for this app.
package com.elrotor.stickerview;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;

/**
 * Base of everything a {@link StickerView} can hold. The matrix maps the sticker's own
 * coordinates (0..width, 0..height) to view coordinates; it carries position, scale and mirror.
 */
public abstract class Sticker {

    private final Matrix matrix = new Matrix();

    public abstract int getWidth();

    public abstract int getHeight();

    /** Draws the sticker in view coordinates, i.e. through {@link #getMatrix()}. */
    public abstract void draw(Canvas canvas);

    public Matrix getMatrix() {
        return matrix;
    }

    /** The sticker's bounds in view coordinates (axis aligned; stickers are never rotated). */
    public RectF getMappedBounds() {
        RectF bounds = new RectF(0, 0, getWidth(), getHeight());
        matrix.mapRect(bounds);
        return bounds;
    }

    /** The sticker's centre in view coordinates. */
    public PointF getMappedCenter() {
        float[] pt = {getWidth() / 2f, getHeight() / 2f};
        matrix.mapPoints(pt);
        return new PointF(pt[0], pt[1]);
    }

    /** Whether the view point (x, y) falls on the sticker. */
    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] pt = {x, y};
        inverse.mapPoints(pt);
        return pt[0] >= 0 && pt[0] <= getWidth() && pt[1] >= 0 && pt[1] <= getHeight();
    }

    /** Mirrors the sticker horizontally about its centre. */
    public void flipHorizontally() {
        PointF center = getMappedCenter();
        matrix.postScale(-1f, 1f, center.x, center.y);
    }
}
