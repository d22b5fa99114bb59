/*
 * Each append records the length before it in pieceStart and returns this for chaining, and
 * setBold spans from pieceStart to the current end; for example append("Hi
 * ").append("Bob").setBold() bolds characters 3 to 6, only "Bob".
 */
package com.selvolio.pinpin.utlis;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;

/**
 * Builds styled text piece by piece. A style call applies to the piece appended last.
 */
public class SpanUtils {
    private final SpannableStringBuilder builder = new SpannableStringBuilder();
    private int pieceStart;

    public SpanUtils(Context context) {
    }

    public SpanUtils append(CharSequence text) {
        pieceStart = builder.length();
        builder.append(text);
        return this;
    }

    public SpanUtils appendLine() {
        return append("\n");
    }

    public SpanUtils appendLine(CharSequence text) {
        pieceStart = builder.length();
        // The newline belongs to this piece, so a following setBold covers it too.
        builder.append(text).append("\n");
        return this;
    }

    public SpanUtils setBold() {
        builder.setSpan(new StyleSpan(Typeface.BOLD), pieceStart, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    /**
     * Returns the builder itself, so later appends change text already handed out.
     */
    public SpannableStringBuilder create() {
        return builder;
    }
}
