/*
 * Turns raw MotionEvents into drag, scale and fling calls on a PathSegments listener. onTouchEvent
 * feeds each event first to a ScaleGestureDetector, whose callback sends scale factor, focus and
 * focus movement to arcTo, then to a single-pointer state machine: DOWN records the start point
 * and a VelocityTracker, MOVE sends deltas to moveTo once past the touch slop, and UP sends a
 * fling to quadTo when fast enough. Pointer and position state persist across events, so a
 * gesture's events must arrive in order on one instance.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

public class TouchGestureDetector {

    /**
     * Marks that no pointer is tracked, after UP or CANCEL; real pointer ids are never negative.
     */
    private static final int INVALID_POINTER_ID = -1;

    /**
     * Both thresholds come from ViewConfiguration in pixels scaled for screen density.
     */
    private final float minimumFlingVelocity;
    private final float touchSlop;
    private final ScaleGestureDetector scaleDetector;

    private PathSegments listener;

    private int activePointerId = INVALID_POINTER_ID;
    /**
     * Index of activePointerId in the current event, refreshed after every event because indexes
     * shift as pointers come and go.
     */
    private int activePointerIndex = 0;
    private float lastMotionX;
    private float lastMotionY;
    private boolean isDragging;

    /**
     * Non-null only from ACTION_DOWN until the matching UP or CANCEL recycles it.
     */
    private VelocityTracker velocityTracker;

    public TouchGestureDetector(Context context, PathSegments listener) {
        final ViewConfiguration configuration = ViewConfiguration
            .get(context);

        minimumFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        touchSlop = configuration.getScaledTouchSlop();
        this.listener = listener;

        ScaleGestureDetector.OnScaleGestureListener mScaleListener = new ScaleGestureDetector.OnScaleGestureListener() {

            // Focus of the previous scale step, so arcTo receives how far the focus moved since
            // then.
            private float lastFocusX;
            private float lastFocusY;

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scaleFactor = detector.getScaleFactor();

                // Returning false leaves the step unhandled, and ScaleGestureDetector keeps
                // accumulating movement until a step is handled.
                if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor))
                    return false;

                if (scaleFactor >= 0) {
                    // Focus moving from (100, 200) to (110, 195) passes dx 10 and dy -5. A
                    // negative factor skips this call yet still returns true.
                    listener.arcTo(scaleFactor,
                            detector.getFocusX(),
                            detector.getFocusY(),
                            detector.getFocusX() - lastFocusX,
                            detector.getFocusY() - lastFocusY);
                    lastFocusX = detector.getFocusX();
                    lastFocusY = detector.getFocusY();
                }
                return true;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                // Seeding here makes the first onScale delta the movement since the gesture began,
                // not the distance from (0, 0).
                lastFocusX = detector.getFocusX();
                lastFocusY = detector.getFocusY();
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
            }
        };
        scaleDetector = new ScaleGestureDetector(context, mScaleListener);
    }

    /**
     * If reading at activePointerIndex throws, for example when findPointerIndex gave -1, the
     * first pointer's X is used; getActiveY does the same for Y.
     */
    private float getActiveX(MotionEvent ev) {
        try {
            return ev.getX(activePointerIndex);
        } catch (Exception e) {
            return ev.getX();
        }
    }

    private float getActiveY(MotionEvent ev) {
        try {
            return ev.getY(activePointerIndex);
        } catch (Exception e) {
            return ev.getY();
        }
    }

    /**
     * The scale detector sees every event, drags included; an IllegalArgumentException from either
     * step is swallowed and the event still counts as consumed.
     */
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            scaleDetector.onTouchEvent(ev);
            return handleTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return true;
        }
    }

    private boolean handleTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        // ACTION_MASK strips the pointer index bits so ACTION_POINTER_UP matches for any pointer.
        final int actionCode = action & MotionEvent.ACTION_MASK;
        switch (actionCode) {
            case MotionEvent.ACTION_DOWN: {
                activePointerId = ev.getPointerId(0);

                velocityTracker = VelocityTracker.obtain();
                if (null != velocityTracker) {
                    velocityTracker.addMovement(ev);
                }

                lastMotionX = getActiveX(ev);
                lastMotionY = getActiveY(ev);
                isDragging = false;
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                final float x = getActiveX(ev);
                final float y = getActiveY(ev);
                final float dx = x - lastMotionX, dy = y - lastMotionY;

                // lastMotion is not moved before dragging starts, so the slop is measured from the
                // DOWN point: with slop 8, a move of (6, 8) gives 10, starts the drag and reports
                // moveTo(6, 8). Once true, isDragging stays true until the next DOWN.
                if (!isDragging) {
                    // Use Pythagoras to see if drag length is larger than
                    // touch slop
                    isDragging = Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
                }

                if (isDragging) {
                    listener.moveTo(dx, dy);
                    lastMotionX = x;
                    lastMotionY = y;

                    // The tracker only gets samples while dragging, so movement inside the slop
                    // does not count toward velocity.
                    if (null != velocityTracker) {
                        velocityTracker.addMovement(ev);
                    }
                }
                break;
            }

            case MotionEvent.ACTION_CANCEL: {
                activePointerId = INVALID_POINTER_ID;
                // Recycle Velocity Tracker
                if (null != velocityTracker) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            }

            case MotionEvent.ACTION_UP: {
                activePointerId = INVALID_POINTER_ID;

                if (isDragging) {

                    if (null != velocityTracker) {
                        lastMotionX = getActiveX(ev);
                        lastMotionY = getActiveY(ev);

                        // Compute velocity in pixels per second
                        velocityTracker.addMovement(ev);
                        velocityTracker.computeCurrentVelocity(1000);

                        final float vX = velocityTracker.getXVelocity(), vY = velocityTracker.getYVelocity();
                        // Either axis reaching minimumFlingVelocity counts, and the velocity is
                        // passed negated: vX -1200 and vY 300 px/s become quadTo(x, y, 1200,
                        // -300).
                        if (Math.max(Math.abs(vX), Math.abs(vY)) >= minimumFlingVelocity) {
                            listener.quadTo(lastMotionX, lastMotionY, -vX, -vY);
                        }
                    }
                }

                // Recycle Velocity Tracker
                if (null != velocityTracker) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            }

            case MotionEvent.ACTION_POINTER_UP:
                final int pointerIndex = ev.getActionIndex();
                final int pointerId = ev.getPointerId(pointerIndex);
                if (pointerId == activePointerId) {
                    // This was our active pointer going up. Choose a new
                    // active pointer and adjust accordingly.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    activePointerId = ev.getPointerId(newPointerIndex);
                    lastMotionX = ev.getX(newPointerIndex);
                    lastMotionY = ev.getY(newPointerIndex);

                }
                break;
        }

        // With no active pointer this looks up id 0; findPointerIndex returns -1 if that id is
        // absent, which getActiveX and getActiveY absorb.
        activePointerIndex = ev.findPointerIndex(activePointerId != INVALID_POINTER_ID ? activePointerId : 0);
        return true;
    }


    public boolean isDragging() {
        return isDragging;
    }

    public boolean isScaling() {
        return scaleDetector.isInProgress();
    }
}
