/*
 * Moves its content between three rests by scrolling, under the finger or by animation. Both paths
 * go through setOffset, which scrolls and reports to the listener; scrollToStatus sets status and
 * animates to a rest, while the touch methods clamp a drag and choose the nearest rest on release.
 * downY and downOffset, set when a finger goes down, anchor every move.
 */
package com.selvolio.pinpin.scrolllayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A sheet over the screen that is dragged up and down between three rests: OPENED (its top at the
 * top of the view), CLOSED (only the lower third showing) and EXIT (pushed out below). Its
 * content is moved with scrollTo, so the view's background stays in place.
 */
public class ScrollLayout extends FrameLayout {

    public enum Status {
        OPENED, CLOSED, EXIT
    }

    public interface OnScrollChangedListener {
        /**
         * 1 when opened, 0 when closed, below 0 on the way to exit.
         */
        void onScrollProgressChanged(float percent);

        void onScrollFinished(Status currentStatus);

        /**
         * Distance in px the content still has to go before it is out of sight.
         */
        void onChildScroll(int exitOffset);
    }

    private Status status = Status.OPENED;
    private boolean draggable = true;
    private OnScrollChangedListener listener;
    private final int touchSlop;
    private float downY;
    private int downOffset;
    private boolean dragging;
    private ValueAnimator animator;

    public ScrollLayout(Context context) {
        this(context, null);
    }

    public ScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.listener = listener;
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    /**
     * Puts the content back at the rest of the current status.
     */
    public void refreshState() {
        // The rests are shares of the current height, so this also refits the sheet after a size
        // change, without animation or a finish callback.
        setOffset(offsetOf(status));
    }

    public void scrollToExit() {
        scrollToStatus(Status.EXIT);
    }

    /** How far the content is pushed down, in px. */
    private int offset() {
        // Content pushed down means a negative scrollY, so the sign is flipped: scrollY -300 is an
        // offset of 300.
        return -getScrollY();
    }

    private int offsetOf(Status s) {
        switch (s) {
            case CLOSED:
                // Example: with a height of 900, CLOSED is 1800 / 3 = 600 and EXIT is 900; OPENED
                // is 0.
                return getHeight() * 2 / 3;
            case EXIT:
                return getHeight();
            default:
                return 0;
        }
    }

    private void setOffset(int offset) {
        scrollTo(0, -offset);
        if (listener != null) {
            int closed = offsetOf(Status.CLOSED);
            // Progress is 1 when open and 0 at the closed rest: with height 900, offset 300 gives
            // (600 - 300) / 600 = 0.5, and exit gives -0.5. closed is 0 when the height is under
            // 2, as before layout, and progress is then held at 1 instead of dividing by zero.
            listener.onScrollProgressChanged(closed == 0 ? 1f : (closed - offset) / (float) closed);
            listener.onChildScroll(getHeight() - offset);
        }
    }

    private void scrollToStatus(final Status target) {
        if (animator != null) {
            // A cancelled ValueAnimator still calls onAnimationEnd, so the listener hears of the
            // interrupted target before the new animation starts.
            animator.cancel();
        }
        status = target;
        // Starting from the current offset lets an interrupted move carry on; the duration is 250
        // ms whatever the distance.
        animator = ValueAnimator.ofInt(offset(), offsetOf(target));
        animator.setDuration(250);
        animator.addUpdateListener(a -> setOffset((Integer) a.getAnimatedValue()));
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                if (listener != null) {
                    listener.onScrollFinished(target);
                }
            }
        });
        animator.start();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!draggable) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The anchor is recorded here because an intercepted gesture reaches onTouchEvent
                // without a down event, and the drag then runs from these values.
                downY = ev.getY();
                downOffset = offset();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a vertical move past the touch slop becomes a drag of the sheet.
                dragging = Math.abs(ev.getY() - downY) > touchSlop;
                break;
            default:
                break;
        }
        // Down returns false so a child can still take a tap; once a move passes the slop, the
        // rest of the gesture goes to onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!draggable) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A touch above the pushed-down content belongs to the screen below the sheet;
                // one on the content's empty parts starts a drag.
                if (event.getY() < offset()) {
                    return false;
                }
                downY = event.getY();
                downOffset = offset();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Example: down at y 500 with the sheet at 0 and the finger now at 800 gives
                // offset 300; clamping keeps it between open and exit.
                int offset = downOffset + (int) (event.getY() - downY);
                setOffset(Math.max(0, Math.min(offset, getHeight())));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // The sheet settles at the nearest rest: opened, closed, or out below.
                int now = offset();
                int closed = offsetOf(Status.CLOSED);
                // With height 900 the cuts are 300 and (600 + 900) / 2 = 750: released at 400 it
                // closes, at 800 it exits.
                if (now < closed / 2) {
                    scrollToStatus(Status.OPENED);
                } else if (now < (closed + getHeight()) / 2) {
                    scrollToStatus(Status.CLOSED);
                } else {
                    scrollToStatus(Status.EXIT);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
