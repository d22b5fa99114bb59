/*
 * Animates two filled sine waves in opposite phase across the view and redraws itself every 50 ms
 * while it is being drawn. Each onDraw shifts the phase, rebuilds both paths from the bottom edge
 * and fills a solid wave and a faint mirror of it. It also reports the mirror wave's height near
 * the horizontal center to WaveChangeListener.
 */
package com.selvolio.pinpin.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class WaveView extends View {
    public Paint primaryPaint, secondaryPaint;
    public Path primaryPath, secondaryPath;
    public float phase = 0.0f;
    public DrawFilter drawFilter;
    public WaveChangeListener waveListener;

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    private void initialize() {
        primaryPaint = new Paint();
        primaryPaint.setColor(Color.WHITE);
        primaryPaint.setAntiAlias(true);
        primaryPaint.setStyle(Paint.Style.FILL);
        primaryPaint.setStrokeWidth(5f);

        secondaryPaint = new Paint();
        secondaryPaint.setColor(Color.WHITE);
        secondaryPaint.setAntiAlias(true);
        secondaryPaint.setStyle(Paint.Style.FILL);
        secondaryPaint.setStrokeWidth(5f);
        // Alpha 60 of 255 makes the second wave a faint white over the first.
        secondaryPaint.setAlpha(60);

        primaryPath = new Path();
        secondaryPath = new Path();

        // Clears no paint flags and adds anti-aliasing and bitmap filtering to everything drawn on
        // the canvas.
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        double parseDoublePi = 2 * Math.PI;
        // One full sine period spans the measured width.
        double omega = parseDoublePi / getMeasuredWidth();
        canvas.setDrawFilter(this.drawFilter);
        // Lowering the phase by 0.1 each frame shifts the wave along x, so the pattern repeats
        // after about 63 frames, at least 3 s at the 50 ms delay.
        phase -= 0.1f;
        // The amplitude is half the height, so y runs from 0 to the full height.
        int amplitude = getMeasuredHeight() / 2;
        primaryPath.reset();
        secondaryPath.reset();
        primaryPath.moveTo(0, getHeight());
        secondaryPath.moveTo(0, getHeight());
        // two sine waves in opposite phase, one point every 20px
        for (int x = 0; x <= getMeasuredWidth(); x += 20) {
            float primaryY = amplitude + (float) Math.sin(omega * x + phase) * amplitude;
            float secondaryY = amplitude + (-amplitude * (float) Math.sin(omega * x + phase));
            // This open 20px window around the center holds at most one sample and can hold none;
            // e.g. width 500 puts samples at 240 and 260, both outside it.
            if (x > getMeasuredWidth() / 2 - 10 && x < getMeasuredWidth() / 2 + 10) {
                if (waveListener != null) {
                    waveListener.onWaveHeight(secondaryY);
                }
            }
            primaryPath.lineTo(x, primaryY);
            secondaryPath.lineTo(x, secondaryY);
        }
        // Closing the path at the bottom-right corner lets the FILL paint cover the area under the
        // curve even when the width is not a multiple of 20.
        primaryPath.lineTo(getWidth(), getHeight());
        secondaryPath.lineTo(getWidth(), getHeight());
        canvas.drawPath(primaryPath, primaryPaint);
        canvas.drawPath(secondaryPath, secondaryPaint);

        // Schedules the next frame, so the animation keeps running for as long as the view keeps
        // being drawn.
        postInvalidateDelayed(50);
    }

    public void setOnWaveChangeListener(WaveChangeListener listener) {
        waveListener = listener;
    }

    public interface WaveChangeListener {
        void onWaveHeight(float height);
    }
}
