/*
 * Hosts up to three stacked children that the user drags up and down by scrolling the whole group.
 * The drag settles at one of three scroll offsets: maxScrollY for STATE_COLLAPSED, 0 for
 * STATE_MIDDLE or minScrollY for STATE_EXPANDED. onMeasure works out those offsets from the view
 * height, and onLayout places the children relative to peekOffset. dispatchTouchEvent moves the
 * scroll while the finger drags and passes the release to settle, which picks the next state.
 * setState then animates scrollY there with one shared ValueAnimator that runs from startScrollY
 * to targetScrollY, and the ChangeListener hears every scroll change in pixels and each state
 * change.
 */
package com.selvolio.pinpin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;

import zentafen.utils.DisplayUtil;

/**
 * poi视图控件:可上下拖动,在三个停靠位置之间切换
 */
public class PoiLayout extends ViewGroup {
    /**
     * Scroll-target states; state starts at 0, so a new layout is in STATE_MIDDLE until a drag or
     * setState changes it.
     */
    public static final int STATE_MIDDLE = 0;
    public static final int STATE_COLLAPSED = 1;
    public static final int STATE_EXPANDED = 2;

    public ValueAnimator animator;
    public int animDuration = 210;
    public int state;
    public boolean dragging;
    public float downX;
    public float dragStartY;
    public float lastTouchY;

    /**
     * Distance in pixels (45dp) a release must pass beyond a resting offset before settle moves to
     * another state.
     */
    public int switchThreshold;
    /**
     * Last animator value; it is 0 before any animation and set to 1 on end or cancel, so
     * dispatchTouchEvent treats any value strictly between as an animation still running.
     */
    public float animatedFraction;
    public int touchSlop;
    public int startScrollY;
    public int targetScrollY;
    public int maxScrollY;      // y scroll max value
    public int minScrollY;      // y scroll min value
    public int peekOffset;
    public int expandedScrollY;
    public int overScrollRange;
    /**
     * Cleared on ACTION_DOWN during an animation, which makes the rest of that gesture return
     * false.
     */
    public boolean touchEnabled = true;
    public int viewWidth;
    public int viewHeight;
    public int reserved, reserved2;
    public ChangeListener changeListener;

    public PoiLayout(Context context) {
        this(context, null);
    }

    public PoiLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PoiLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        switchThreshold = DisplayUtil.dip2px(context, 45);
        overScrollRange = DisplayUtil.dip2px(context, 100);
        // One animator is reused for every transition: it runs 0 to 1 linearly, and the update
        // listener maps the fraction onto the current start and target; animDuration is read only
        // here, so changing the field later does not alter the duration.
        animator = ValueAnimator.ofFloat(new float[]{0.0f, 1.0f});
        animator.setDuration(animDuration);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            animatedFraction = (Float) animation.getAnimatedValue();
            // Linear interpolation, e.g. start 1200, target 0 and fraction 0.5 scroll to 600.
            float y = startScrollY + (targetScrollY - startScrollY) * animatedFraction;
            scrollTo(0, (int) y);
            invalidate();
            if (changeListener != null) {
                // Animated frames report the scroll offset in pixels, as drags do.
                changeListener.onScroll(getScrollY());
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animation) {
                animatedFraction = 1f;
            }

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The state is reported only when the animation finishes, even though setState
                // already changed it.
                animatedFraction = 1f;
                if (changeListener != null) {
                    changeListener.onStateChanged(state);
                }
            }
        });
    }

    public void startAnimation() {
        // Cancelling first lets a new setState restart from the current scroll even while an
        // earlier transition is still running.
        stopAnimation();
        if (animator != null)
            animator.start();
    }

    public void stopAnimation() {
        if (animator != null)
            animator.cancel();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                dragStartY = y;
                lastTouchY = y;
                dragging = false;
                touchEnabled = true;
                // Touch position in content coordinates; anything above the top of the first
                // child, which sits at peekOffset, is declined so the event reaches views behind,
                // e.g. scroll 0 and peekOffset 1370 decline y 1000.
                if (getScrollY() + y <= peekOffset) {
                    return false;
                }
                // Children get the DOWN only while no animation runs; during an animation the
                // whole gesture is ignored.
                if (animatedFraction == 0 || animatedFraction == 1) {
                    super.dispatchTouchEvent(ev);
                } else {
                    touchEnabled = false;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!touchEnabled) {
                    return false;
                }
                // Positive when the finger moves up, which increases scrollY and pulls the content
                // up.
                int dy = (int) (lastTouchY - y);
                lastTouchY = y;
                // At either end state the children get the MOVE first, and if one consumes it the
                // layout does not drag.
                if ((state == STATE_EXPANDED || state == STATE_COLLAPSED)) {
                    if (super.dispatchTouchEvent(ev)) {
                        return true;
                    }
                }
                // A drag starts once vertical travel since dragStartY passes the touch slop and
                // exceeds horizontal travel since DOWN.
                if (!dragging && Math.abs(y - dragStartY) > touchSlop && Math.abs(y - dragStartY) > Math.abs(x - downX)) {
                    dragging = true;
                }
                if (dragging) {
                    // Crossing a bound clamps the scroll there and switches state at once without
                    // animation, and dragStartY is reset to the current y.
                    if (getScrollY() + dy <= minScrollY) {
                        scrollTo(0, minScrollY);
                        dragStartY = y;
                        state = STATE_EXPANDED;
                        if (changeListener != null) {
                            changeListener.onScroll(getScrollY());
                            changeListener.onStateChanged(state);
                        }
                    } else if (getScrollY() + dy >= maxScrollY) {
                        scrollTo(0, maxScrollY);
                        dragStartY = y;
                        state = STATE_COLLAPSED;
                        if (changeListener != null) {
                            changeListener.onScroll(getScrollY());
                            changeListener.onStateChanged(state);
                        }
                    } else {
                        scrollBy(0, dy);
                        if (changeListener != null) {
                            changeListener.onScroll(getScrollY());
                        }
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (!touchEnabled) {
                    return false;
                }
                // Only a release strictly between the bounds is settled; at a bound the state was
                // already set during the move.
                if (dragging && getScrollY() > minScrollY && getScrollY() < maxScrollY) {
                    settle(getScrollY());
                    dragging = false;
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onLayout(boolean b, int i, int i1, int i2, int i3) {
        // Child 0 starts at peekOffset with its measured height, child 1 follows it but is given
        // the full view height, and child 2 overlaps child 0 at peekOffset; children past index 2
        // are not laid out, and each laid-out child spans from 0 to viewWidth.
        int childCount = getChildCount();
        if (childCount > 0) {
            int left = 0;
            int top = peekOffset;
            int width = this.viewWidth;
            for (int index = 0; index < childCount; index++) {
                View mChild = getChildAt(index);
                int childHeight = mChild.getMeasuredHeight();
                switch (index) {
                    case 0:
                        mChild.layout(left, top, width, top + childHeight);
                        top += childHeight;
                        break;
                    case 1:
                        mChild.layout(left, top, width, top + viewHeight);
                        top += childHeight;
                        break;
                    case 2:
                        top = peekOffset;
                        mChild.layout(left, top, width, top + childHeight);
                        break;
                }
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        this.viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        // E.g. height 2000 with 210dp at 630px gives peekOffset 1370, so maxScrollY is 1370 and,
        // with overScrollRange 300, minScrollY is 1370 + 300 - 2000 = -330.
        this.peekOffset = viewHeight - DisplayUtil.dip2px(getContext(), 210.f);
        maxScrollY = peekOffset;
        minScrollY = peekOffset + overScrollRange - viewHeight;
        expandedScrollY = 0;
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View mChild = getChildAt(i);
            // Children are measured against this view's own specs, not a reduced area.
            measureChild(mChild, widthMeasureSpec, heightMeasureSpec);
        }
        setMeasuredDimension(this.viewWidth, this.viewHeight);
    }

    public void setOnChangeListener(ChangeListener listener) {
        changeListener = listener;
    }

    /**
     * onScroll receives getScrollY() in pixels and onStateChanged one of the STATE_ constants.
     */
    public interface ChangeListener {
        void onStateChanged(int mState);

        void onScroll(float y);
    }

    /**
     * Chooses the next state from the release offset, judged against the state the drag began in.
     * From COLLAPSED with max 1370 and threshold 135, a release at 1300 returns to COLLAPSED, one
     * at 1200 goes to MIDDLE and one below 0 goes to EXPANDED. From MIDDLE the release must pass
     * 135 either side of 0 to leave it.
     */
    private void settle(int y) {
        switch (state) {
            case STATE_COLLAPSED:
                if (y < expandedScrollY) {
                    setState(STATE_EXPANDED);
                } else if (y < maxScrollY - switchThreshold) {
                    setState(STATE_MIDDLE);
                } else {
                    setState(STATE_COLLAPSED);
                }
                break;
            case STATE_EXPANDED:
                if (y > expandedScrollY) {
                    setState(STATE_COLLAPSED);
                } else if (y > minScrollY + switchThreshold) {
                    setState(STATE_MIDDLE);
                } else {
                    setState(STATE_EXPANDED);
                }
                break;
            case STATE_MIDDLE:
                if (y > switchThreshold) {
                    setState(STATE_COLLAPSED);
                } else if (y < -switchThreshold) {
                    setState(STATE_EXPANDED);
                } else {
                    setState(STATE_MIDDLE);
                }
                break;
        }
    }

    /**
     * The state field changes before the animation, so dispatchTouchEvent sees the new state at
     * once while onStateChanged fires only when the animation ends; a value other than the three
     * constants sets state but starts no animation.
     */
    public void setState(int state) {
        this.state = state;
        startScrollY = getScrollY();
        switch (state) {
            case STATE_EXPANDED:
                targetScrollY = minScrollY;
                startAnimation();
                break;
            case STATE_COLLAPSED:
                targetScrollY = maxScrollY;
                startAnimation();
                break;
            case STATE_MIDDLE:
                targetScrollY = expandedScrollY;
                startAnimation();
                break;
        }
    }
}
