/*
 * Clicking the highlight tip stores true under the isFirstMainLei key through Setting.saveBoolean.
 */
package com.selvolio.pinpin.ui.activity.main_leifeng

import com.selvolio.pinpin.utlis.hightlight.HighLight
import zentafen.app.Setting

object MainLeiFengDismissListener : HighLight.OnTipClickListener {
    override fun onClick() {
        Setting.saveBoolean("isFirstMainLei", true)
    }
}
