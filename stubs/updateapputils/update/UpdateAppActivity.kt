package update

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.TextView

/**
 * Part of the UpdateAppUtils stand-in: the update dialog. It shows UiConfig.customLayoutId, whose views
 * with the ids tv_update_title, tv_update_content, btn_update_sure and btn_update_cancel get the title,
 * the content and the two buttons. A forced update has no cancel and ignores back; "sure" closes it, as
 * there is no download to start.
 */
class UpdateAppActivity : Activity() {
    private val utils = UpdateAppUtils.getInstance()

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar)
        super.onCreate(savedInstanceState)
        // Without a uiConfig, this stub closes at once and shows nothing. UpdateAppUtils starts
        // from a default UiConfig and shows its built-in dialog.
        val ui = utils.uiConfig ?: run { finish(); return }
        val force = utils.updateConfig.force
        setFinishOnTouchOutside(!force)
        // This stub never reads uiType and always inflates customLayoutId. The library inflates it
        // only for the custom type and otherwise uses its own layouts.
        val root = layoutInflater.inflate(ui.customLayoutId, null)
        setContentView(root)
        root.find<TextView>("tv_update_title")?.text = utils.title
        root.find<TextView>("tv_update_content")?.text = utils.content
        root.find<View>("btn_update_sure")?.setOnClickListener { finish() }
        root.find<View>("btn_update_cancel")?.apply {
            visibility = if (force) View.GONE else View.VISIBLE
            setOnClickListener { finish() }
        }
        utils.onInitUiListener?.onInitUpdateUi(root, utils.updateConfig, ui)
    }

    private fun <T : View> View.find(name: String): T? =
        resources.getIdentifier(name, "id", packageName).let { if (it == 0) null else findViewById<T>(it) }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (!utils.updateConfig.force) super.onBackPressed()
    }
}
