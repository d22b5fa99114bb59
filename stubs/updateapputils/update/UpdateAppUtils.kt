package update

import android.content.Context
import android.content.Intent
import listener.OnInitUiListener
import model.UiConfig
import model.UpdateConfig

/**
 * Stand-in for UpdateAppUtils 2.x (teprinciple; not served by any registry): update() opens
 * UpdateAppActivity, a dialog with the given title and content. Nothing is downloaded: the APK's address
 * is kept, but there is nowhere to fetch it from here.
 */
class UpdateAppUtils private constructor() {
    internal var apkUrl: String? = null
    internal var title: CharSequence = ""
    internal var content: CharSequence = ""
    internal var updateConfig = UpdateConfig(alwaysShowDownLoadDialog = false, force = false)
    /**
     * This stays null until uiConfig() is called, and UpdateAppActivity then closes without
     * showing anything. In the library this starts as a default UiConfig.
     */
    internal var uiConfig: UiConfig? = null
    internal var onInitUiListener: OnInitUiListener? = null

    fun apkUrl(url: String?) = apply { apkUrl = url }

    fun updateTitle(title: CharSequence) = apply { this.title = title }

    fun updateContent(content: CharSequence) = apply { this.content = content }

    fun updateConfig(config: UpdateConfig) = apply { updateConfig = config }

    fun uiConfig(config: UiConfig) = apply { uiConfig = config }

    fun setOnInitUiListener(listener: OnInitUiListener?) = apply { onInitUiListener = listener }

    fun update() {
        // the library is handed no Context: it takes the application's
        val app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Context
        app.startActivity(Intent(app, UpdateAppActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    companion object {
        private val instance = UpdateAppUtils()

        @JvmStatic
        fun getInstance() = instance
    }
}
