// Part of a small stand-in replacement for the sticker view library, written for this app.
package com.elrotor.stickerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import stickers.StickerIcon;

/**
 * A FrameLayout that draws its children and then a list of stickers over them. The current
 * sticker gets a border and its icons; stickers can be dragged, and the icons run their events.
 */
public class StickerView extends FrameLayout {

    /** Position for {@link #addStickerImmediately}: centred in the view (the only one supported). */
    public static final int POSITION_CENTER = 1;

    /** A new sticker's larger side is this fraction of the view's smaller side. */
    private static final float NEW_STICKER_FRACTION = 0.5f;
    private static final float MIN_SCALE = 0.05f;

    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_ICON = 2;

    private final List<Sticker> stickers = new ArrayList<>();
    private final List<StickerIcon> icons = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Sticker currentSticker;
    private boolean locked;
    private boolean constrained;

    private int mode = MODE_NONE;
    private StickerIcon activeIcon;
    private final Matrix downMatrix = new Matrix();
    private float downX;
    private float downY;
    private final PointF downCenter = new PointF();
    private float downDistance;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2f);
        borderPaint.setColor(0xFFFFFFFF);
    }

    // ---- properties -------------------------------------------------------------------------

    public boolean getLocked() {
        return locked;
    }

    /** When locked, touches are ignored and no icons or border are drawn. */
    public void setLocked(boolean locked) {
        this.locked = locked;
        if (locked) {
            mode = MODE_NONE;
            activeIcon = null;
        }
        invalidate();
    }

    public boolean getConstrained() {
        return constrained;
    }

    /** When constrained, a sticker's centre is kept inside the view while dragging or adding. */
    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    public void setIcons(List<StickerIcon> icons) {
        this.icons.clear();
        if (icons != null) {
            this.icons.addAll(icons);
        }
        invalidate();
    }

    public int getStickerCount() {
        return stickers.size();
    }

    // ---- editing ----------------------------------------------------------------------------

    /**
     * Adds a sticker and makes it current. It is centred in the view and scaled so that its larger
     * side is half the view's smaller side; before layout (zero size) it is put unscaled at 0,0.
     */
    public void addStickerImmediately(Sticker sticker, int position) {
        Matrix matrix = sticker.getMatrix();
        matrix.reset();
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        if (viewWidth > 0 && viewHeight > 0) {
            float scale = Math.min(viewWidth, viewHeight) * NEW_STICKER_FRACTION
                    / Math.max(sticker.getWidth(), sticker.getHeight());
            matrix.postScale(scale, scale);
            matrix.postTranslate((viewWidth - sticker.getWidth() * scale) / 2f,
                    (viewHeight - sticker.getHeight() * scale) / 2f);
            if (constrained) {
                constrainCenter(sticker);
            }
        }
        stickers.add(sticker);
        currentSticker = sticker;
        invalidate();
    }

    public boolean remove(Sticker sticker) {
        boolean removed = stickers.remove(sticker);
        if (sticker == currentSticker) {
            currentSticker = null;
        }
        invalidate();
        return removed;
    }

    public boolean removeCurrentSticker() {
        return currentSticker != null && remove(currentSticker);
    }

    public void flipCurrentSticker() {
        if (currentSticker != null) {
            currentSticker.flipHorizontally();
            invalidate();
        }
    }

    /**
     * Scales the current sticker about its centre by (distance of x,y from the centre) divided by
     * (that distance when the icon drag began). Called by {@link ScaleIconEvent} while dragging.
     */
    public void zoomCurrentSticker(float x, float y) {
        if (currentSticker == null || downDistance <= 0f) {
            return;
        }
        float scale = Math.max(MIN_SCALE, distance(downCenter.x, downCenter.y, x, y) / downDistance);
        Matrix matrix = currentSticker.getMatrix();
        matrix.set(downMatrix);
        matrix.postScale(scale, scale, downCenter.x, downCenter.y);
        invalidate();
    }

    // ---- drawing ----------------------------------------------------------------------------

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (!locked && currentSticker != null) {
            canvas.drawRect(currentSticker.getMappedBounds(), borderPaint);
            for (StickerIcon icon : icons) {
                PointF p = iconCenter(icon, currentSticker);
                icon.draw(canvas, p.x, p.y);
            }
        }
    }

    // ---- touch ------------------------------------------------------------------------------

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Take the gesture from the children when it starts on a sticker or an icon.
        if (!locked && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            float x = event.getX();
            float y = event.getY();
            if (findIcon(x, y) != null || findSticker(x, y) != null) {
                return true;
            }
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return onDown(event, x, y);
            case MotionEvent.ACTION_MOVE:
                if (mode == MODE_DRAG && currentSticker != null) {
                    Matrix matrix = currentSticker.getMatrix();
                    matrix.set(downMatrix);
                    matrix.postTranslate(x - downX, y - downY);
                    if (constrained) {
                        constrainCenter(currentSticker);
                    }
                    invalidate();
                } else if (mode == MODE_ICON && activeIcon.getIconEvent() != null) {
                    activeIcon.getIconEvent().onActionMove(this, event);
                }
                return mode != MODE_NONE;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mode == MODE_ICON && activeIcon.getIconEvent() != null) {
                    activeIcon.getIconEvent().onActionUp(this, event);
                }
                boolean handled = mode != MODE_NONE;
                mode = MODE_NONE;
                activeIcon = null;
                return handled;
            default:
                return mode != MODE_NONE;
        }
    }

    private boolean onDown(MotionEvent event, float x, float y) {
        downX = x;
        downY = y;
        StickerIcon icon = findIcon(x, y);
        if (icon != null) {
            mode = MODE_ICON;
            activeIcon = icon;
            downMatrix.set(currentSticker.getMatrix());
            PointF center = currentSticker.getMappedCenter();
            downCenter.set(center.x, center.y);
            downDistance = distance(center.x, center.y, x, y);
            if (icon.getIconEvent() != null) {
                icon.getIconEvent().onActionDown(this, event);
            }
            invalidate();
            return true;
        }
        Sticker sticker = findSticker(x, y);
        if (sticker != null) {
            mode = MODE_DRAG;
            currentSticker = sticker;
            downMatrix.set(sticker.getMatrix());
            invalidate();
            return true;
        }
        // A tap on empty space deselects and is left to the parent (e.g. its click listener).
        mode = MODE_NONE;
        if (currentSticker != null) {
            currentSticker = null;
            invalidate();
        }
        return false;
    }

    /** The current sticker's icon under (x, y), or null. */
    private StickerIcon findIcon(float x, float y) {
        if (currentSticker == null) {
            return null;
        }
        for (StickerIcon icon : icons) {
            PointF p = iconCenter(icon, currentSticker);
            if (distance(p.x, p.y, x, y) <= StickerIcon.RADIUS) {
                return icon;
            }
        }
        return null;
    }

    /** The topmost sticker under (x, y), or null. */
    private Sticker findSticker(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    /** Centre of an icon: the corner of the sticker's view-space bounds picked by its gravity. */
    private static PointF iconCenter(StickerIcon icon, Sticker sticker) {
        RectF b = sticker.getMappedBounds();
        switch (icon.getGravity()) {
            case StickerIcon.RIGHT_TOP:
                return new PointF(b.right, b.top);
            case StickerIcon.LEFT_BOTTOM:
                return new PointF(b.left, b.bottom);
            case StickerIcon.RIGHT_BOTTOM:
                return new PointF(b.right, b.bottom);
            case StickerIcon.LEFT_TOP:
            default:
                return new PointF(b.left, b.top);
        }
    }

    /** Moves the sticker so its centre lies within the view. */
    private void constrainCenter(Sticker sticker) {
        if (getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        PointF c = sticker.getMappedCenter();
        float dx = Math.min(Math.max(c.x, 0f), getWidth()) - c.x;
        float dy = Math.min(Math.max(c.y, 0f), getHeight()) - c.y;
        sticker.getMatrix().postTranslate(dx, dy);
    }

    private static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }
}
