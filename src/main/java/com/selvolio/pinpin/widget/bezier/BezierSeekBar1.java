/*
 * A two-thumb range slider drawn on a canvas, where each thumb raises a curved bump in a
 * horizontal line and sits as a ball beneath it, with a rounded label above showing the chosen
 * value. onMeasure sizes the view and converts valueSelected and valueSelectedMax into thumb x
 * positions. onTouchEvent picks a thumb on press, drags it, and converts both x positions back
 * into integer values, which go to the listener. onDraw rebuilds both curves from leftBallX and
 * rightBallX on every pass. Pixel positions and values are linked by one linear map with a 50 px
 * margin at each end.
 */
package com.selvolio.pinpin.widget.bezier;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.selvolio.pinpin.R;

import java.text.DecimalFormat;

public class BezierSeekBar1 extends View {
    public Context context;
    public DecimalFormat decimalFormat;

    /*
     * Padding
     */
    public int paddingStartPx;
    public int paddingEndPx;
    public int paddingTopPx;
    public int paddingBottomPx;

    /*
     * Style
     */
    public float textSize;
    public float textSizeSmall;
    public String unit;

    public int colorBall;
    public int colorLine;
    public int colorValue;
    public int colorValueSelected;
    public int colorBgSelected;

    public int valueMin;
    public int valueMax;
    /**
     * Value of the left thumb; onTouchEvent rewrites it from leftBallX, and setValueSelected moves
     * the thumb to it.
     */
    public int valueSelected;
    /**
     * Value of the right thumb; when it reaches valueMax the right label reads "∞" instead of a
     * number.
     */
    public int valueSelectedMax;

    public boolean showLabel;

    public Paint leftLinePaint;
    public Paint rightLinePaint;
    public Paint valuePaint;
    public Paint valueLeftPaint;
    public Paint valueRightPaint;
    public Paint infinityPaint;
    public Paint leftLabelBgPaint;
    public Paint rightLabelBgPaint;
    public Paint leftBallPaint;
    public Paint rightBallPaint;

    public Path leftPath;
    public Path rightPath;

    public RectF labelRect;

    /**
     * Current x of each thumb in pixels, kept within [50, width - 50] while dragging; onDraw
     * builds the curves around these.
     */
    public float leftBallX;
    public float leftValueX;
    public float rightBallX;
    public float rightValueX;

    public float curveOffset;
    public float arcHeight;
    public float baseRadius;
    public float ballRadius;
    public float ballYOffset;

    public int defaultSize;

    public OnSelectedListener selectedListener;

    /**
     * Measured size in pixels, set in onMeasure; until then both are 0, so any position computed
     * earlier is replaced on the first measure.
     */
    public int width, height;
    /**
     * Decides which thumb ACTION_MOVE drags; chosen on ACTION_DOWN and kept until the next press.
     */
    public boolean leftThumbActive;
    public Point anchorPoint;
    public float startX;

    public BezierSeekBar1(Context context) {
        super(context);
        defaultSize = 300;
        arcHeight =  50;
        baseRadius = 10;
        curveOffset = baseRadius * 1.5f;
        ballRadius = baseRadius;
        ballYOffset = baseRadius * 1.5f;
        textSize = 15;
        textSizeSmall = 15;
        unit = "$";
        showLabel = true;
        leftThumbActive = true;
        initView(context, null);
    }

    public BezierSeekBar1(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        defaultSize = 300;
        arcHeight =  50;
        baseRadius = 10;
        curveOffset = baseRadius * 1.5f;
        ballRadius = baseRadius;
        ballYOffset = baseRadius * 1.5f;
        textSize = 15;
        textSizeSmall = 15;
        unit = "$";
        showLabel = true;
        leftThumbActive = true;
        initView(context, attrs);
    }

    public BezierSeekBar1(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        defaultSize = 300;
        arcHeight =  50;
        baseRadius = 10;
        curveOffset = baseRadius * 1.5f;
        ballRadius = baseRadius;
        ballYOffset = baseRadius * 1.5f;
        textSize = 15;
        textSizeSmall = 15;
        unit = "$";
        showLabel = true;
        leftThumbActive = true;
        initView(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BezierSeekBar1(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        defaultSize = 300;
        arcHeight =  50;
        baseRadius = 10;
        curveOffset = baseRadius * 1.5f;
        ballRadius = baseRadius;
        ballYOffset = baseRadius * 1.5f;
        textSize = 15;
        textSizeSmall = 15;
        unit = "$";
        showLabel = true;
        leftThumbActive = true;
        initView(context, attrs);
    }

    //初始化
    private void initView(Context context, AttributeSet attrs) {
        this.context = context;

        // Pattern "#" formats a number with no fraction digits, rounding half-even, so its output
        // parses back as a whole number.
        decimalFormat = new DecimalFormat("#");
        textSize = dpToPx(context, 16);
        textSizeSmall = dpToPx(context, 15);
        valueMax = 100;
        valueMin = 0;

        colorValue = Color.BLACK;
        colorLine = Color.BLACK;
        colorBall = Color.BLACK;
        colorValueSelected = Color.WHITE;
        leftBallX = 100;

        // Runs after the defaults above, so XML attributes override them; without attrs, min stays
        // 0 and max stays 100.
        applyAttributes(context, attrs);

        // Derived from curveOffset, which the constructors set to 15: arcHeight = 1.5 * 15 = 22.5
        // px, ballRadius = (15 - 10) + 10 = 15 px, and ballYOffset = 0. These replace the
        // constructors' values, so the ball's top edge touches the line.
        arcHeight = 1f * 1.5f * curveOffset;
        ballRadius = 1f * (curveOffset - baseRadius) + baseRadius;
        ballYOffset = 0f * baseRadius * 2f;

        labelRect = new RectF();

        //左侧
        leftLinePaint = new Paint();
        leftLinePaint.setAntiAlias(true);
        leftLinePaint.setStyle(Paint.Style.STROKE);
        leftLinePaint.setColor(colorLine);
        leftLinePaint.setStrokeWidth(2);

        //右侧
        rightLinePaint = new Paint();
        rightLinePaint.setAntiAlias(true);
        rightLinePaint.setStyle(Paint.Style.STROKE);
        rightLinePaint.setColor(colorLine);
        rightLinePaint.setStrokeWidth(2);

        //左侧最小值
        valueLeftPaint = new Paint();
        valueLeftPaint.setAntiAlias(true);
        valueLeftPaint.setStyle(Paint.Style.FILL);
        valueLeftPaint.setColor(colorValueSelected);
        valueLeftPaint.setStrokeWidth(2);
        valueLeftPaint.setTextSize(textSize);

        //右侧最大值
        valueRightPaint = new Paint();
        valueRightPaint.setAntiAlias(true);
        valueRightPaint.setStyle(Paint.Style.FILL);
        valueRightPaint.setColor(colorValueSelected);
        valueRightPaint.setStrokeWidth(2);
        valueRightPaint.setTextSize(textSize);

        //左侧背景
        leftLabelBgPaint = new Paint();
        leftLabelBgPaint.setAntiAlias(true);
        // With no attrs, colorBgSelected is still the int default 0, a fully transparent color;
        // setAlpha(216) then leaves it with alpha 216 and zero RGB.
        leftLabelBgPaint.setColor(colorBgSelected);
        leftLabelBgPaint.setStyle(Paint.Style.FILL);
        leftLabelBgPaint.setAlpha(216);

        //右侧背景
        rightLabelBgPaint = new Paint();
        rightLabelBgPaint.setAntiAlias(true);
        rightLabelBgPaint.setColor(colorBgSelected);
        rightLabelBgPaint.setStyle(Paint.Style.FILL);
        rightLabelBgPaint.setAlpha(216);

        //最小值
        valuePaint = new Paint();
        valuePaint.setAntiAlias(true);
        valuePaint.setStyle(Paint.Style.FILL);
        valuePaint.setColor(colorValue);
        valuePaint.setStrokeWidth(2);
        valuePaint.setTextSize(textSizeSmall);

        //无穷大
        infinityPaint = new Paint();
        infinityPaint.setAntiAlias(true);
        infinityPaint.setStyle(Paint.Style.FILL);
        infinityPaint.setColor(colorValue);
        infinityPaint.setStrokeWidth(2);
        infinityPaint.setTextSize(dpToPx(context, 20));

        //左侧圆圈
        leftBallPaint = new Paint();
        leftBallPaint.setAntiAlias(true);
        leftBallPaint.setStyle(Paint.Style.FILL);
        leftBallPaint.setColor(colorBall);

        //右侧圆圈
        rightBallPaint = new Paint();
        rightBallPaint.setAntiAlias(true);
        rightBallPaint.setStyle(Paint.Style.FILL);
        rightBallPaint.setColor(colorBall);

        //左右两侧线条路径
        leftPath = new Path();
        rightPath = new Path();

        leftValueX = 200;
        rightValueX = 200;
        startX = 200;

        leftPath.moveTo(leftBallX, 100);
        rightPath.moveTo(rightBallX, 100);
    }

    //读取自定义属性
    private void applyAttributes(Context context, AttributeSet attrs) {
        if (attrs != null){
            // The numbers are positions in the styleable array, not attribute ids. These defaults
            // (30, 150, 55, 80) apply only when an AttributeSet is given.
            TypedArray tA = context.obtainStyledAttributes(attrs, R.styleable.BezierSeekBar);
            colorBall = tA.getColor(0, Color.BLACK);
            colorLine = tA.getColor(2, Color.BLACK);
            colorValue = tA.getColor(3, Color.BLACK);
            colorValueSelected = tA.getColor(4, Color.WHITE);
            colorBgSelected = tA.getColor(1, Color.BLACK);
            valueMin = tA.getInteger(7, 30);
            valueMax = tA.getInteger(6, 150);
            valueSelected = tA.getInteger(8, 55);
            valueSelectedMax = tA.getInteger(9, 80);
            // Keeps the constructor's "$" when the unit attribute is absent.
            unit = tA.getString(5) != null ? tA.getString(5) : unit;
            tA.recycle();
        }
    }

    public int getColorBall() {
        return colorBall;
    }

    public int getColorLine() {
        return colorLine;
    }

    public int getColorValue() {
        return colorValue;
    }

    public int getColorValueSelected() {
        return colorValueSelected;
    }

    public int getValueMax() {
        return valueMax;
    }

    public int getValueMin() {
        return valueMin;
    }

    public int getValueSelected() {
        return valueSelected;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //右侧线条
        rightPath.reset();
        // The line runs at two thirds of the height. It goes flat to 4 * curveOffset before the
        // thumb, rises by one cubic to a peak arcHeight above the line at the thumb, falls by a
        // mirrored cubic, then goes flat to the right edge.
        rightPath.moveTo(0, height * 2f / 3f);
        rightPath.lineTo(rightBallX -curveOffset*2*2, height * 2f / 3f);
        rightPath.moveTo(rightBallX -curveOffset*2*2, height * 2f / 3f);
        rightPath.cubicTo(rightBallX -curveOffset*2*1, height * 2f / 3f,(rightBallX -curveOffset*2),height * 2f / 3f - arcHeight, rightBallX,height * 2f / 3f - arcHeight);
        rightPath.moveTo(rightBallX, height * 2f / 3f - arcHeight);
        rightPath.cubicTo(rightBallX +(curveOffset*1),height * 2f / 3f - arcHeight,rightBallX+curveOffset*2*1,height * 2f / 3f, rightBallX+curveOffset*2*2,height * 2f / 3f);
        rightPath.lineTo(width,height * 2f / 3f);
        canvas.drawPath(rightPath, rightLinePaint);
        // The ball's centre sits ballRadius below the line, plus ballYOffset.
        canvas.drawCircle(rightBallX, height * 2f / 3f + ballYOffset + ballRadius,ballRadius,rightBallPaint);

        //最小值
        canvas.drawText("$"+valueMin, 20, height * 2f / 3f + textSizeSmall, valuePaint);

        //最大值
        float minusLeft = width - measureTextWidth(infinityPaint, "20") - 20;

        canvas.drawText("∞", minusLeft, height * 2f / 3f + dpToPx(getContext(), 12f), infinityPaint);

        //数值标签
        float right =0;
        String rightStr = "∞";
        // Shows "∞" once the right thumb's value has reached valueMax.
        if (valueMax <= valueSelectedMax) {
            rightStr = "∞";
        }else {
            rightStr = unit+valueSelectedMax;
        }
        // The label is centred on the thumb with 20 px padding on each side. Near an edge it is
        // pinned there and keeps width textWidth + 40. The right-edge check runs second, so on a
        // view narrower than the label the pin to the right edge wins.
        right = rightBallX - (measureTextWidth(valueRightPaint,rightStr)/2) - 20;
        float rightEnd = rightBallX + (measureTextWidth(valueRightPaint,rightStr)/2) + 20;
        if (right <= 0 ) {
            right = 0;
            rightEnd = measureTextWidth(valueRightPaint,rightStr) + 40;
        }
        if (rightEnd >= width) {
            rightEnd = width;
            right = width - measureTextWidth(valueRightPaint,rightStr) - 40;
        }

        if (showLabel) {
            // The box spans from 30 px plus the text height above the text row down to 10 px below
            // it. The text baseline sits 2 * arcHeight + 15 px above the line. With height 300,
            // the line is at 200, so the baseline is 200 - 45 - 15 = 140.
            labelRect.set(right, height * 2f / 3f - arcHeight*2 - 30 - measureTextHeight(valueRightPaint,rightStr), rightEnd, height * 2f / 3f - arcHeight*2 + 10);
            canvas.drawRoundRect(labelRect, 20, 20, rightLabelBgPaint);
        }
        canvas.drawText(rightStr, right + 20, height * 2f / 3f - arcHeight*2 - 15, valueRightPaint);

        //左侧线条
        leftPath.reset();
        leftPath.moveTo(0, height * 2f / 3f);
        leftPath.lineTo(leftBallX -curveOffset*2*2, height * 2f / 3f);
        leftPath.moveTo(leftBallX -curveOffset*2*2, height * 2f / 3f);
        leftPath.cubicTo(leftBallX -curveOffset*2*1, height * 2f / 3f,leftBallX -curveOffset*2,height * 2f / 3f - arcHeight, leftBallX,height * 2f / 3f - arcHeight);
        leftPath.moveTo(leftBallX, height * 2f / 3f - arcHeight);
        leftPath.cubicTo(leftBallX +(curveOffset*1),height * 2f / 3f - arcHeight,leftBallX+curveOffset*2*1,height * 2f / 3f, leftBallX+curveOffset*2*2,height * 2f / 3f);
        leftPath.lineTo(width,height * 2f / 3f);
        canvas.drawPath(leftPath, leftLinePaint);
        canvas.drawCircle(leftBallX, height * 2f / 3f + ballYOffset + ballRadius,ballRadius,leftBallPaint);
        //数值标签
        float left =0;
        String leftStr = unit+valueSelected;
        left = leftBallX - (measureTextWidth(valueLeftPaint,leftStr)/2) - 20;
        float leftEnd = leftBallX + (measureTextWidth(valueLeftPaint,leftStr)/2) + 20;
        if (left <= 0 ) {
            left = 0;
            leftEnd = measureTextWidth(valueLeftPaint,leftStr) + 40;
        }
        if (leftEnd >= width) {
            leftEnd = width;
            left = width - measureTextWidth(valueLeftPaint,leftStr) - 40;
        }

        if(showLabel) {
            labelRect.set(left, height * 2f / 3f - arcHeight * 2 - 30 - measureTextHeight(valueLeftPaint, leftStr), leftEnd, height * 2f / 3f - arcHeight * 2 + 10);
            canvas.drawRoundRect(labelRect, 20, 20, leftLabelBgPaint);
        }
        canvas.drawText(leftStr, left + 20, height * 2f / 3f - arcHeight*2 - 15, valueLeftPaint);

    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        paddingStartPx = getPaddingStart();
        paddingEndPx = getPaddingEnd();
        paddingTopPx = getPaddingTop();
        paddingBottomPx = getPaddingBottom();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //测量宽度与高度
        width = resolveMeasureSize(defaultSize, widthMeasureSpec);
        // For wrap_content, the height is a fixed 300 px, not a value taken from the measure spec.
        if (this.getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT){
            height = defaultSize;
        }else {
            height = resolveMeasureSize(defaultSize, heightMeasureSpec);
        }
        setMeasuredDimension(width, height);
        // Maps a value to pixels: x = (width - 100) * (value - min) / (max - min) + 50. With width
        // 1080, min 0, max 100 and value 55, x = 980 * 55 / 100 + 50 = 589. This assumes valueMax
        // differs from valueMin.
        leftValueX = (float) (width - 100) * (valueSelected - valueMin) / (valueMax - valueMin) + 50;
        rightValueX = (float) (width - 100) * (valueSelectedMax - valueMin) / (valueMax - valueMin) + 50;
        leftBallX = leftValueX;
        rightBallX = rightValueX;
    }

    /**
     * UNSPECIFIED gives the default size; AT_MOST and EXACTLY both take the spec size as it is, so
     * an AT_MOST parent hands over all the space it offers.
     */
    private int resolveMeasureSize(int defaultSize, int measureSpec) {
        int result = defaultSize;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if(specMode == MeasureSpec.UNSPECIFIED) {
            result = defaultSize;
        } else if(specMode == MeasureSpec.AT_MOST || specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        }
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                updateActiveThumb(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (leftThumbActive) {//左侧滑块
                    // The thumb is placed 50 px to the right of the finger, then clamped to the
                    // margins.
                    leftBallX = event.getX() + 50;
                    if (leftBallX < 50) {
                        leftBallX = 50;
                    }
                    if (leftBallX > width - 50) {
                        leftBallX = width - 50;
                    }
                    // Keeps a gap of (width / valueMax) * 5 px between the thumbs, using integer
                    // division. With width 1080 and valueMax 100 it is 10 * 5 = 50 px; with
                    // valueMax 150 it is 7 * 5 = 35 px. This check runs after the margin clamp, so
                    // the gap takes priority.
                    if (leftBallX >= rightBallX - Float.valueOf(decimalFormat.format((width / valueMax * 5)))) {
                        leftBallX = rightBallX - Float.valueOf(decimalFormat.format((width / valueMax * 5)));
                    }
                    postInvalidate();
                } else {//右侧滑块
                    rightBallX = event.getX() + 50;
                    if (rightBallX < 50) {
                        rightBallX = 50;
                    }
                    if (rightBallX > width - 50) {
                        rightBallX = width - 50;
                    }
                    if (rightBallX <= leftBallX + Float.valueOf(decimalFormat.format((width / valueMax * 5)))) {
                        rightBallX = leftBallX + Float.valueOf(decimalFormat.format((width / valueMax * 5)));
                    }
                    postInvalidate();
                }
                break;
        }
        // The inverse of the onMeasure map, rounded by decimalFormat. With width 1080, min 0, max
        // 100 and leftBallX 589: 100 * 539 / 980 = 55. It runs on every event, including down and
        // up, so the listener also fires on a plain tap.
        valueSelected =  Integer.valueOf(decimalFormat.format(valueMin + (valueMax-valueMin)*(leftBallX - 50)/(width - 100f)));
        valueSelectedMax =  Integer.valueOf(decimalFormat.format(valueMin + (valueMax-valueMin)*(rightBallX - 50)/(width - 100f)));
        if (selectedListener != null) {
            selectedListener.onRangeSelected(valueSelected, valueSelectedMax);
        }
        // Returning true keeps the rest of the gesture coming to this view, so ACTION_MOVE events
        // arrive after ACTION_DOWN.
        return true;
    }

    //点被选中
    private boolean updateActiveThumb(MotionEvent event) {
        float touchX = event.getX();
        float touchY = event.getY();
        // The hit zone reaches (width / valueMax) * 2 px past each thumb toward the other; 1080 /
        // 100 * 2 = 20 px. The left check runs last, so a touch in both zones selects the left
        // thumb. A touch in neither keeps the previous choice.
        if (rightBallX - Float.valueOf(decimalFormat.format((width / valueMax * 2))) <= touchX) {
            leftThumbActive = false;
        }
        if (leftBallX+ Float.valueOf(decimalFormat.format((width / valueMax * 2))) >= touchX) {
            leftThumbActive = true;
        }
        return false;
    }

    //色彩
    public void setColorBall(int colorBall) {
        // The color setters change only the paints and do not invalidate, so the new color appears
        // at the next redraw.
        this.colorBall = colorBall;
        leftBallPaint.setColor(this.colorBall);
        rightBallPaint.setColor(this.colorBall);
    }

    public void setColorBgSelected(int colorBgSelected) {
        this.colorBgSelected = colorBgSelected;
        leftLabelBgPaint.setColor(this.colorBgSelected);
        rightLabelBgPaint.setColor(this.colorBgSelected);
    }

    public void setColorLine(int colorLine) {
        this.colorLine = colorLine;
        leftLinePaint.setColor(this.colorLine);
        rightLinePaint.setColor(this.colorLine);
    }

    public void setColorValue(int colorValue) {
        this.colorValue = colorValue;
        valuePaint.setColor(this.colorValue);
    }

    public void setColorValueSelected(int colorValueSelected) {
        this.colorValueSelected = colorValueSelected;
        valueLeftPaint.setColor(this.colorValueSelected);
        valueRightPaint.setColor(this.colorValueSelected);
    }

    public void setSelectedListener(OnSelectedListener selectedListener) {
        this.selectedListener = selectedListener;
    }

    /**
     * Takes effect at the next draw. The minimum label keeps its fixed "$".
     */
    public void setUnit(String unit) {
        this.unit = unit;
    }

    //最大值
    public void setValueMax(int valueMax) {
        // Changing the range does not move the thumbs. Their pixel positions are recomputed from
        // the stored values at the next onMeasure or value setter.
        this.valueMax = valueMax;
    }

    //最小值
    public void setValueMin(int valueMin) {
        this.valueMin = valueMin;
    }

    //属性值1
    public void setValueSelected(int valueSelected) {
        this.valueSelected = valueSelected;
        // Uses the same map as onMeasure. Called before measuring, width is 0 and the result is
        // meaningless, but onMeasure recomputes it from the stored value.
        leftValueX = (float) (width - 100) * (this.valueSelected - valueMin) / (valueMax - valueMin) + 50;
        leftBallX = leftValueX;
        postInvalidate();
    }

    //属性值
    public void setValueSelectedMax(int valueSelectedMax) {
        this.valueSelectedMax = valueSelectedMax;
        rightValueX = (float) (width - 100) * (this.valueSelectedMax - valueMin) / (valueMax - valueMin) + 50;
        rightBallX = rightValueX;
        postInvalidate();
    }

    // dp转换
    private float dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adds 0.5 without truncating, so 16 dp at density 2 gives 32.5 px, not 32.
        return  dp * scale + 0.5f;
    }

    // px转dp
    private float pxToDp(Context context, float px) {
        float scale = context.getResources().getDisplayMetrics().density;
        return px / scale + 0.5f;
    }

    /*  计算文本宽度 */
    private float measureTextWidth(Paint paint, String text) {
        float textWidth = 0;
        if (text != null && text.length() > 0) {
            int len = text.length();
            float[] widths = new float[len];
            paint.getTextWidths(text, widths);
            for (int j = 0; j < len; j++) {
                // Rounds each glyph width up before summing, so the total can exceed the paint's
                // own measurement by up to one pixel per character. A null or empty string gives
                // 0.
                textWidth += (float)Math.ceil(widths[j]);
            }
        }
        return textWidth;
    }

    /*  计算文本高度*/
    private float measureTextHeight(Paint paint, String text) {
        Rect rect = new Rect();
        paint.getTextBounds(text, 0,text.length(), rect);
        // Height of the tight glyph bounds, not the font's line height, so strings with different
        // glyphs measure differently.
        return rect.height();
    }
}
