/*
 * Sets the tip's left margin just inside the target's right edge and its top margin at the
 * target's bottom.
 */
package com.selvolio.pinpin.ui.activity.main_leifeng

import android.graphics.RectF
import com.selvolio.pinpin.utlis.hightlight.HighLight

/**
 * 右下偏移
 *
 */
object RightBottomLocator : HighLight.TipPositionCallback {
    override fun onPosition(x: Float, y: Float, rF: RectF, tipOffset: HighLight.TipOffset) {
        // Right minus width / 1.2; for example, right 300 and width 120 give 200.
        val r = rF.right.toDouble() - rF.width() / 1.2
        tipOffset.leftMargin = r.toFloat()
        tipOffset.topMargin = rF.bottom
    }
}
