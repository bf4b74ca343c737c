// Part of a small stand-in replacement for the sticker view library, written for this app.
package stickers;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import com.elrotor.stickerview.StickerIconEvent;

/**
 * A round control drawn at one corner of the current sticker's bounds. The gravity picks the
 * corner: 0 left-top, 1 right-top, 2 left-bottom, 3 right-bottom.
 */
public class StickerIcon {

    public static final int LEFT_TOP = 0;
    public static final int RIGHT_TOP = 1;
    public static final int LEFT_BOTTOM = 2;
    public static final int RIGHT_BOTTOM = 3;

    /** Radius in pixels, used both for drawing and for hit testing. */
    public static final float RADIUS = 30f;

    private final Drawable drawable;
    private final int gravity;
    private StickerIconEvent iconEvent;
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public StickerIcon(Drawable drawable, int gravity) {
        this.drawable = drawable;
        this.gravity = gravity;
        backgroundPaint.setColor(0x80000000);
    }

    public int getGravity() {
        return gravity;
    }

    public StickerIconEvent getIconEvent() {
        return iconEvent;
    }

    public void setIconEvent(StickerIconEvent iconEvent) {
        this.iconEvent = iconEvent;
    }

    /** Draws the icon centred on (x, y). */
    public void draw(Canvas canvas, float x, float y) {
        canvas.drawCircle(x, y, RADIUS, backgroundPaint);
        if (drawable != null) {
            drawable.setBounds((int) (x - RADIUS), (int) (y - RADIUS),
                    (int) (x + RADIUS), (int) (y + RADIUS));
            drawable.draw(canvas);
        }
    }
}
