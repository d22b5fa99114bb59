// Stand-in for jaaksi PickerView's PickerView (org.jaaksi.pickerview.widget): one wheel column.
// Its rows scroll with a drag, a tap on a row moves that row to the centre; the centre row is the
// selected one and is drawn at the larger text size between the decoration's lines.
package org.jaaksi.pickerview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.Collections;
import java.util.List;

public class PickerView<T> extends View {
    /** Gives the text of a row. */
    public interface Labeler<T> {
        CharSequence label(int position, T item);
    }

    /** Told when a drag or tap settles on another row. */
    public interface OnSelectedListener {
        void onSelected(PickerView<?> pickerView, int position);
    }

    private List<T> mItems = Collections.emptyList();
    private Labeler<T> mLabeler;
    private OnSelectedListener mListener;
    private int mSelected;
    private int mVisibleItemCount = 5;
    private float mMinTextSize;
    private float mMaxTextSize;
    private DefaultCenterDecoration mCenterDecoration;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mTouchSlop;
    private float mDownY;
    private float mLastY;
    private float mScrollOffset;
    private boolean mDragging;

    public PickerView(Context context) {
        super(context);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setTextSize(14, 18);
    }

    public void setItems(List<T> items, Labeler<T> labeler) {
        mItems = items;
        mLabeler = labeler;
        mSelected = Math.max(0, Math.min(mSelected, items.size() - 1));
        requestLayout();
        invalidate();
    }

    public List<T> getItems() {
        return mItems;
    }

    public T getSelectedItem() {
        return mItems.isEmpty() ? null : mItems.get(mSelected);
    }

    public int getSelectedPosition() {
        return mSelected;
    }

    public void setSelectedPosition(int position) {
        mSelected = Math.max(0, Math.min(position, mItems.size() - 1));
        invalidate();
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        mListener = listener;
    }

    public int getVisibleItemCount() {
        return mVisibleItemCount;
    }

    public void setVisibleItemCount(int visibleItemCount) {
        mVisibleItemCount = Math.max(1, visibleItemCount);
        requestLayout();
    }

    public DefaultCenterDecoration getCenterDecoration() {
        return mCenterDecoration;
    }

    public void setCenterDecoration(DefaultCenterDecoration centerDecoration) {
        mCenterDecoration = centerDecoration;
        invalidate();
    }

    /** Text sizes in sp: minSize for the outer rows, maxSize for the selected one. */
    public void setTextSize(int minSize, int maxSize) {
        float scale = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 1, getResources().getDisplayMetrics());
        mMinTextSize = minSize * scale;
        mMaxTextSize = maxSize * scale;
        requestLayout();
        invalidate();
    }

    private float itemHeight() {
        return getHeight() > 0 ? getHeight() / (float) mVisibleItemCount : mMaxTextSize * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mPaint.setTextSize(mMaxTextSize);
        float width = 0;
        for (int i = 0; i < mItems.size(); i++) {
            width = Math.max(width, mPaint.measureText(mLabeler.label(i, mItems.get(i)).toString()));
        }
        int height = (int) (mMaxTextSize * 2 * mVisibleItemCount);
        setMeasuredDimension(resolveSize((int) width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        for (int i = 0; i < mItems.size(); i++) {
            float y = centerY + (i - mSelected) * itemHeight + mScrollOffset;
            float distance = Math.abs(y - centerY);
            if (distance > centerY + itemHeight) {
                continue;
            }
            float nearness = 1 - Math.min(1f, distance / itemHeight);
            mPaint.setTextSize(mMinTextSize + (mMaxTextSize - mMinTextSize) * nearness);
            mPaint.setColor(nearness > 0.5f ? Color.BLACK : Color.GRAY);
            Paint.FontMetrics metrics = mPaint.getFontMetrics();
            canvas.drawText(mLabeler.label(i, mItems.get(i)).toString(), getWidth() / 2f,
                    y - (metrics.ascent + metrics.descent) / 2f, mPaint);
        }
        if (mCenterDecoration != null) {
            mCenterDecoration.drawOver(canvas, 0, centerY - itemHeight / 2, getWidth(), centerY + itemHeight / 2);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mItems.isEmpty()) {
            return false;
        }
        float itemHeight = itemHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = event.getY();
                mDragging = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                mDragging |= Math.abs(event.getY() - mDownY) > mTouchSlop;
                if (mDragging) {
                    mScrollOffset += event.getY() - mLastY;
                    while (mScrollOffset > itemHeight / 2 && mSelected > 0) {
                        mSelected--;
                        mScrollOffset -= itemHeight;
                    }
                    while (mScrollOffset < -itemHeight / 2 && mSelected < mItems.size() - 1) {
                        mSelected++;
                        mScrollOffset += itemHeight;
                    }
                    mScrollOffset = Math.max(-itemHeight / 2, Math.min(itemHeight / 2, mScrollOffset));
                    invalidate();
                }
                mLastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                // A drag stops on the row nearest the centre with no fling; the library's
                // PickerView goes on scrolling with the fling's speed before it settles.
                int before = mSelected;
                if (!mDragging) {
                    performClick();
                    int rows = Math.round((event.getY() - getHeight() / 2f) / itemHeight);
                    mSelected = Math.max(0, Math.min(mSelected + rows, mItems.size() - 1));
                }
                mScrollOffset = 0;
                invalidate();
                if (mListener != null && (mDragging || mSelected != before)) {
                    mListener.onSelected(this, mSelected);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                mScrollOffset = 0;
                invalidate();
                if (mListener != null && mDragging) {
                    mListener.onSelected(this, mSelected);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
