/*
 * Tip position callback that puts the left margin near the target's right edge and the top margin
 * on its bottom.
 */
package com.selvolio.pinpin.ui.activity.main_leifeng

import android.graphics.RectF
import com.selvolio.pinpin.utlis.hightlight.HighLight

/**
 * 右下偏移
 *
 */
object RightBottomLocatorSecond : HighLight.TipPositionCallback {
    override fun onPosition(x: Float, y: Float, rF: RectF, tipOffset: HighLight.TipOffset) {
        // Width / 1.2 is taken back from the right edge; for example, right 240 and width 96 give
        // 160.
        val r = rF.right.toDouble() - rF.width() / 1.2
        tipOffset.leftMargin = r.toFloat()
        tipOffset.topMargin = rF.bottom
    }
}
