/*
 * Inflates the layout with no parent and sizes the window from the constructor arguments, with the
 * height wrap_content when omitted.
 */
package com.selvolio.pinpin.utlis;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.LayoutRes;

/**
 * A popup showing one layout. It takes focus, and a touch outside it or the back key closes it.
 */
public class TestPopupWindow extends PopupWindow {

    public TestPopupWindow(Context context, @LayoutRes int layoutId, int width) {
        this(context, layoutId, width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public TestPopupWindow(Context context, @LayoutRes int layoutId, int width, int height) {
        // With a null parent the root view's XML layout size is dropped; only the width and height
        // given here count.
        super(LayoutInflater.from(context).inflate(layoutId, null), width, height);
        // Focus lets the popup receive the back key.
        setFocusable(true);
        setOutsideTouchable(true);
        // Outside touches only close a popup that has a background.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
