package model

/** Stand-in for UpdateAppUtils 2.x's UiConfig (not served by any registry): the dialog's layout ("CUSTOM": customLayoutId). */
data class UiConfig(var uiType: String, var customLayoutId: Int)
