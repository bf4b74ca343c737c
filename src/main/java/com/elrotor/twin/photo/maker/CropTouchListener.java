/*
 * Turns touch gestures on an ImageView into one shared Matrix: one finger drags, and two fingers
 * scale about their midpoint and rotate about the view's centre. ACTION_DOWN and
 * ACTION_POINTER_DOWN copy the current matrix into savedMatrix and record the gesture's starting
 * values. Each ACTION_MOVE rebuilds the matrix from that snapshot rather than from the last frame,
 * so changes never pile up. After any event that throws nothing, the matrix is applied to the view
 * and handed to the listener.
 */
package com.elrotor.twin.photo.maker;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import kotlin.jvm.internal.Intrinsics;

public final class CropTouchListener implements View.OnTouchListener {

    /**
     * Gesture state, one of MODE_NONE, MODE_DRAG or MODE_ZOOM; ACTION_MOVE acts only in drag or
     * zoom.
     */
    public int mode;

    /**
     * Angle in degrees between the two fingers at ACTION_POINTER_DOWN; each later move rotates by
     * the difference from it.
     */
    public float oldRotation;

    /**
     * Finger spacing when a zoom starts; it begins at 1 and is replaced only by spacings above 10
     * px, so it is never zero as a divisor.
     */
    public float oldDistance;

    public final PointF startPoint;

    public final PointF midPoint;

    public final CropActivity.MatrixListener listener;

    public CropTouchListener(Context context, CropActivity.MatrixCallback listener) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.mode = MODE_NONE;
        this.startPoint = new PointF();
        this.midPoint = new PointF();
        this.oldDistance = 1.0f;
        this.listener = listener;
    }

    /**
     * Static, so every instance edits the same matrix, and it keeps its value across gestures.
     */
    public static Matrix matrix = new Matrix();

    public static Matrix savedMatrix = new Matrix();

    public static final int MODE_NONE=0;

    public static final int MODE_DRAG=1;

    public static final int MODE_ZOOM=2;

    public float[] lastEvent;

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        Intrinsics.checkNotNullParameter(v, "v");
        Intrinsics.checkNotNullParameter(event, "event");
        try {
            // A view that is not an ImageView throws here; the catch swallows it and nothing is
            // applied.
            ImageView imageView = (ImageView) v;
            logMotionEvent(event);
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    savedMatrix.set(matrix);
                    startPoint.set(event.getX(), event.getY());
                    mode = MODE_DRAG;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                    // Lifting any finger ends the gesture; a finger still down does nothing until
                    // a fresh ACTION_DOWN, because mode is now MODE_NONE.
                    lastEvent = new float[4];
                    mode = MODE_NONE;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (mode == MODE_DRAG) {
                        matrix.set(savedMatrix);
                        // For example, down at (100,100) and now at (130,90) moves the snapshot by
                        // (30,-10).
                        matrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y);
                    } else if (mode == MODE_ZOOM) {
                        float spacing = spacing(event);
                        // The reset comes before the spacing check, so a move with fingers 10 px
                        // or closer shows the unscaled snapshot.
                        matrix.set(savedMatrix);
                        if (spacing > 10.0f) {
                            // For example, fingers 100 px apart at pointer-down and 150 px apart
                            // now give a scale of 1.5.
                            float scale = spacing / oldDistance;
                            matrix.postScale(scale, scale, midPoint.x, midPoint.y);
                        }
                        getLastEvent();
                        float rotation = rotation(event) - oldRotation;
                        // Integer division of the measured sizes puts the pivot on whole pixels.
                        matrix.postRotate(rotation, imageView.getMeasuredWidth() / 2, imageView.getMeasuredHeight() / 2);
                    }
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    float spacing = spacing(event);
                    if (spacing > 10.0f) {
                        oldDistance = spacing;
                        savedMatrix.set(matrix);
                        midPoint.set((event.getX(0) + event.getX(1)) / 2.0f, (event.getY(0) + event.getY(1)) / 2.0f);
                        mode = MODE_ZOOM;
                    }
                    lastEvent = new float[4];
                    getLastEvent()[0] = event.getX(0);
                    getLastEvent()[1] = event.getX(1);
                    getLastEvent()[2] = event.getY(0);
                    getLastEvent()[3] = event.getY(1);
                    // Taken even when no zoom starts, so it always matches the latest second
                    // finger.
                    oldRotation = rotation(event);
                    break;
            }

            imageView.setImageMatrix(matrix);
            listener.onMatrixChanged(matrix);
        }
        catch (Exception ignored){
        }
        return true;
    }

    public final float[] getLastEvent() {
        float[] fArr = lastEvent;
        if (fArr != null) {
            return fArr;
        }
        Intrinsics.throwUninitializedPropertyAccessException("lastEvent");
        throw null;
    }

    /**
     * Angle of the line from pointer 1 to pointer 0, from -180 to 180 degrees; pointer 0 at
     * (100,100) and pointer 1 at (0,0) give 45.
     */
    public static float rotation(MotionEvent event) {
        return (float)Math.toDegrees(Math.atan2(event.getY(0) - event.getY(1), event.getX(0) - event.getX(1)));
    }

    /**
     * Distance between pointers 0 and 1, for example 50 for (0,0) and (30,40); with one pointer,
     * index 1 throws and onTouch catches it.
     */
    public static float spacing(MotionEvent event) {
        return (float)Math.sqrt((event.getX(0) - event.getX(1)) * (event.getX(0) - event.getX(1)) + (event.getY(0) - event.getY(1)) * (event.getY(0) - event.getY(1)));
    }

    public static void logMotionEvent(MotionEvent event) {
        try{
            String str2 = (new String[]{"DOWN", "UP", "MOVE", "CANCEL", "OUTSIDE", "POINTER_DOWN", "POINTER_UP", "7?", "8?", "9?"})[event.getAction() & MotionEvent.ACTION_MASK];
            int pointerCount = event.getPointerCount();
            for (int i = 0; i < pointerCount; i++) {
                event.getPointerId(i);
                event.getX(i);
                event.getY(i);
                event.getPointerCount();
            }
        }
        catch (Exception ignored){
        }
    }
}
