/*
 * Marks the help-me tip as seen when it is tapped, so HelpMeActivity stops showing it.
 */
package com.selvolio.pinpin.ui.activity.fadan.help_me

import com.selvolio.pinpin.utlis.hightlight.HighLight

import zentafen.app.Setting

object HelpMeFirstRunDismissListener : HighLight.OnTipClickListener {
    override fun onClick() {
        Setting.saveBoolean("isFirstHelpMe", true)
    }
}
