/*
 * Lets a staggered grid size itself to its content when its size is not exact in both directions.
 * onMeasure binds and measures items one by one through measureChild, which leaves each item's
 * decorated size plus margins in measureCache. In vertical mode the heights are packed into
 * spanCount columns, and the tallest column becomes the content height. With fixedSize enabled,
 * items are not measured and each takes the seeded fixedSize. markInsetsDirty reaches into
 * RecyclerView.LayoutParams by reflection so decoration insets are recomputed around each
 * temporary measurement.
 */
package com.selvolio.pinpin.utlis;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.lang.reflect.Field;

public class FullyStaggeredGridLayoutManager extends StaggeredGridLayoutManager {
    /**
     * Copy of the span count taken at construction; the packing in onMeasure uses it.
     */
    public int spanCount = 0;

    public FullyStaggeredGridLayoutManager(Context context, AttributeSet attrs,
                                           int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.spanCount = getSpanCount();
    }

    /**
     * Slot 0 holds a width and slot 1 a height, each including margins and decorations. The values
     * persist between items, so an item that is not measured inherits the previous one's size.
     */
    public final int[] measureCache = new int[2];

    public FullyStaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
        this.spanCount = spanCount;
    }

    public final static int MODE_NONE = 0;
    public final static int MODE_FIXED = 1;

    public static final int DEFAULT_SIZE = 100;
    public boolean fixedSizeEnabled;
    public int fixedSize = DEFAULT_SIZE;
    public int[] spanEnds;
    public final Rect decorRect = new Rect();

    /**
     * Seeds the cache only when both slots are zero, that is after construction or a reset.
     * Vertical with width 1080 and fixedSize 100 gives {1080, 100}; horizontal with height 600
     * gives {100, 600}.
     */
    private void initMeasureCache(int widthSize, int heightSize, boolean vertical) {
        if (measureCache[0] == 0 && measureCache[1] == 0) {
            if (vertical) {
                measureCache[0] = widthSize;
                measureCache[1] = fixedSize;
            } else {
                measureCache[0] = fixedSize;
                measureCache[1] = heightSize;
            }
        }
    }

    @Override
    public void setOrientation(int orientation) {
        // measureCache is still null if this runs from the superclass constructor, before this
        // class's field initializers. A real orientation change clears the cache so the other axis
        // is seeded next time.
        if (measureCache != null && getOrientation() != orientation) {
            measureCache[0] = 0;
            measureCache[1] = 0;
        }
        super.setOrientation(orientation);
    }

    public void resetFixedSize() {
        fixedSizeEnabled = false;
        setFixedSize(DEFAULT_SIZE);
    }

    /**
     * Any call turns fixed-size mode on; the cache is cleared and a layout requested only when the
     * value changes.
     */
    public void setFixedSize(int fixedSize) {
        fixedSizeEnabled = true;
        if (this.fixedSize != fixedSize) {
            this.fixedSize = fixedSize;
            measureCache[0] = 0;
            measureCache[1] = 0;
            requestLayout();
        }
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e("bug", "crash in RecyclerView");
        }
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        final int widthMode = View.MeasureSpec.getMode(widthSpec);
        final int heightMode = View.MeasureSpec.getMode(heightSpec);
        final int width = View.MeasureSpec.getSize(widthSpec);
        final int height = View.MeasureSpec.getSize(heightSpec);
        final boolean widthLimited = widthMode != View.MeasureSpec.UNSPECIFIED;
        final boolean heightLimited = heightMode != View.MeasureSpec.UNSPECIFIED;
        final boolean widthExcessive = widthMode == View.MeasureSpec.EXACTLY;
        final boolean heightExcessive = heightMode == View.MeasureSpec.EXACTLY;
        final int unspecified = makeUnspecifiedSpec();
        // Exact sizes in both directions leave nothing to compute, so the superclass measures.
        if (widthExcessive && heightExcessive) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
            return;
        }
        int widthSize;
        int heightSize;
        int itemCount = state.getItemCount();
        // Items at or beyond the state's count go to skipMeasure, which does nothing, so they
        // reuse the size still in measureCache.
        int itemCountView = getItemCount();
        // One slot per item for its height in vertical mode; items past an early break stay 0.
        spanEnds = new int[itemCountView];
        int totalLength = 0;
        int totalWidth = 0;
        final boolean vertical = getOrientation() == OrientationHelper.VERTICAL;
        initMeasureCache(width, height, vertical);
        recycler.clear();
        for (int i = 0; i < itemCountView; ++i) {

            if (vertical) {
                if (!fixedSizeEnabled) {
                    if (i < itemCount) {
                        measureChild(recycler, i, width, unspecified, measureCache);
                    } else {
                        skipMeasure(i);
                    }
                }
                spanEnds[i] = measureCache[1];
                if (i == 0) {
                    totalWidth = measureCache[0];
                }
                // 非精确模式下，达到总长度，提前终止
                if (heightLimited && totalLength >= height) {
                    break;
                }
            } else {
                if (!fixedSizeEnabled) {
                    if (i < itemCount) {
                        measureChild(recycler, i, unspecified, height, measureCache);
                    } else {
                        skipMeasure(i);
                    }
                }
                // Widths add up along the row. With a limited width the loop stops once the sum
                // reaches it; e.g. items of 400, 400 and 400 against 1000 stop after the third.
                totalWidth += measureCache[0];
                if (i == 0) {
                    totalLength = measureCache[1];
                }

                // 非精确模式下，达到总长度，提前终止
                if (widthLimited && totalWidth >= width) {
                    break;
                }
            }
        }

        // The first spanCount items fill one column each, and every later item joins the column
        // with the smallest sum, the lowest index on ties. With two spans and heights 100, 200,
        // 50, 80 the sums go [100, 200], then [150, 200], then [230, 200].
        int[] sumArr = new int[spanCount];
        for (int i = 0; i < itemCountView; i++) {
            int spanIndex = i % spanCount;
            if (i < spanCount) {
                sumArr[spanIndex] += spanEnds[i];
            } else {
                if (spanIndex < spanCount) {
                    int min = sumArr[0];
                    int idx = 0;
                    for (int j = 0; j < spanCount; j++) {
                        if (min > sumArr[j]) {
                            min = sumArr[j];
                            idx = j;
                        }
                    }
                    sumArr[idx] += spanEnds[i];
                }
            }

        }

        // Descending bubble sort so sumArr[0] is the tallest column, 230 in the example above;
        // only that entry is read.
        for (int i = 0; i < spanCount; i++) {
            for (int j = 0; j < spanCount - i - 1; j++) {
                if (sumArr[j] < sumArr[j + 1]) {
                    int temp = sumArr[j];
                    sumArr[j] = sumArr[j + 1];
                    sumArr[j + 1] = temp;
                }
            }
        }
        if (vertical) {
            totalLength = sumArr[0];
        }

        if (widthExcessive) {
            widthSize = width;
        } else {
            widthSize = totalWidth + (getPaddingLeft() + getPaddingRight());
            if (widthLimited) {
                widthSize = Math.min(widthSize, width);
            }
        }

        if (heightExcessive) {
            heightSize = height;
        } else {
            // Content plus padding, capped by the spec size under AT_MOST: content 230 with
            // padding 20 against a limit of 200 gives 200.
            heightSize = totalLength + (getPaddingTop() + getPaddingBottom());
            if (heightLimited) {
                heightSize = Math.min(heightSize, height);
            }
        }

        setMeasuredDimension(widthSize, heightSize);
    }

    private void skipMeasure(int position) {
    }


    /**
     * Binds the view for position through the recycler and measures it with padding, margins and
     * decorations taken out of the parent's space. It writes the decorated size plus margins into
     * sizeCache and returns the view to the recycler. An out-of-range position returns early,
     * leaving sizeCache with its previous values.
     */
    private void measureChild(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] sizeCache) {
        View view;
        try {
            view = recycler.getViewForPosition(position);
        } catch (IndexOutOfBoundsException e) {
            return;
        }
        final RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        final int hPadding = getPaddingLeft() + getPaddingRight();
        final int vPadding = getPaddingTop() + getPaddingBottom();
        final int hMargin = lp.leftMargin + lp.rightMargin;
        final int vMargin = lp.topMargin + lp.bottomMargin;
        // we must make insets dirty in order calling getViewForPosition() and
        // getDecoratedMeasurement*() function
        markInsetsDirty(lp);
        // Decoration for this child
        calculateItemDecorationsForChild(view, decorRect);
        final int hDecoration = getRightDecorationWidth(view) + getLeftDecorationWidth(view);
        final int vDecoration = getTopDecorationHeight(view) + getBottomDecorationHeight(view);
        view.measure(getChildMeasureSpec(widthSpec, hPadding + hMargin + hDecoration,
                lp.width, canScrollHorizontally()),
                getChildMeasureSpec(heightSpec, vPadding + vMargin +
                                vDecoration, lp.height,
                        canScrollVertically()));
        sizeCache[0] = getDecoratedMeasuredWidth(view) + lp.leftMargin + lp.rightMargin;
        sizeCache[1] = getDecoratedMeasuredHeight(view) + lp.bottomMargin + lp.topMargin;
        markInsetsDirty(lp);
        // recycle the temporary view
        recycler.recycleView(view);
    }

    /**
     * Static, so once reflection fails the insets marking stays off for every instance for the
     * rest of the process.
     */
    public static boolean sCrashGuardEnabled = true;
    public static Field sInsetsDirtyField = null;

    /**
     * Disable the crash guard.
     */
    public static void disableInsetsFix() {
        sCrashGuardEnabled = false;
    }

    /**
     * Looks up the mInsetsDirty field once and caches it; a missing or inaccessible field calls
     * disableInsetsFix, so later calls return at once.
     */
    public static void markInsetsDirty(RecyclerView.LayoutParams lp) {
        if (!sCrashGuardEnabled) {
            return;
        }
        try {
            if (sInsetsDirtyField == null) {
                sInsetsDirtyField = RecyclerView.LayoutParams.class.getDeclaredField("mInsetsDirty");
                sInsetsDirtyField.setAccessible(true);
            }
            sInsetsDirtyField.set(lp, true);
        } catch (NoSuchFieldException e) {
            disableInsetsFix();
        } catch (IllegalAccessException e) {
            disableInsetsFix();
        }
    }

    /**
     * A size-0 UNSPECIFIED spec lets a child take any length along the scroll axis.
     */
    public static int makeUnspecifiedSpec() {
        return View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    }
}
