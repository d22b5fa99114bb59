/*
 * Opens the pay screen the way the request flow does. payScreen creates a ride-share order
 * straight on the backend and copies the reply's order_sn, final_price and money_enough into the
 * extras the screen reads. The tests check the amount shown and the balance choice, then follow
 * each method to where it leads. They read the single order and the backend's balance or payment
 * record. Both tests expect the charge to be 2 below the sent price: 5 shows $3.00, and 20 charges
 * 18.0.
 */
package com.selvolio.pinpin.ui.activity.pay

import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import app.common.util.ActivityLauncher
import com.selvolio.pinpin.R
import com.selvolio.pinpin.ui.activity.me.my_order.MyOrderActivity
import com.selvolio.pinpin.ui.activity.me.my_order.qiu_order_detlis.QiuOrderDetlisActivity
import com.selvolio.pinpin.ui.activity.pay.pay_succeed.PaySucceedActivity
import com.selvolio.pinpin.ui.activity.pay.pay_web.PayWebActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import pinpin.AppTest
import pinpin.server.Req
import zentafen.app.Setting

/** Paying for a request: from the balance, or online, where the provider stand-in answers unpaid. */
class PayTest : AppTest() {
    /** Sends a ride-share request of [price] on the server and opens the pay screen the way the fee breakdown does. */
    private fun payScreen(price: String): PayActivity {
        signIn()
        val params = mapOf("order_type" to "3", "price" to price, "is_score" to "0", "mobile" to "211234567", "start_address" to "Queen St 1",
            "start_x" to "174.76", "start_y" to "-36.84", "end_address" to "Airport", "end_x" to "174.78", "end_y" to "-37.0", "number" to "1")
        // The reply map supplies the extras. The casts throw if order_sn or final_price is missing
        // or not a string. money_enough goes through toString, so a missing value arrives as the
        // text null.
        val quote = synchronized(server.backend) {
            server.backend.call("bangwo_order", Req(params.mapValues { listOf(it.value) }, Setting.loadString("token"), server.apiUrl))
        } as Map<*, *>
        val intent = Intent().putExtra(ActivityLauncher.firstTagKey, quote["order_sn"] as String).putExtra(ActivityLauncher.typeKey, quote["final_price"] as String)
            .putExtra(ActivityLauncher.pictureKey, quote["money_enough"].toString()).putExtra(ActivityLauncher.fourthKey, "0")
        // setClass points the intent, which has no component yet, at PayActivity before
        // Robolectric builds it.
        val pay = Robolectric.buildActivity(PayActivity::class.java, intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), PayActivity::class.java)).setup().get()
        await(1)
        return pay
    }

    /**
     * single() fails unless payScreen's order is the only one, so each test works on exactly that
     * order.
     */
    private val order get() = server.backend.orders.single()

    /**
     * When the balance covers the charge, the balance box starts checked. Paying moves the order
     * to status 1 and takes 3.0, leaving 2.0.
     */
    @Test
    fun payingFromTheBalanceLeadsToTheOrder() {
        val pay = payScreen("5")
        assertEquals("$3.00", pay.findViewById<TextView>(R.id.mTvMoney).text.toString())
        assertEquals(true, pay.findViewById<CheckBox>(R.id.mRb4).isChecked)
        pay.findViewById<View>(R.id.mBtTuiChu).performClick()
        // Payment runs asynchronously, and the success screen starting is the sign that it
        // finished.
        await { shadowOf(pay).peekNextStartedActivity() != null }
        assertEquals(1, order.status)
        assertEquals(2.0, server.backend.users.single().money, 0.001)

        val done = next(pay, PaySucceedActivity::class.java)
        // The success screen's button starts two activities. The first pop gives the order detail
        // carrying the order's sn, and the second gives the order list.
        done.findViewById<View>(R.id.mTvChongZhi).performClick()
        val detail = shadowOf(done).nextStartedActivity
        assertEquals(MyOrderActivity::class.java.name, shadowOf(done).nextStartedActivity.component!!.className)
        assertEquals(QiuOrderDetlisActivity::class.java.name, detail.component!!.className)
        assertEquals(order.sn, detail.getStringExtra("order_sn"))
    }

    /**
     * At price 20 the 18.0 charge is more than the balance, so the extra amount field shows.
     * Unchecking the balance leaves no method, and paying is refused with a toast. Choosing mRb43
     * sends the app to a web payment page for the new payment of 18.0. The order stays at status 2
     * because nothing confirms the payment.
     */
    @Test
    fun shortBalanceLeavesOnlineMethodsThatStayUnpaidUntilTheProviderSaysSo() {
        val pay = payScreen("20")
        val balance = pay.findViewById<CheckBox>(R.id.mRb4)
        assertEquals(View.VISIBLE, pay.findViewById<TextView>(R.id.mEtMoneyPay1).visibility)
        balance.performClick()
        assertFalse(balance.isChecked)
        pay.findViewById<View>(R.id.mBtTuiChu).performClick()
        assertEquals(pay.getString(R.string.qingxuanzezhifufangshi), ShadowToast.getTextOfLatestToast())

        pay.findViewById<View>(R.id.mRb43).performClick()
        await(2) // the pay button lets one tap through in 300 ms
        pay.findViewById<View>(R.id.mBtTuiChu).performClick()
        await { shadowOf(pay).peekNextStartedActivity() != null }
        val web = shadowOf(pay).nextStartedActivity
        assertEquals(PayWebActivity::class.java.name, web.component!!.className)
        // single() also checks that only one payment was created.
        val payment = server.backend.payments.values.single()
        assertEquals(server.apiUrl + "pay/" + payment.id, web.getStringExtra(ActivityLauncher.firstTagKey))
        assertEquals(18.0, payment.amount, 0.001)
        assertEquals(2, order.status)
    }
}
