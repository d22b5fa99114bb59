package com.qhutch.bottomsheetlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for qhutch's BottomSheetLayout (com.qhutch.bottomsheetlayout, not served by any registry):
 * a sheet at the bottom of its parent that is either expanded (all of it shows) or collapsed (only its
 * top collapsedHeight pixels show; the rest is slid below the parent's bottom edge).
 */
public class BottomSheetLayout extends FrameLayout {
    private int collapsedHeight;
    private boolean expanded = true;

    public BottomSheetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getCollapsedHeight() {
        return collapsedHeight;
    }

    public void setCollapsedHeight(int height) {
        collapsedHeight = Math.max(0, height);
        place(false);
    }

    public void collapse() {
        expanded = false;
        place(true);
    }

    public void expand() {
        expanded = true;
        place(true);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        place(false);
    }

    private void place(boolean animate) {
        float y = expanded ? 0 : Math.max(0, getHeight() - collapsedHeight);
        animate().cancel();
        if (animate && isLaidOut()) animate().translationY(y).setDuration(200).start();
        else setTranslationY(y);
    }
}
