/*
 * A ViewPager whose height wraps its content. After the normal measure pass it measures every
 * child with an unbounded height and sets its own height to that of the tallest child, so pages of
 * different heights share one pager height.
 */
package com.selvolio.pinpin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class MyViewPager extends ViewPager {

    public View child;
    /**
     * Loop state kept in fields, overwritten on every measure pass.
     */
    public int childIndex;
    public int maxChildHeight;
    /**
     * Zero size with UNSPECIFIED mode lets each child report its natural height without a limit
     * from the parent.
     */
    public final int childMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

    public MyViewPager(@NonNull Context context) {
        super(context);
    }

    public MyViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 重写ViewPager的测量方法，使设置宽高为自定义或者xml定义宽高为wrap_content时有效
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height from this pass is later replaced by the tallest child: children of 120, 300
        // and 80 pixels give an exact height of 300, and no children give 0.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        //设置默认的宽高
        //widthMeasureSpec:【31-30位】模式，【[29-0]位】测量的数值
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));

        //初始化最大高度变量，不然其他页面的高度就会在上一页的基础上有改动
        maxChildHeight = 0;

        //遍历所有子View，获得最大高度
        for (childIndex = 0; childIndex < getChildCount(); childIndex++) {

            //得到子view
            child = getChildAt(childIndex);
            //测量ViewPager里面的View
            measureChild(child, widthMeasureSpec, childMeasureSpec);
            //取最大高度
            maxChildHeight = maxChildHeight > child.getMeasuredHeight() ? maxChildHeight : child.getMeasuredHeight();
        }

        //将最大的子view高度赋值给ViewPager
        setMeasuredDimension(
                widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(maxChildHeight, MeasureSpec.EXACTLY)
        );
    }
}
