package com.selvolio.pinpin.ui.activity.main_leifeng

import android.view.View
import model.UiConfig
import model.UpdateConfig
import listener.OnInitUiListener

class NoopUpdateListener : OnInitUiListener {
    // Leaves the update dialog's default UI unchanged.
    override fun onInitUpdateUi(v: View?, updateConfig: UpdateConfig, uiConfig: UiConfig) {

    }
}
