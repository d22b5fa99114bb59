/*
 * Reduces AppBarLayout offsets to three states and calls onStateChanged only when the state
 * differs from the last one. With a total scroll range of 300, offset 0 is EXPANDED, -150 is IDLE,
 * and -300 or beyond is COLLAPSED. A repeated -150 does not notify again.
 */
package com.selvolio.pinpin.utlis;

import com.google.android.material.appbar.AppBarLayout;

public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

    public enum State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }

    /**
     * Starts as IDLE, so the first in-between offset causes no callback.
     */
    public State currentState = State.IDLE;                                       //当前状态;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (verticalOffset == 0) {                                                   //展开状态;
            if (currentState != State.EXPANDED) {
                onStateChanged(appBarLayout, State.EXPANDED);
            }
            currentState = State.EXPANDED;
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {                                //折叠状态;
            if (currentState != State.COLLAPSED) {
                onStateChanged(appBarLayout, State.COLLAPSED);
            }
            currentState = State.COLLAPSED;
        } else {                                                                           //中间状态;
            if (currentState != State.IDLE) {
                onStateChanged(appBarLayout, State.IDLE);
            }
            currentState = State.IDLE;
        }
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, State state);
}
