package listener

import android.view.View
import model.UiConfig
import model.UpdateConfig

/** Stand-in for UpdateAppUtils 2.x's OnInitUiListener (not served by any registry): called once the dialog's view is bound. */
interface OnInitUiListener {
    fun onInitUpdateUi(view: View?, updateConfig: UpdateConfig, uiConfig: UiConfig)
}
