/*
 * Drives the requester's side of order pushes end to end against the server that AppTest provides.
 * Each test signs in a helper and a requester and registers a Conn that records every push for the
 * requester's uid. It then moves the order into a state through server.backend.call. Finally it
 * replays the last recorded push into a new SocketClient and follows the dialog or notification
 * that results. Every access to server.backend is synchronized on it.
 */
package com.selvolio.pinpin.ui.activity.dialog

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.view.View
import android.widget.TextView
import com.selvolio.pinpin.R
import com.selvolio.pinpin.ui.activity.dialog.chenggong.WanChengDialogActivity
import com.selvolio.pinpin.ui.activity.dialog.jiedan.JeiDanDialogActivity
import com.selvolio.pinpin.ui.activity.dialog.mingxi.MingXiDialogActivity
import com.selvolio.pinpin.ui.activity.dialog.quxiao.QuXiaoDialogActivity
import com.selvolio.pinpin.ui.activity.me.my_order.qiu_order_detlis.QiuOrderDetlisActivity
import com.selvolio.pinpin.ui.activity.ting.TingDanActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pinpin.AppTest
import pinpin.server.Conn
import pinpin.server.Req
import zentafen.app.BaseApplication
import zentafen.app.Setting
import zentafen.socket.SocketClient
import java.net.URI

/**
 * The server's pushes about a requester's order, as the socket hands them to
 * the app, open the dialog of their type on the screen in front, or a notification in the background.
 */
class PushDialogTest : AppTest() {
    /**
     * Every push the server sends to the requester, in order; the tests replay the last one.
     */
    private val pushes = mutableListOf<String>()
    /**
     * The helper's and the requester's tokens, and the number of the order taken in takenOrder().
     */
    private lateinit var helper: String
    private lateinit var me: String
    private lateinit var sn: String

    /**
     * Calls the backend endpoint name directly as the holder of token, without going through the
     * app. Each pair becomes a single-valued parameter, so "order_sn" to sn gives order_sn = [sn].
     */
    private fun call(token: String, name: String, vararg p: Pair<String, String>) = synchronized(server.backend) {
        server.backend.call(name, Req(p.associate { it.first to listOf(it.second) }, token, server.apiUrl))
    }

    /** The app's user posts and pays an errand; a verified helper takes it. Pushes to the user are kept. */
    private fun takenOrder() {
        // The first sign-in is the helper. Its token must be read before the second sign-in
        // overwrites the saved token in Setting.
        signIn("219999999")
        helper = Setting.loadString("token")
        // users.single() works only because the requester has not signed in yet.
        synchronized(server.backend) { server.backend.users.single().idcard = 1 }
        val uid = signIn("211234567")
        // The Conn is registered before any order exists, so every push about the order is
        // recorded.
        synchronized(server.backend) { server.backend.conns += Conn { pushes += it }.also { it.uid = uid } }
        me = Setting.loadString("token")
        // taken() needs both me and helper, so it runs last.
        sn = taken()
    }

    /** Another errand of the user's, paid and taken by the helper; returns its number. */
    private fun taken(): String {
        val sn = (call(me, "bangwo_order", "order_type" to "2", "mobile" to "211234567", "start_address" to "1 Queen St",
            "price" to "5") as Map<*, *>)["order_sn"] as String
        // The order is paid before the helper accepts it. The accept is the last step, so its push
        // is the one takenOrderNoticeOpensTheOrder replays.
        call(me, "bangwo_order_pay", "order_sn" to sn)
        call(helper, "qiu_order_accept", "order_sn" to sn)
        return sn
    }

    /** Hands the server's last push to the socket client, with [front] on screen; returns the dialog it opens. */
    private fun <T : Activity> push(front: Activity, cls: Class<T>): T {
        // Feeds the push straight to onMessage, as if the socket had received it.
        SocketClient(URI(BaseApplication.socketUrl)).onMessage(pushes.last())
        // The dialog activity is started asynchronously, so this waits until front has a started
        // intent before reading it.
        await { shadowOf(front).peekNextStartedActivity() != null }
        return next(front, cls)
    }

    /**
     * Each push is received with a newly created TingDanActivity on screen.
     */
    private fun front() = Robolectric.buildActivity(TingDanActivity::class.java).setup().get()

    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()

    @Test
    fun takenOrderNoticeOpensTheOrder() {
        takenOrder()
        val dialog = push(front(), JeiDanDialogActivity::class.java)
        assertEquals("您的订单已被接单", dialog.findViewById<TextView>(R.id.mTvTitle).text.toString())
        dialog.click(R.id.mTvChackOrder)
        val order = shadowOf(dialog).nextStartedActivity
        assertEquals(QiuOrderDetlisActivity::class.java.name, order.component?.className)
        assertEquals(sn, order.getStringExtra("order_sn"))
    }

    @Test
    fun agreeingToTheHelpersCancellationCancelsTheOrder() {
        takenOrder()
        // Moves the order's acceptedAt back by 16 * 60_000 before the helper asks to cancel.
        synchronized(server.backend) { server.backend.orders.single().acceptedAt -= 16 * 60_000 }
        // The helper's cancellation request produces the push that the requester answers in
        // QuXiaoDialogActivity.
        call(helper, "cancel_helper_cancelsubmit", "order_sn" to sn, "cancel_type" to "0")
        val dialog = push(front(), QuXiaoDialogActivity::class.java)
        dialog.click(R.id.mTvZhiDao)
        // The dialog finishes after the server answers, so the status is read only after that.
        await { dialog.isFinishing }
        assertEquals(7, server.backend.orders.single().status)
    }

    @Test
    fun afterTheHelperRefusesTheRequesterCanStillCancelWithTheDeduction() {
        takenOrder()
        synchronized(server.backend) { server.backend.orders.single().acceptedAt -= 16 * 60_000 }
        // The requester asks to cancel and keeps the returned cancel_id. The helper's feedback on
        // that id then yields the push that opens MingXiDialogActivity.
        val cancel = (call(me, "cancel_order_cancelsubmit", "order_sn" to sn, "cancel_type" to "0") as Map<*, *>)["cancel_id"] as String
        call(helper, "helper_my_order_cancelfeedback", "cancel_id" to cancel, "type" to "2")
        val dialog = push(front(), MingXiDialogActivity::class.java)
        assertEquals(dialog.getString(R.string.kouchujine) + "(10%)", dialog.findViewById<TextView>(R.id.mTvKouChuShuoMing).text.toString())
        dialog.click(R.id.mTvZhiDao)
        // Polls for the new status, since the request the dialog sends completes asynchronously.
        await { server.backend.orders.single().status == 5 }
        assertEquals(5, server.backend.orders.single().status)
    }

    @Test
    fun confirmingCompletionOpensTheOrderToFinishIt() {
        takenOrder()
        // The helper marks the order done; the resulting push opens WanChengDialogActivity.
        call(helper, "help_my_order_wancheng", "order_sn" to sn)
        val dialog = push(front(), WanChengDialogActivity::class.java)
        dialog.click(R.id.mTvZhiDao)
        val order = shadowOf(dialog).nextStartedActivity
        assertEquals(QiuOrderDetlisActivity::class.java.name, order.component?.className)
        // Unlike the order link in takenOrderNoticeOpensTheOrder, this opening of the order
        // carries the extra "aaa" set to true.
        assertTrue(order.getBooleanExtra("aaa", false))
    }

    @Test
    fun inTheBackgroundEachPushBecomesANotificationThatOpensItsOrder() {
        takenOrder()
        // No activity is on screen here, so each push is expected to become a notification rather
        // than a dialog.
        val socket = SocketClient(URI(BaseApplication.socketUrl))
        socket.onMessage(pushes.last())
        // Adds 5 to the requester's money (the last user signed in) before a second order priced 5
        // is posted and paid.
        synchronized(server.backend) { server.backend.users.last().money += 5 }
        val second = taken()
        socket.onMessage(pushes.last())
        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Reads the intent wrapped in each notification's full-screen PendingIntent.
        val orders = shadowOf(manager).allNotifications.map { shadowOf(it.fullScreenIntent).savedIntent }
        assertEquals(listOf(QiuOrderDetlisActivity::class.java.name), orders.map { it.component?.className }.distinct())
        // Both order numbers are present, so the second notification did not replace the first.
        assertEquals(setOf(sn, second), orders.map { it.getStringExtra("order_sn") }.toSet())
    }
}
