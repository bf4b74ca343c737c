/*
 * Turns horizontal flings on a view into onSwipeLeft or onSwipeRight calls by feeding every touch
 * event to a GestureDetector built with the nested listener. Vertical flings are classified but
 * trigger nothing.
 */
package app.listeners;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class SwipeTouchListener implements View.OnTouchListener {
    public final GestureDetector detector;

    /**
     * Subclasses supply the action. This base body throws, and onFling catches that and returns
     * false.
     */
    public void onSwipeLeft() {
        throw null;
    }

    public void onSwipeRight() {
        throw null;
    }

    public final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnGestureListener
        public final boolean onDown(MotionEvent e) {
            // Returning true here makes onTouch consume the down event, so the later events of the
            // gesture, including the fling, keep arriving.
            return true;
        }

        @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnGestureListener
        public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            try {
                float y = e2.getY() - e1.getY();
                float x = e2.getX() - e1.getX();
                // The axis with the larger absolute displacement wins, and a tie counts as
                // vertical.
                if (Math.abs(x) > Math.abs(y)) {
                    // Both the distance (pixels) and the velocity (pixels per second) must exceed
                    // 100. For example, dx = -150, dy = 40 and velocityX = -800 calls onSwipeLeft.
                    if (!(Math.abs(x) > 100.0f) || !(Math.abs(velocityX) > 100.0f)) {
                        return false;
                    }
                    if (x > 0.0f) {
                        onSwipeRight();
                    } else {
                        onSwipeLeft();
                    }
                } else {
                    if (!(Math.abs(y) > 100.0f) || !(Math.abs(velocityY) > 100.0f)) {
                        return false;
                    }
                    // Vertical swipes are recognised but not acted on.
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    public SwipeTouchListener(Context context) {
        this.detector = new GestureDetector(context, new SwipeGestureListener());
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View v, MotionEvent event) {
        return this.detector.onTouchEvent(event);
    }
}
