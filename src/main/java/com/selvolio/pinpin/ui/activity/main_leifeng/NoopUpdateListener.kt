package com.selvolio.pinpin.ui.activity.main_leifeng

import android.view.View
import config.UiConfig
import config.UpdateConfig
import listener.InitUiListener

class NoopUpdateListener : InitUiListener {
    // Leaves the update dialog's default UI unchanged.
    override fun onInitUi(v: View?, updateConfig: UpdateConfig, uiConfig: UiConfig) {

    }
}
