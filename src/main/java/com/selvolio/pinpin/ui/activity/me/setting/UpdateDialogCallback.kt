package com.selvolio.pinpin.ui.activity.me.setting

import android.view.View

import listener.OnInitUiListener

import model.UiConfig
import model.UpdateConfig

/**
 * onInitUpdateUi is empty, so the custom layout is shown without extra binding.
 */
class UpdateDialogCallback : OnInitUiListener {

    override fun onInitUpdateUi(rootView: View?, updateConfig: UpdateConfig, uiConfig: UiConfig) {
    }
}
