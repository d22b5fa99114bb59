// Stand-in for MagicIndicator's ClipPagerTitleView (net.lucode.hackware.magicindicator): a tab
// title drawn in textColor, and in clipColor while its page is current (over the indicator).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class ClipPagerTitleView extends View implements IPagerTitleView {
    private String mText = "";
    private int mTextColor = Color.BLACK;
    private int mClipColor = Color.WHITE;
    private boolean mSelected;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ClipPagerTitleView(Context context) {
        super(context);
        // Fixed at 16sp, because this stub has no setTextSize, unlike the library's view.
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                context.getResources().getDisplayMetrics()));
        mPaint.setTextAlign(Paint.Align.CENTER);
        int padding = UIUtil.dip2px(context, 10);
        setPadding(padding, 0, padding, 0);
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text == null ? "" : text;
        requestLayout();
        invalidate();
    }

    public int getTextColor() {
        return mTextColor;
    }

    public void setTextColor(int textColor) {
        mTextColor = textColor;
        invalidate();
    }

    public int getClipColor() {
        return mClipColor;
    }

    public void setClipColor(int clipColor) {
        mClipColor = clipColor;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics metrics = mPaint.getFontMetrics();
        int width = (int) Math.ceil(mPaint.measureText(mText)) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(metrics.descent - metrics.ascent) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint.FontMetrics metrics = mPaint.getFontMetrics();
        float baseline = (getHeight() - metrics.descent - metrics.ascent) / 2f;
        // The whole title switches colour at selection. The library's view instead repaints in
        // clipColor only the part the scroll has covered, so the colour sweeps across during a
        // swipe.
        mPaint.setColor(mSelected ? mClipColor : mTextColor);
        canvas.drawText(mText, getWidth() / 2f, baseline, mPaint);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        mSelected = true;
        invalidate();
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        mSelected = false;
        invalidate();
    }
}
