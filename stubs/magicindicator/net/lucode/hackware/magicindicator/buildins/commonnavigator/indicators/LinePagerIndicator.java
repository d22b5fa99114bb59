// Stand-in for MagicIndicator's LinePagerIndicator (net.lucode.hackware.magicindicator): a rounded
// line under the current title that slides with the pager. MODE_MATCH_EDGE spans the title,
// MODE_EXACTLY is a fixed-width line centred under it.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_MATCH_EDGE = 0;
    /**
     * The library also has MODE_WRAP_CONTENT (1). Here any mode but MODE_EXACTLY draws as
     * MODE_MATCH_EDGE.
     */
    public static final int MODE_EXACTLY = 2;

    private int mMode = MODE_MATCH_EDGE;
    private float mLineHeight;
    private float mLineWidth;
    private float mRoundRadius;
    private float mYOffset;
    private List<Integer> mColors = Arrays.asList(Color.BLACK);
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mLineRect = new RectF();
    private ViewGroup mTitles;
    private int mPosition;
    private float mPositionOffset;

    public LinePagerIndicator(Context context) {
        super(context);
        mLineHeight = UIUtil.dip2px(context, 3);
        // There is no setLineWidth here, unlike the library, so MODE_EXACTLY lines keep this
        // width.
        mLineWidth = UIUtil.dip2px(context, 20);
    }

    public int getMode() {
        return mMode;
    }

    public void setMode(int mode) {
        mMode = mode;
        invalidate();
    }

    public float getLineHeight() {
        return mLineHeight;
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
        invalidate();
    }

    public float getRoundRadius() {
        return mRoundRadius;
    }

    public void setRoundRadius(float roundRadius) {
        mRoundRadius = roundRadius;
        invalidate();
    }

    public float getYOffset() {
        return mYOffset;
    }

    public void setYOffset(float yOffset) {
        mYOffset = yOffset;
        invalidate();
    }

    public void setColors(Integer... colors) {
        mColors = Arrays.asList(colors);
        invalidate();
    }

    @Override
    public void onPageScrolled(ViewGroup titles, int position, float positionOffset) {
        mTitles = titles;
        mPosition = position;
        mPositionOffset = positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mTitles == null || mPosition >= mTitles.getChildCount() || mColors.isEmpty()) {
            return;
        }
        View from = mTitles.getChildAt(mPosition);
        View to = mTitles.getChildAt(Math.min(mPosition + 1, mTitles.getChildCount() - 1));
        float left = lerp(lineLeft(from), lineLeft(to));
        float right = lerp(lineRight(from), lineRight(to));
        float bottom = getHeight() - mYOffset;
        mLineRect.set(left, bottom - mLineHeight, right, bottom);
        // Uses the colour of the page being left and nothing else, while the library blends it
        // toward the next page's colour as positionOffset grows.
        mPaint.setColor(mColors.get(mPosition % mColors.size()));
        canvas.drawRoundRect(mLineRect, mRoundRadius, mRoundRadius, mPaint);
    }

    private float lineLeft(View title) {
        return mMode == MODE_EXACTLY ? (title.getLeft() + title.getRight() - mLineWidth) / 2f : title.getLeft();
    }

    private float lineRight(View title) {
        return mMode == MODE_EXACTLY ? (title.getLeft() + title.getRight() + mLineWidth) / 2f : title.getRight();
    }

    private float lerp(float from, float to) {
        return from + (to - from) * mPositionOffset;
    }
}
