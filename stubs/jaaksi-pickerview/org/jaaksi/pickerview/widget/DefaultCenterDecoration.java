// Stand-in for jaaksi PickerView's DefaultCenterDecoration (org.jaaksi.pickerview.widget): the two
// lines a PickerView draws around its selected row. Margins (px) move the lines in from the sides
// and in from the row's top and bottom (a negative margin moves them out).
package org.jaaksi.pickerview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class DefaultCenterDecoration {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mMarginLeft;
    private int mMarginTop;
    private int mMarginRight;
    private int mMarginBottom;

    public DefaultCenterDecoration(Context context) {
        mPaint.setColor(Color.LTGRAY);
        mPaint.setStrokeWidth(1f);
    }

    public DefaultCenterDecoration setLineColor(int lineColor) {
        mPaint.setColor(lineColor);
        return this;
    }

    public DefaultCenterDecoration setLineWidth(float lineWidth) {
        mPaint.setStrokeWidth(lineWidth);
        return this;
    }

    public DefaultCenterDecoration setMargin(int left, int top, int right, int bottom) {
        mMarginLeft = left;
        mMarginTop = top;
        mMarginRight = right;
        mMarginBottom = bottom;
        return this;
    }

    void drawOver(Canvas canvas, float left, float top, float right, float bottom) {
        float lineTop = top + mMarginTop;
        float lineBottom = bottom - mMarginBottom;
        canvas.drawLine(left + mMarginLeft, lineTop, right - mMarginRight, lineTop, mPaint);
        canvas.drawLine(left + mMarginLeft, lineBottom, right - mMarginRight, lineBottom, mPaint);
    }
}
