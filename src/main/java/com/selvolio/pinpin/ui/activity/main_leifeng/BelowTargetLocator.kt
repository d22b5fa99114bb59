/*
 * Sets a highlight tip's margins from the target rectangle, writing only the right and bottom
 * margins.
 */
package com.selvolio.pinpin.ui.activity.main_leifeng

import android.graphics.RectF
import com.selvolio.pinpin.utlis.hightlight.HighLight

/**
 * 位置偏移 下方
 */
object BelowTargetLocator : HighLight.TipPositionCallback {
    override fun onPosition(x: Float, y: Float, rF: RectF, tipOffset: HighLight.TipOffset) {
        tipOffset.rightMargin = 0f
        // This is y plus the rectangle's height; for example, y 100 and height 40 give 140.
        tipOffset.bottomMargin = y + rF.height()
    }
}
