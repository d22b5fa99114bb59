package com.selvolio.pinpin.ui.activity.me.setting

import android.view.View

import i.OnBindViewListener

import j.UiConfig
import j.UpdateConfig

/**
 * bindView is empty, so the custom layout is shown without extra binding.
 */
class UpdateDialogCallback : OnBindViewListener {

    override fun bindView(rootView: View?, updateConfig: UpdateConfig, uiConfig: UiConfig) {
    }
}
