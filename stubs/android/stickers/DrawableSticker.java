// Part of a small stand-in replacement for the sticker view library, written for this app.
package stickers;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.elrotor.stickerview.Sticker;

/** A sticker showing one drawable at its intrinsic size, transformed by the sticker's matrix. */
public class DrawableSticker extends Sticker {

    /** Size used when the drawable has no intrinsic size (e.g. a plain colour). */
    private static final int DEFAULT_SIZE = 200;

    private final Drawable drawable;
    private final int width;
    private final int height;

    public DrawableSticker(Drawable drawable) {
        this.drawable = drawable;
        this.width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : DEFAULT_SIZE;
        this.height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : DEFAULT_SIZE;
        drawable.setBounds(0, 0, width, height);
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(getMatrix());
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        canvas.restore();
    }
}
