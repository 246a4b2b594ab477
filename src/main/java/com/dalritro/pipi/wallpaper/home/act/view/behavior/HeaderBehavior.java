/*
 * Moves a header view inside a CoordinatorLayout by setting its translationY between zero (closed)
 * and offsetLimit (fully open, at or below zero for canOffset to accept any value), driven by
 * nested scrolls from a child. Upward pre-scrolls are taken by the header before the child moves,
 * while leftover downward scrolls pull it back toward zero. Raw touches seen in
 * onInterceptTouchEvent set shouldFling, which later decides whether onNestedPreFling hands the
 * fling to a lazily built FlingHelper, and while it flings scrollLocked blocks nested scrolls.
 * Every offset change goes through dispatchOffset to the StateListener, and layoutChild must run
 * before expand, collapse or isHeaderAtLimit.
 */
package com.dalritro.pipi.wallpaper.home.act.view.behavior;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.dalritro.pipi.wallpaper.home.act.view.behavior.base.ViewOffsetBehavior;
import com.dalritro.pipi.wallpaper.home.act.view.behavior.widget.NestedLinearLayout;

import java.lang.ref.WeakReference;

import unnamed.AppManager;
import unnamed.FlingHelper;
import unnamed.TextCodec;

public class HeaderBehavior extends ViewOffsetBehavior {
    public static final int HALF_OFFSET = 300;
    public static final int MAX_OFFSET = 600;
    private static final String logTag = TextCodec.decode("");
    /**
     * Optional second receiver of FlingHelper events; each bridged open or close event reaches it
     * before the StateListener.
     */
    public FlingHelper.FlingListener flingCallback;
    private Context context;
    private FlingHelper flingHelper;
    /**
     * Raw Y of the last down event; deltaY is measured from it, so a move gives the total drag
     * since the finger went down.
     */
    private float lastRawY;
    private StateListener listener;
    private int minFlingVelocity;
    private long touchDownTime;
    private int touchSlop;
    /**
     * Remembers whether the header was already open, so onStopNestedScroll fires onOpen only on
     * the transition into the open state.
     */
    private boolean expanded;
    /**
     * Set while FlingHelper animates; onStartNestedScroll then refuses new scrolls and
     * onNestedScroll returns early.
     */
    private boolean scrollLocked;
    /**
     * True when the last measured drag went upward (deltaY below zero); it gates onNestedPreFling
     * and is passed as the open flag of onOffsetChanged.
     */
    private boolean shouldFling;
    /**
     * Stays zero until setOffsetLimit is called, which leaves the header no room to move.
     */
    private int offsetLimit;
    /**
     * Last offset sent to the listener, used to drop repeats.
     */
    private int lastOffset;
    private boolean canScroll = true;
    private int deltaY = 0;
    /**
     * Held weakly, so get() returns null once the views are collected.
     */
    private WeakReference<CoordinatorLayout> parentRef;
    private WeakReference<View> viewRef;

    public interface StateListener {
        void onClose();

        void onOffsetChanged(boolean open, int offset, int type);

        void onOpen();
    }

    /**
     * Builds the helper once; later calls reuse it even if other views are passed. Its listener
     * toggles scrollLocked on fling start and end, and forwards open and close to flingCallback,
     * then to the StateListener.
     */
    private void ensureFlingHelper(@NonNull CoordinatorLayout parent, @NonNull View header) {
        if (this.flingHelper == null) {
            FlingHelper flingHelper = new FlingHelper(parent, header);
            this.flingHelper = flingHelper;
            flingHelper.setFlingListener(new FlingHelper.FlingListener() {
                @Override
                public void onFlingStart(View header, View child, float dx, float dy) {
                    HeaderBehavior.this.scrollLocked = true;
                    if (HeaderBehavior.this.flingCallback != null) {
                        HeaderBehavior.this.flingCallback.onFlingStart(header, child, dx, dy);
                    }
                }

                @Override
                public void onClose() {
                    if (HeaderBehavior.this.flingCallback != null) {
                        HeaderBehavior.this.flingCallback.onClose();
                    }
                    if (HeaderBehavior.this.listener != null) {
                        HeaderBehavior.this.listener.onClose();
                    }
                }

                @Override
                public void onFlingEnd() {
                    HeaderBehavior.this.scrollLocked = false;
                    if (HeaderBehavior.this.flingCallback != null) {
                        HeaderBehavior.this.flingCallback.onFlingEnd();
                    }
                }

                @Override
                public void onOpen() {
                    if (HeaderBehavior.this.flingCallback != null) {
                        HeaderBehavior.this.flingCallback.onOpen();
                    }
                    if (HeaderBehavior.this.listener != null) {
                        HeaderBehavior.this.listener.onOpen();
                    }
                }
            });
        }
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    public void setOffsetLimit(int offsetLimit) {
        this.offsetLimit = offsetLimit;
    }

    public void setListener(StateListener listener) {
        this.listener = listener;
    }

    /**
     * Checks whether moving up by offset stays in range; e.g. translationY -100, offset 50, limit
     * -300 gives -150, between -300 and 0, so true.
     */
    private boolean canOffset(View header, float offset) {
        int o = (int) (header.getTranslationY() - offset);
        return o >= getMaxOffset() && o <= 0;
    }

    /**
     * Offset zero fires onClose before onOffsetChanged; an offset at or past offsetLimit fires
     * onOpen after it and marks the header expanded.
     */
    private void dispatchOffset(int type, int offset) {
        if (this.listener == null || this.lastOffset == offset) {
            return;
        }
        log(logTag, TextCodec.decode("") + offset + TextCodec.decode("") + this.lastOffset);
        if (offset == 0) {
            this.listener.onClose();
        }
        this.listener.onOffsetChanged(this.shouldFling, offset, type);
        this.lastOffset = offset;
        if (offset <= this.offsetLimit) {
            this.listener.onOpen();
            this.expanded = true;
        }
    }

    private int getMaxOffset() {
        return this.offsetLimit;
    }

    /**
     * Without a context touchSlop and minFlingVelocity stay zero, so any nonzero fling velocity
     * passes the check in onNestedPreFling.
     */
    private void initTouchConfig() {
        if (this.context == null) {
            return;
        }
        ViewConfiguration configuration = ViewConfiguration.get(this.context);
        this.touchSlop = configuration.getScaledTouchSlop();
        this.minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
    }

    /**
     * Open positions are negative, so reaching or passing offsetLimit upward counts as at the
     * limit.
     */
    private boolean isAtLimit(View header) {
        return header.getTranslationY() <= getMaxOffset();
    }

    /**
     * Logs only while AppManager reports the float view as enabled.
     */
    private void log(String tag, String msg) {
        if (AppManager.INSTANCE.isFloatViewEnabled()) {
            Log.d(tag, msg);
        }
    }

    private boolean isNestedLinearLayout(@NonNull View child) {
        return child instanceof NestedLinearLayout;
    }

    /**
     * Refreshes the view references on every layout pass; expand, collapse and isHeaderAtLimit
     * read them.
     */
    @Override
    public void layoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        super.layoutChild(parent, child, layoutDirection);
        this.parentRef = new WeakReference<>(parent);
        this.viewRef = new WeakReference<>(child);
    }

    /**
     * Clears any fling target and asks the helper to move the header to offsetLimit.
     */
    public void expand() {
        ensureFlingHelper(this.parentRef.get(), this.viewRef.get());
        this.flingHelper.setTarget(null);
        this.flingHelper.scrollTo(this.offsetLimit);
    }

    /**
     * Clears the fling target, then calls reset on the helper as the counterpart of expand.
     */
    public void collapse() {
        ensureFlingHelper(this.parentRef.get(), this.viewRef.get());
        this.flingHelper.setTarget(null);
        this.flingHelper.reset();
    }

    public boolean isHeaderAtLimit() {
        return isAtLimit(this.viewRef.get());
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, View child, MotionEvent ev) {
        boolean atLimit = isHeaderAtLimit();
        String str = logTag;
        log(str, TextCodec.decode("") + atLimit);
        // Codes are MotionEvent actions: 0 down, 1 up, 2 move, 3 cancel.
        int action = ev.getAction();
        if (action == 0) {
            this.touchDownTime = SystemClock.currentThreadTimeMillis();
            this.lastRawY = ev.getRawY();
            log(str, TextCodec.decode(""));
        } else if (action == 1) {
            log(str, TextCodec.decode(""));
            // Time since down on the thread clock; an up under 10 ms returns false without
            // reaching super.
            long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis() - this.touchDownTime;
            log(str, TextCodec.decode("") + currentThreadTimeMillis);
            // very short taps are not intercepted
            if (currentThreadTimeMillis < 10) {
                return false;
            }
        } else if (action != 2) {
            if (action == 3) {
                log(str, TextCodec.decode(""));
            }
        } else {
            // deltaY is not cleared on down, so a gesture without a move keeps the direction of
            // the previous one.
            this.deltaY = (int) (ev.getRawY() - this.lastRawY);
            log(str, TextCodec.decode(""));
        }
        boolean movingUp = false;
        if (this.deltaY < 0) {
            movingUp = true;
        }
        this.shouldFling = movingUp;
        log(str, TextCodec.decode("") + this.deltaY + TextCodec.decode("") + this.shouldFling);
        if (ev.getAction() == 1) {
            Math.abs(this.deltaY);
        }
        return super.onInterceptTouchEvent(parent, child, ev);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
        boolean accepted = false;
        // Bit 2 is the vertical axis flag; horizontal scrolls and any scroll during a fling are
        // refused.
        boolean vertical = (axes & 2) != 0;
        log(logTag, TextCodec.decode("") + vertical);
        if (vertical && !this.scrollLocked) {
            accepted = true;
        }
        return accepted;
    }

    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        String str = logTag;
        log(str, TextCodec.decode("") + child + TextCodec.decode("") + target);
        // Downward scrolls are left to the child here and reach the header through onNestedScroll.
        if (dy < 0) {
            return;
        }
        log(str, TextCodec.decode("") + dy + TextCodec.decode("") + child.getTranslationY());
        // If the move would pass the limit, the header snaps to offsetLimit once and consumes
        // nothing, so the child scrolls the full dy; e.g. translation -280, dy 50, limit -300
        // gives -330, so the header stops at -300.
        if (!canOffset(child, dy)) {
            int offset = getMaxOffset();
            if (child.getTranslationY() != offset) {
                log(str, TextCodec.decode("") + dy + TextCodec.decode("") + child.getTranslationY() + TextCodec.decode("") + offset);
                child.setTranslationY(offset);
                dispatchOffset(type, offset);
                return;
            }
            return;
        }
        float translationY = child.getTranslationY();
        float newTranslation = translationY - dy;
        child.setTranslationY(newTranslation);
        dispatchOffset(type, (int) newTranslation);
        // Consuming all of dy keeps the child still while the header moves; e.g. -100 with dy 50
        // becomes -150.
        consumed[1] = dy;
        log(str, TextCodec.decode("") + translationY + TextCodec.decode("") + dy + TextCodec.decode("") + newTranslation);
    }

    @Override
    public boolean onNestedPreFling(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, float velocityX, float velocityY) {
        boolean notAtLimit = !isAtLimit(child);
        String str = logTag;
        log(str, TextCodec.decode("") + notAtLimit + TextCodec.decode("") + this.shouldFling + TextCodec.decode("") + velocityY + TextCodec.decode("") + this.minFlingVelocity);
        // The fling is taken only after an upward drag, above the minimum velocity, and from a
        // NestedLinearLayout target.
        if (this.shouldFling && Math.abs(velocityY) > this.minFlingVelocity && isNestedLinearLayout(target)) {
            ensureFlingHelper(coordinatorLayout, child);
            this.flingHelper.setTarget(target);
            // Distance is the way left to the limit, e.g. limit -300 and translation -100 gives
            // -200; returning true keeps the child from flinging itself.
            this.flingHelper.fling((int) (getMaxOffset() - child.getTranslationY()), velocityX, velocityY);
            return true;
        }
        return false;
    }

    @Override
    public boolean onNestedFling(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, float velocityX, float velocityY, boolean consumed) {
        log(logTag, TextCodec.decode("") + velocityY);
        return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
    }

    @Override
    public void onNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        // With scrolling turned off, a header at the limit stays put.
        if (!this.canScroll && isAtLimit(child)) {
            return;
        }
        // Only leftover downward scroll (dyUnconsumed zero or negative) pulls the header back, and
        // never during a fling.
        if (this.scrollLocked || dyUnconsumed > 0) {
            return;
        }
        String str = logTag;
        log(str, TextCodec.decode("") + dyConsumed + TextCodec.decode("") + dyUnconsumed + TextCodec.decode("") + this.scrollLocked);
        // Subtracting a negative leftover moves toward zero, clamped there; e.g. -300 with -40
        // gives -260, and -20 with -40 gives 0.
        float y = child.getTranslationY() - dyUnconsumed;
        if (y > 0.0f) {
            y = 0.0f;
        }
        log(str, TextCodec.decode("") + y);
        if (child.getTranslationY() != y) {
            dispatchOffset(type, (int) y);
            child.setTranslationY(y);
        }
    }

    @Override
    public void onStopNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, int type) {
        super.onStopNestedScroll(coordinatorLayout, child, target, type);
        log(logTag, TextCodec.decode("") + child.getTranslationY());
        // Sends the resting offset; if it reached the limit, dispatchOffset already sent onOpen
        // and set expanded, so the check below does not repeat it.
        dispatchOffset(type, (int) child.getTranslationY());
        boolean expanded = isHeaderAtLimit();
        if (!this.expanded && expanded && this.listener != null) {
            this.listener.onOpen();
        }
        // Storing false after a collapse lets the next arrival at the limit fire onOpen again.
        this.expanded = expanded;
    }

    public void setFlingCallback(FlingHelper.FlingListener callback) {
        this.flingCallback = callback;
    }

    /**
     * Keeps the context so touch thresholds can be read from ViewConfiguration.
     */
    public HeaderBehavior(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        initTouchConfig();
    }

    /**
     * No context is available here, so the touch thresholds stay zero.
     */
    public HeaderBehavior() {
        initTouchConfig();
    }
}
