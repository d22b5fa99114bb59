/*
 * Drives a live push end to end: an asker and a helper are registered on one server, the helper's
 * listening screen is opened, and the asker places and pays for an order through direct backend
 * calls. The test then confirms the dialog the app shows and checks that the detail screen opens
 * for that order number.
 */
package zentafen.socket

import android.view.View
import com.selvolio.pinpin.R
import com.selvolio.pinpin.ui.activity.main_leifeng.order_detlis.FuJinOrderDetlisActivity
import com.selvolio.pinpin.ui.activity.ting.TingDanActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import pinpin.AppTest
import pinpin.server.Req
import zentafen.app.BaseApplication
import zentafen.app.Setting
import java.net.URI

/**
 * Once logged in, a screen connects the socket to the socket setting, which sends its
 * listen message; a new order nearby is pushed and the foreground screen shows it.
 */
class SocketClientTest : AppTest() {
    private fun call(token: String, name: String, vararg p: Pair<String, String>) = synchronized(server.backend) {
        server.backend.call(name, Req(p.associate { it.first to listOf(it.second) }, token, server.apiUrl))
    }

    @Test
    fun aNewOrderNearbyIsPushedToTheListeningHelperAndOpensItsDetail() {
        signIn("219999999")
        // Read before the second signIn, which overwrites the stored session with the helper's.
        val asker = Setting.loadString("token")
        signIn("211234567", helper = true)
        val ting = Robolectric.buildActivity(TingDanActivity::class.java).setup().get()
        // Waits until some socket connection on the server has sent its listen message, so the
        // push below has somewhere to go.
        await { synchronized(server.backend) { server.backend.conns.any { it.listen } } }

        val sn = (call(asker, "bangwo_order", "order_type" to "2", "mobile" to "219999999",
            "start_address" to "1 Queen St", "price" to "5") as Map<*, *>)["order_sn"] as String
        call(asker, "bangwo_order_pay", "order_sn" to sn)
        // The dialog is awaited only after the order is paid for.
        await { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.mTvQueDing).performClick()

        val detail = shadowOf(ting).nextStartedActivity
        assertEquals(FuJinOrderDetlisActivity::class.java.name, detail.component?.className)
        assertEquals(sn, detail.getStringExtra("order_sn"))
    }
}
