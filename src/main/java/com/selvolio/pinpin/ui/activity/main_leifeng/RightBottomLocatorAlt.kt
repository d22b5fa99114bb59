/*
 * Places the tip's top at the target's bottom and its left near the target's right edge.
 */
package com.selvolio.pinpin.ui.activity.main_leifeng

import android.graphics.RectF
import com.selvolio.pinpin.utlis.hightlight.HighLight

/**
 * 右下偏移
 *
 */
 object RightBottomLocatorAlt : HighLight.TipPositionCallback {
    override fun onPosition(x: Float, y: Float, rF: RectF, tipOffset: HighLight.TipOffset) {
        // For example, right 500 and width 60 give 500 - 50 = 450, computed in double and then
        // narrowed to float.
        val r = rF.right.toDouble() - rF.width() / 1.2
        tipOffset.leftMargin = r.toFloat()
        tipOffset.topMargin = rF.bottom
    }
}
