/*
 * Replaces BezierSeekBar1's drawing and touch handling for one ball. onDraw draws a line two
 * thirds down the view that rises into a bump at leftBallX, the ball under it, min and max at the
 * ends, and the value above the bump. onTouchEvent moves the ball, maps it to valueSelected and
 * redraws.
 */
package com.selvolio.pinpin.widget.bezier;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;

/**
 * The one-thumb form of BezierSeekBar1: the left ball alone picks a value between valueMin and
 * valueMax, reported through OnSelectedListener.onSelected(value).
 */
public class BezierSeekBar extends BezierSeekBar1 {

    public BezierSeekBar(Context context) {
        super(context);
    }

    public BezierSeekBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BezierSeekBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDraw(Canvas canvas) {
        float baseY = height * 2f / 3f;
        // The line rises into a bump over the ball, as on the range bar.
        leftPath.reset();
        leftPath.moveTo(0, baseY);
        leftPath.lineTo(leftBallX - curveOffset * 4, baseY);
        // The bump starts 4 curveOffset left of the ball, peaks arcHeight above the line at the
        // ball, and returns 4 curveOffset to the right.
        leftPath.cubicTo(leftBallX - curveOffset * 2, baseY, leftBallX - curveOffset * 2, baseY - arcHeight, leftBallX, baseY - arcHeight);
        leftPath.cubicTo(leftBallX + curveOffset, baseY - arcHeight, leftBallX + curveOffset * 2, baseY, leftBallX + curveOffset * 4, baseY);
        leftPath.lineTo(width, baseY);
        canvas.drawPath(leftPath, leftLinePaint);
        canvas.drawCircle(leftBallX, baseY + ballYOffset + ballRadius, ballRadius, leftBallPaint);

        String minStr = unit + valueMin;
        String maxStr = unit + valueMax;
        canvas.drawText(minStr, 20, baseY + textSizeSmall, valuePaint);
        canvas.drawText(maxStr, width - valuePaint.measureText(maxStr) - 20, baseY + textSizeSmall, valuePaint);

        // The label over the ball shows the value; it is kept inside the view.
        String label = unit + valueSelected;
        float labelWidth = valueLeftPaint.measureText(label) + 40;
        // Clamped to [0, width - labelWidth]: with width 1000 and labelWidth 120, a ball at 980
        // puts the label at 880, and one at 30 puts it at 0.
        float left = Math.max(0, Math.min(leftBallX - labelWidth / 2, width - labelWidth));
        if (showLabel) {
            labelRect.set(left, baseY - arcHeight * 2 - 30 - textSize, left + labelWidth, baseY - arcHeight * 2 + 10);
            canvas.drawRoundRect(labelRect, 20, 20, leftLabelBgPaint);
        }
        // The text is drawn even when showLabel is false; only its rounded background is left out.
        canvas.drawText(label, left + 20, baseY - arcHeight * 2 - 15, valueLeftPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The ball follows the finger within the 50 px insets the value mapping uses.
        leftBallX = Math.max(50, Math.min(event.getX(), width - 50));
        // x from 50 to width - 50 maps linearly onto valueMin..valueMax: width 1000, range 0 to
        // 100 and x 500 give 450 / 900 * 100 = 50.
        valueSelected = Math.round(valueMin + (valueMax - valueMin) * (leftBallX - 50) / (width - 100f));
        postInvalidate();
        // Called on every event (down, each move, up), so a listener sees many values per drag.
        if (selectedListener != null) {
            selectedListener.onSelected(valueSelected);
        }
        // Returning true for the down event makes the view receive the moves that follow.
        return true;
    }
}
