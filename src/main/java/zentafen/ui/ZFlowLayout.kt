/*
 * Flow layout in which measuring and layout walk the visible children in the same order with the
 * same wrap rule. This makes the positions onLayout assigns fit the size onMeasure reported.
 * Margins count toward each child's footprint, which needs MarginLayoutParams. The
 * generateLayoutParams overrides and checkLayoutParams make every child carry them, including
 * children inflated from XML.
 */
package zentafen.ui

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup

/**
 * Lays its children out left to right and wraps to a new line when a child does not fit,
 * honouring each child's margins (the search-history keywords).
 */
class ZFlowLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewGroup(context, attrs) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        // With an unspecified width there is no limit, so all children stay on one line.
        val maxLineWidth = if (widthMode == MeasureSpec.UNSPECIFIED) Int.MAX_VALUE
            else widthSize - paddingLeft - paddingRight
        var lineWidth = 0
        var lineHeight = 0
        var widest = 0
        var height = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == GONE) continue
            // Measured against the parent's full spec, with no width already used, so a child is
            // not shrunk to fit the space left on the current line.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0)
            val lp = child.layoutParams as MarginLayoutParams
            val childWidth = child.measuredWidth + lp.leftMargin + lp.rightMargin
            val childHeight = child.measuredHeight + lp.topMargin + lp.bottomMargin
            // Wraps only when the line already holds a child, so a child wider than the whole line
            // gets a line of its own instead of leaving an empty line. Example with a 300 px limit
            // and children 120, 120 and 100 wide: after two children lineWidth is 240, and 240 +
            // 100 > 300 starts a second line. The result is widest 240 and a height of both line
            // heights added.
            if (lineWidth > 0 && lineWidth + childWidth > maxLineWidth) {
                widest = maxOf(widest, lineWidth)
                height += lineHeight
                lineWidth = 0
                lineHeight = 0
            }
            lineWidth += childWidth
            lineHeight = maxOf(lineHeight, childHeight)
        }
        // Closes the last line, which the loop never does. With no visible children both values
        // stay 0 and only the padding is measured.
        widest = maxOf(widest, lineWidth)
        height += lineHeight
        setMeasuredDimension(
            resolveSize(widest + paddingLeft + paddingRight, widthMeasureSpec),
            resolveSize(height + paddingTop + paddingBottom, heightMeasureSpec)
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // The line limit is in the view's own coordinates, to match left positions that start at
        // paddingLeft.
        val maxRight = r - l - paddingRight
        var left = paddingLeft
        var top = paddingTop
        var lineHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == GONE) continue
            val lp = child.layoutParams as MarginLayoutParams
            val childWidth = child.measuredWidth + lp.leftMargin + lp.rightMargin
            // The same rule as onMeasure, in positions: left > paddingLeft means the line already
            // has a child.
            if (left > paddingLeft && left + childWidth > maxRight) {
                left = paddingLeft
                top += lineHeight
                lineHeight = 0
            }
            val childLeft = left + lp.leftMargin
            val childTop = top + lp.topMargin
            child.layout(childLeft, childTop, childLeft + child.measuredWidth, childTop + child.measuredHeight)
            left += childWidth
            lineHeight = maxOf(lineHeight, child.measuredHeight + lp.topMargin + lp.bottomMargin)
        }
    }

    override fun generateLayoutParams(attrs: AttributeSet): LayoutParams = MarginLayoutParams(context, attrs)

    override fun generateLayoutParams(p: LayoutParams): LayoutParams = MarginLayoutParams(p)

    override fun generateDefaultLayoutParams(): LayoutParams =
        MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)

    override fun checkLayoutParams(p: LayoutParams): Boolean = p is MarginLayoutParams
}
