/*
 * OrderSides holds what both order test classes share. `call` runs a backend action under a token
 * while holding the backend's lock. `accounts` signs in the two users and keeps their tokens.
 * `request` creates a request, optionally pays for it and has it accepted. `click`, `again` and
 * `shown` drive dialogs, guarded buttons and visibility checks. QiuOrderTest uses these from the
 * requester's side: order lists, detail, completion and rating, cancellation both ways, paying,
 * and changing a waiting request of each type.
 */
package com.selvolio.pinpin.ui.activity.me.my_order

import android.app.Activity
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.common.util.ActivityLauncher
import com.selvolio.pinpin.R
import com.selvolio.pinpin.ui.activity.address.select_phone_add.SelectPhoneAddActivity
import com.selvolio.pinpin.ui.activity.check_image.CheckImageActivity
import com.selvolio.pinpin.ui.activity.me.my_order.cancel.CancelOrderActivity
import com.selvolio.pinpin.ui.activity.me.my_order.qiu_order_detlis.QiuOrderDetlisActivity
import com.selvolio.pinpin.ui.activity.pay.PayActivity
import com.selvolio.pinpin.ui.fragment.my_order.MyOrderFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import pinpin.AppTest
import pinpin.server.Req
import zentafen.app.Setting

/** Both sides of an order: server calls under either account, the open dialogs, repeated taps. */
abstract class OrderSides : AppTest() {
    /**
     * Same shape as the home test's helper: one-element lists per field, with the backend locked
     * for the length of the call.
     */
    protected fun call(token: String, name: String, vararg p: Pair<String, String>) =
        synchronized(server.backend) { server.backend.call(name, Req(p.associate { it.first to listOf(it.second) }, token, server.apiUrl)) }

    /**
     * Set by accounts; reading either token before accounts has run throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var helper: String
    protected lateinit var requester: String

    /** Signs in a verified helper and a requester; the one signed in last ([helperApp]: the helper) holds the app's session. */
    protected fun accounts(helperApp: Boolean = false) {
        // Signs in the helper's number, keeps its token, and submits identity verification under
        // that token.
        fun helperIn() {
            signIn("219999999", true)
            helper = Setting.loadString("token")
            call(helper, "shenfen_auth", "type" to "2", "image" to "x")
        }
        // The order of sign-ins decides the app's session: whoever signs in last is the one the
        // screens act as.
        if (!helperApp) helperIn()
        signIn()
        requester = Setting.loadString("token")
        if (helperApp) helperIn()
    }

    /** A request (of [type], an errand by default, with [more] fields) of the requester, paid unless [paid] is false; [taken] has the helper accept it. */
    protected fun request(content: String, taken: Boolean = false, type: String = "2", paid: Boolean = true, vararg more: Pair<String, String>): String {
        @Suppress("UNCHECKED_CAST")
        val sn = (call(requester, "bangwo_order", "order_type" to type, "shopping_type" to "1", "number" to "2", "mobile" to "211234567", "start_address" to "Queen St",
            "end_address" to "King Rd", "start_y" to "-36.85", "start_x" to "174.76", "end_y" to "-36.86", "end_x" to "174.77",
            "price" to "12", "content" to content, "image[]" to server.apiUrl + "files/a.png", *more) as Map<String, Any?>)["order_sn"] as String
        // Unpaid requests stop here, before order_pay and acceptance.
        if (!paid) return sn
        call(requester, "order_pay", "order_sn" to sn, "pay_type" to "1")
        // The request is marked paid directly on the server, since no payment provider is
        // involved.
        server.markPaid(sn)
        if (taken) call(helper, "qiu_order_accept", "order_sn" to sn)
        return sn
    }

    /**
     * Throws NoSuchElementException if no order has that sn.
     */
    protected fun order(sn: String) = synchronized(server.backend) { server.backend.orders.first { it.sn == sn } }

    /** Moves the order's acceptance back past the 15 minutes after which a cancel needs the other side. */
    protected fun longTaken(sn: String) = synchronized(server.backend) { order(sn).acceptedAt -= 20 * 60_000 }

    protected fun shown(a: Activity, id: Int) = a.findViewById<View>(id).visibility == View.VISIBLE

    /** Clicks [v] again once its 300 ms guard against double taps has passed. */
    protected fun again(v: View) {
        // 350 ms gives a 50 ms margin over the 300 ms guard.
        Thread.sleep(350)
        v.performClick()
    }

    /** Clicks [id] in the open dialog that holds it, once there is one. */
    protected fun click(id: Int) {
        // Of the shown dialogs, the last one holding [id] is taken, which is the most recently
        // opened when several are stacked.
        fun open() = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(id) != null }
        await { open() != null }
        open()!!.findViewById<View>(id).performClick()
    }
}

/** The requester's side: order lists, detail, completion and rating, cancellation, change. */
class QiuOrderTest : OrderSides() {
    /**
     * Loading is asynchronous; the activity is returned once orderData is set.
     */
    private fun detail(sn: String): QiuOrderDetlisActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), QiuOrderDetlisActivity::class.java).putExtra("order_sn", sn)
        return Robolectric.buildActivity(QiuOrderDetlisActivity::class.java, intent).setup().get()
            .also { a -> await { a.orderData != null } }
    }

    @Test
    fun inProgressTabListsTheTakenRequestAndOpensIt() {
        accounts()
        val waitingSn = request("waiting one")
        val sn = request("taken one", true)
        val intent = Intent(RuntimeEnvironment.getApplication(), MyOrderActivity::class.java).putExtra(ActivityLauncher.firstTagKey, 1)
        val list = Robolectric.buildActivity(MyOrderActivity::class.java, intent).setup().get()
        // mString holds the list's tab fragments by index: 0 for waiting requests, 1 for those in
        // progress.
        val tab = list.mString[1] as MyOrderFragment
        val waiting = list.mString[0] as MyOrderFragment
        // Both tabs load on their own, so the wait covers each of them.
        await { tab.mList.isNotEmpty() && waiting.mList.isNotEmpty() }
        assertEquals(listOf(sn), tab.mList.map { it.order_sn })
        // A paid request that nobody has taken shows only on the waiting tab; the taken one shows
        // only in progress.
        assertEquals(listOf(waitingSn), waiting.mList.map { it.order_sn })
        val rows = tab.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Forces a layout so the first row exists to be tapped.
        rows.measure(0, 0); rows.layout(0, 0, 1000, 2000)
        rows.getChildAt(0).findViewById<View>(R.id.mLLDetlis).performClick()
        val open = next(list, QiuOrderDetlisActivity::class.java)
        await { open.orderData != null }
        assertEquals(sn, open.orderData!!.order_sn)
    }

    @Test
    fun detailOfATakenRequestShowsItsStateContactAndPhoto() {
        accounts()
        val sn = request("buy milk", true)
        val a = detail(sn)
        val text = screenText(a)
        // The whole screen text is the failure message, so a missing state label is easy to
        // diagnose.
        assertTrue(text.toString(), text.contains(a.getString(R.string.dingdanjinxingzhong)))
        // A taken request shows the phone, finish and cancel, but not change.
        assertTrue(shown(a, R.id.mTvPhone) && shown(a, R.id.mBtnWanCheng) && shown(a, R.id.mBtnQuXiao) && !shown(a, R.id.mBtnXiuGai))
        a.findViewById<View>(R.id.mIvtupian).performClick()
        val photo = next(a, CheckImageActivity::class.java)
        // The photo viewer receives the same URL that was sent as image[].
        assertEquals(server.apiUrl + "files/a.png", photo.intent.getStringExtra(ActivityLauncher.firstTagKey))
    }

    @Test
    fun finishingATakenRequestOpensTheRatingAndRatesTheHelper() {
        accounts()
        val sn = request("buy milk", true)
        val a = detail(sn)
        a.findViewById<View>(R.id.mBtnWanCheng).performClick()
        // Finishing moves the order to status 4 and builds the rating popup.
        await { a.mPopupView99 != null && order(sn).status == 4 }
        val screen = android.graphics.Point().also { a.windowManager.defaultDisplay.getRealSize(it) }
        // Integer division: on a 1920 px tall screen the popup is 960 px.
        assertEquals(screen.y / 2, a.mPopupWindow99!!.height) // half the screen
        val stars = a.mPopupView99!!.findViewById<View>(R.id.rb)
        stars.layout(0, 0, 500, 100)
        val t = SystemClock.uptimeMillis()
        // Laid out 500 px wide, the bar is touched at x = 390, a touch the test expects to
        // register as 4 stars.
        stars.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 390f, 50f, 0))
        a.mPopupView99!!.findViewById<TextView>(R.id.mEtContent).text = "quick"
        a.mPopupView99!!.findViewById<View>(R.id.mBtnCommit).performClick()
        // Submitting the rating moves the order to status 8, and the detail's rating label
        // switches to its rated text.
        await { order(sn).status == 8 && a.findViewById<TextView>(R.id.mTvPingJia).text == a.getString(R.string.yipingjia) }
        assertEquals(4, order(sn).rating)
        assertEquals("quick", order(sn).f["comment"])
    }

    @Test
    fun agreeingToTheHelpersCancelRequestCancelsAndRefunds() {
        accounts()
        val sn = request("buy milk", true)
        longTaken(sn)
        // The helper's cancel, made after the 15-minute limit, needs the requester's answer.
        call(helper, "cancel_helper_cancelsubmit", "cancel_type" to "1", "order_sn" to sn, "cancel_content" to "")
        val a = detail(sn)
        // While a cancel awaits an answer, the handle button replaces finish.
        assertTrue(shown(a, R.id.mBtnQuChuLi) && !shown(a, R.id.mBtnWanCheng))
        a.findViewById<View>(R.id.mBtnQuChuLi).performClick()
        // The first dialog is answered by tapping its message view.
        click(R.id.dialog_message)
        click(R.id.dialog_message) // the notice that the order is cancelled
        await { shown(a, R.id.mTvTuiKuanMingXi) }
        assertTrue(shown(a, R.id.mTvTuiKuanMingXi) && order(sn).status == 7)
        // Agreeing to the helper's cancel refunds the full paid amount, and the refund details
        // view appears.
        assertEquals(order(sn).paid, order(sn).refund, 0.001)
    }

    @Test
    fun continuingACancelTheHelperRefusedPaysTheDeduction() {
        accounts()
        val sn = request("buy milk", true)
        longTaken(sn)
        // The requester's own late cancel waits for the helper; the detail offers withdrawing it
        // instead of cancelling again.
        call(requester, "cancel_order_cancelsubmit", "cancel_type" to "0", "order_sn" to sn, "cancel_content" to "")
        val a0 = detail(sn)
        assertTrue(shown(a0, R.id.mBtnCheQuXiao) && !shown(a0, R.id.mBtnQuXiao))
        // The helper answers the cancel with type 2, which this test treats as a refusal.
        call(helper, "helper_my_order_cancelfeedback", "cancel_id" to order(sn).cancel!!.id.toString(), "type" to "2")
        val a = detail(sn)
        a.findViewById<View>(R.id.mBtnQuChuLi).performClick()
        click(R.id.dialog_message)
        await { order(sn).status == 5 }
        // Going on with the cancel after the refusal refunds the paid amount less 1.2, and the
        // order ends with status 5.
        assertEquals(order(sn).paid - 1.2, order(sn).refund, 0.001)
    }

    @Test
    fun payingAnUnpaidRequestFromTheBalanceMovesItOn() {
        accounts()
        val sn = request("buy milk", paid = false)
        val me = server.backend.users.first { it.mobile == "211234567" }
        // The balance is set under the backend lock, since the app may be reading users at the
        // same time.
        synchronized(server.backend) { me.money = 20.0 }
        val a = detail(sn)
        a.findViewById<View>(R.id.mBtnQuFuKuan).performClick()
        val pay = next(a, PayActivity::class.java)
        // The pay screen shows $10.00 for this request; paying from the balance takes it from 20
        // to 10.
        assertEquals("$10.00", pay.findViewById<TextView>(R.id.mTvMoney).text.toString())
        pay.findViewById<View>(R.id.mBtTuiChu).performClick()
        // A paid request goes to status 1, the same state `request` reaches through order_pay.
        await { order(sn).status == 1 }
        assertEquals(10.0, me.money, 0.001)
    }

    @Test
    fun cancellingAWaitingRequestNeedsAReasonThenCancels() {
        accounts()
        val sn = request("buy milk")
        val a = detail(sn)
        a.findViewById<View>(R.id.mBtnQuXiao).performClick()
        val c = next(a, CancelOrderActivity::class.java)
        await { c.mList.isNotEmpty() }
        c.findViewById<View>(R.id.mBtnQueDing).performClick()
        // Confirming with no reason selected shows the pick-a-reason toast and stays on the
        // screen.
        assertEquals(c.getString(R.string.qingxuanzeyuanyin), ShadowToast.getTextOfLatestToast())
        // Selects the second reason, whose text the backend is expected to store.
        c.onItemClick(1)
        again(c.findViewById(R.id.mBtnQueDing))
        click(R.id.mTvZhiDao)
        // A waiting request cancels at once with status 5 and the chosen reason.
        await { order(sn).status == 5 }
        assertEquals("等待时间太长", order(sn).cancel!!.reason)
    }

    @Test
    fun changingAWaitingRequestSavesNewAddressesAndPriceKeepsItsTimeAndRefusesABlankPhone() {
        accounts()
        // The balance is set once, before the loop over the five request types.
        synchronized(server.backend) { server.backend.users.first { it.mobile == "211234567" }.money = 100.0 }
        for (type in listOf("1", "2", "3", "4", "5")) {
            // [more] adds a scheduled start time, which the change must keep.
            val sn = request("buy milk", type = type, more = arrayOf("time_type" to "0", "start_time" to "2030-01-05 10:00"))
            val a = detail(sn)
            a.findViewById<View>(R.id.mBtnXiuGai).performClick()
            val open = shadowOf(a).nextStartedActivity
            @Suppress("UNCHECKED_CAST")
            val c = Robolectric.buildActivity(Class.forName(open.component!!.className) as Class<Activity>, open).setup().get()
            val phone = c.findViewById<TextView>(R.id.mTvPhone)
            assertEquals("211234567", phone.text.toString())
            phone.text = ""
            c.findViewById<View>(R.id.mBtnXiaOrder).performClick()
            assertEquals(c.getString(R.string.qingshurushoujihao), ShadowToast.getTextOfLatestToast())
            val price = c.findViewById<TextView>(R.id.mTvMoney) // the route's price; none on the general-help screen
            val rows = listOf(R.id.mLLStartAddress to R.id.mTvStartAdd, R.id.mLLEndAddress to R.id.mTvEndAdd)
            rows.forEachIndexed { i, (row, text) ->
                val before = price?.text.toString()
                (c.findViewById<View>(row) ?: c.findViewById(text)).performClick()
                val pick = shadowOf(c).nextStartedActivityForResult
                // Request codes are 200 for the start address and 300 for the end address.
                assertEquals(SelectPhoneAddActivity::class.java.name to 200 + 100 * i, pick.intent.component!!.className to pick.requestCode)
                shadowOf(c).receiveResult(pick.intent, 100, Intent().putExtra("address", "Bay Rd").putExtra("address_detlis", "$i")
                    .putExtra("latitude", listOf(-36.8, -36.85)[i]).putExtra("longitude", 174.7))
                // Where there is a price, each new address must change it before the next step.
                if (price != null) await { price.text.toString() != before }
            }
            phone.text = "217654321"
            c.findViewById<TextView>(R.id.mEtContent).text = "buy bread"
            again(c.findViewById(R.id.mBtnXiaOrder))
            await { c.isFinishing }
            val o = order(sn)
            // Addresses are saved as the detail index followed by the picked address, and the time
            // set at creation survives the change.
            assertEquals(listOf("buy bread", "217654321", "0 Bay Rd", "1 Bay Rd", "-36.85", "2030-01-05 10:00"),
                listOf(o.f["content"], o.f["mobile"], o.f["start_address"], o.f["end_address"], o.f["end_y"], o.f["start_time"]))
            // The saved price equals the one the change screen last showed.
            if (price != null) assertEquals(price.text.toString().toDouble(), o.price, 0.001)
        }
    }
}
