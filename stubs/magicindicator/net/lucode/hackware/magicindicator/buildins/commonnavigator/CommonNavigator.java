// Stand-in for MagicIndicator's CommonNavigator (net.lucode.hackware.magicindicator): a row of tab
// titles from a CommonNavigatorAdapter with the adapter's indicator drawn behind them. In adjust
// mode the titles share the width; otherwise the row scrolls to keep the current title at
// scrollPivotX of the width.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class CommonNavigator extends HorizontalScrollView {
    private CommonNavigatorAdapter mAdapter;
    private boolean mAdjustMode;
    private float mScrollPivotX = 0.5f;
    private LinearLayout mTitleContainer;
    private IPagerIndicator mIndicator;
    private int mSelectedIndex;
    private int mPosition;
    private float mPositionOffset;

    public CommonNavigator(Context context) {
        super(context);
        setHorizontalScrollBarEnabled(false);
    }

    public CommonNavigatorAdapter getAdapter() {
        return mAdapter;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        // This stub only stores the adapter, and nothing watches it for data changes; the
        // library's CommonNavigator registers a data set observer and rebuilds its titles on
        // notifyDataSetChanged.
        mAdapter = adapter;
    }

    public boolean isAdjustMode() {
        return mAdjustMode;
    }

    public void setAdjustMode(boolean adjustMode) {
        mAdjustMode = adjustMode;
    }

    public float getScrollPivotX() {
        return mScrollPivotX;
    }

    public void setScrollPivotX(float scrollPivotX) {
        mScrollPivotX = scrollPivotX;
    }

    /** Called by MagicIndicator.setNavigator: builds the titles and the indicator. */
    public void onAttachToMagicIndicator() {
        removeAllViews();
        setFillViewport(mAdjustMode);
        Context context = getContext();
        FrameLayout content = new FrameLayout(context);
        addView(content, new LayoutParams(mAdjustMode ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT));
        mIndicator = mAdapter == null ? null : mAdapter.getIndicator(context);
        if (mIndicator instanceof View) {
            content.addView((View) mIndicator, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        mTitleContainer = new LinearLayout(context);
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            View title = (View) mAdapter.getTitleView(context, i);
            mTitleContainer.addView(title, mAdjustMode
                    ? new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }
        content.addView(mTitleContainer, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        onPageSelected(Math.max(0, Math.min(mSelectedIndex, count - 1)));
    }

    public void onPageSelected(int position) {
        mSelectedIndex = position;
        if (mTitleContainer == null) {
            return;
        }
        int count = mTitleContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            // Titles only get onSelected and onDeselected here; the library's navigator also calls
            // their onEnter and onLeave with the scroll's fraction while a page is dragged.
            IPagerTitleView title = (IPagerTitleView) mTitleContainer.getChildAt(i);
            if (i == position) {
                title.onSelected(i, count);
            } else {
                title.onDeselected(i, count);
            }
        }
        onPageScrolled(position, 0f);
    }

    public void onPageScrolled(int position, float positionOffset) {
        mPosition = position;
        mPositionOffset = positionOffset;
        if (mTitleContainer == null || position < 0 || position >= mTitleContainer.getChildCount()) {
            return;
        }
        if (mIndicator != null) {
            mIndicator.onPageScrolled(mTitleContainer, position, positionOffset);
        }
        if (!mAdjustMode) {
            View from = mTitleContainer.getChildAt(position);
            View to = mTitleContainer.getChildAt(Math.min(position + 1, mTitleContainer.getChildCount() - 1));
            float fromCenter = (from.getLeft() + from.getRight()) / 2f;
            float toCenter = (to.getLeft() + to.getRight()) / 2f;
            float center = fromCenter + (toCenter - fromCenter) * positionOffset;
            scrollTo((int) (center - getWidth() * mScrollPivotX), 0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // the titles have their places now: put the row and the indicator where the pager stands
        onPageScrolled(mPosition, mPositionOffset);
    }
}
