/*
 * Positions the help-me tip just below the highlighted view.
 */
package com.selvolio.pinpin.ui.activity.fadan.help_me

import android.graphics.RectF

import com.selvolio.pinpin.utlis.hightlight.HighLight

object HelpMeTipPositioner : HighLight.TipPositionCallback {
    override fun onPosition(winWidth: Float, winHeight: Float, rectF: RectF, tipOffset: HighLight.TipOffset) {
        // For example, right 300 and width 120 give a left margin of 300 − 120 / 1.2 = 200.
        tipOffset.leftMargin = (rectF.right - rectF.width().toDouble() / 1.2).toFloat()
        tipOffset.topMargin = rectF.bottom
    }
}
