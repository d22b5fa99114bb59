/*
 * A text view that replaces its typeface with a font loaded from the app assets, whichever
 * constructor creates it.
 */
package com.selvolio.pinpin.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class MultiFontTextView extends AppCompatTextView {
    public MultiFontTextView(Context context) {
        this(context, null);
    }

    public MultiFontTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so inflation from XML and creation in code both apply
     * the font.
     */
    public MultiFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont(context, attrs);
    }

    private void applyFont(Context context, AttributeSet attrs) {
        setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/yindao.ttf"));
    }
}
