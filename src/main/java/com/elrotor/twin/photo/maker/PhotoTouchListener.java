/*
 * Turns touch gestures into two static matrices, imageMatrix and displayMatrix: one finger drags,
 * two fingers scale about their midpoint, and there is no rotation. Each move applies the same
 * translation or scale to both. Gesture starts copy each matrix into its saved twin, and moves
 * rebuild both from those snapshots. After each event the pair goes to the listener, and no view
 * is changed here. reset() returns all four matrices to identity and reports that.
 */
package com.elrotor.twin.photo.maker;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public class PhotoTouchListener implements View.OnTouchListener {

   /**
    * The four matrices are static, so every instance and every gesture edits the same ones until
    * reset().
    */
   public static final Matrix imageMatrix = new Matrix();

    public static final Matrix savedImageMatrix = new Matrix();

    public static final Matrix displayMatrix = new Matrix();

    public static final Matrix savedDisplayMatrix = new Matrix();

    final static int MODE_NONE=0;

    public static final int MODE_DRAG=1;

    public static final int MODE_ZOOM=2;

    /**
     * One of MODE_NONE, MODE_DRAG or MODE_ZOOM; ACTION_MOVE does nothing in MODE_NONE.
     */
    public int mode;

    public final PointF startPoint;

    public final PointF midPoint;

   /**
    * Spacing at the start of a zoom; it stays 1 until a two-finger touch wider than 10 px replaces
    * it.
    */
   public float oldDistance;

    public final PhotoEditorActivity.MatrixChangeListener listener;

    public PhotoTouchListener(Context context, PhotoEditorActivity.MatrixCallback listener) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.mode = MODE_NONE;
        this.startPoint = new PointF();
        this.midPoint = new PointF();
        this.oldDistance = 1.0f;
        this.listener = listener;
    }

    public float[] lastEvent;

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        Intrinsics.checkNotNullParameter(v, "v");
        Intrinsics.checkNotNullParameter(event, "event");
        try {
            logMotionEvent(event);
            // Masking drops the pointer-index bits, so a second finger going down or up for any
            // pointer matches ACTION_POINTER_DOWN or ACTION_POINTER_UP.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                // A new gesture takes snapshots of both matrices so that each move can start from
                // them again.
                case MotionEvent.ACTION_DOWN:
                    savedImageMatrix.set(imageMatrix);
                    savedDisplayMatrix.set(displayMatrix);
                    startPoint.set(event.getX(), event.getY());
                    mode = MODE_DRAG;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                    // Any finger lifting stops the gesture; a finger still down does nothing until
                    // the next ACTION_DOWN.
                    lastEvent = new float[4];
                    mode = MODE_NONE;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (mode == MODE_DRAG) {
                        imageMatrix.set(savedImageMatrix);
                        imageMatrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y);
                        displayMatrix.set(savedDisplayMatrix);
                        displayMatrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y);
                    } else if (mode == MODE_ZOOM) {
                        float spacing = spacing(event);
                        // Unlike a drag, both matrices are rebuilt only inside this check, so with
                        // fingers 10 px or closer they keep the last frame's scale instead of
                        // going back to the snapshot.
                        if (spacing > 10.0f) {
                            // For example, 80 px apart at pointer-down and 120 px apart now give a
                            // scale of 1.5, applied about midPoint to both matrices.
                            float scale = spacing / oldDistance;
                            imageMatrix.set(savedImageMatrix);
                            imageMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                            displayMatrix.set(savedDisplayMatrix);
                            displayMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                        }
                    }
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    float spacing = spacing(event);
                    // Only a spacing above 10 px starts a zoom; closer fingers leave mode as it
                    // was, usually MODE_DRAG.
                    if (spacing > 10.0f) {
                        oldDistance = spacing;
                        savedImageMatrix.set(imageMatrix);
                        savedDisplayMatrix.set(displayMatrix);
                        midPoint.set((event.getX(0) + event.getX(1)) / 2.0f, (event.getY(0) + event.getY(1)) / 2.0f);
                        mode = MODE_ZOOM;
                    }
                    // Stores finger coordinates in the order x0, x1, y0, y1.
                    lastEvent = new float[4];
                    lastEvent[0] = event.getX(0);
                    lastEvent[1] = event.getX(1);
                    lastEvent[2] = event.getY(0);
                    lastEvent[3] = event.getY(1);
                    break;
            }

            // Runs for every event, even ones that changed nothing, unless something above threw.
            listener.onMatrixChanged(imageMatrix, displayMatrix);
        }
        catch (Exception ignored){
        }

        // Returning true on ACTION_DOWN claims the gesture, so the following moves and pointer
        // events keep coming here.
        return true;
    }

    public static float spacing(MotionEvent event) {
        // Straight-line distance between pointers 0 and 1; with one pointer, index 1 throws and
        // onTouch's catch takes it.
        return (float)Math.sqrt((event.getX(0) - event.getX(1)) * (event.getX(0) - event.getX(1)) + (event.getY(0) - event.getY(1)) * (event.getY(0) - event.getY(1)));
    }

    public static void logMotionEvent(MotionEvent event) {
        try{
            // Action codes past this ten-entry table throw here and are swallowed, so logging
            // never stops onTouch.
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

    /**
     * Returns all four matrices to identity so the next gesture starts untransformed, then reports
     * the identity pair; any failure is swallowed.
     */
    public final void reset(){
       try {
           imageMatrix.reset();
           displayMatrix.reset();
           savedImageMatrix.reset();
           savedDisplayMatrix.reset();
           listener.onMatrixChanged(imageMatrix, displayMatrix);
       }
       catch (Exception ignored){
       }
    }
}
