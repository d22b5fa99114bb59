/*
 * Exercises HelpMeActivity's four order forms through the UI and checks what reaches the server's
 * order list. Each test opens the screen on a tab and answers the map picker by feeding a result
 * intent straight back to the activity. It then types the fields, taps send, and reads either the
 * toast or the stored order's fields. Successful sends go on to HelpXiaOrderActivity, and the
 * errand continues to payment. formsRefuseMissingOrWrongInput reopens the screen several times in
 * one test, relying on open() signing in only once.
 */
package com.selvolio.pinpin.ui.activity.fadan

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.selvolio.pinpin.R
import com.selvolio.pinpin.ui.activity.fadan.help_me.HelpMeActivity
import com.selvolio.pinpin.ui.activity.fadan.help_me.help_xia_order.HelpXiaOrderActivity
import com.selvolio.pinpin.ui.activity.pay.PayActivity
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import zentafen.app.Setting
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import pinpin.AppTest

/** Sending a request of each kind from HelpMeActivity's tabs, then the fee breakdown. */
class SendOrderTest : AppTest() {
    /**
     * The screen last opened by open(); pick, send and total act on it.
     */
    private lateinit var help: HelpMeActivity

    /** Opens the send screen on tab [page] and returns that tab's form. */
    private fun open(page: Int): View {
        // Signs in only on the first open, so reopening within a test keeps the session.
        if (!::help.isInitialized) signIn()
        help = Robolectric.buildActivity(HelpMeActivity::class.java).setup().get()
        if (page > 0) {
            val tabs = mutableListOf<View>()
            // Collects the tab titles depth first, in view order, so tabs[page] is the page-th
            // tab.
            fun walk(v: View) { if (v is ClipPagerTitleView) tabs += v else if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i)) }
            walk(help.findViewById(R.id.magicIndicator))
            // Tab 0 is shown from the start, so it needs no click.
            tabs[page].performClick()
        }
        // Lets the fragment switch settle before the visible form is looked up.
        await(1)
        // Throws if no fragment is visible yet, since first {} finds nothing.
        return help.supportFragmentManager.fragments.first { it.isVisible }.requireView()
    }

    /** Taps the address row [row] and hands back the place a person would pick on the map. */
    private fun pick(form: View, row: Int, name: String, lat: Double, lon: Double) {
        form.findViewById<View>(row).performClick()
        // Takes the picker request and also removes its plain started-activity record. Without
        // that, send()'s peekNextStartedActivity would see the picker instead of the next screen.
        val asked = shadowOf(help).nextStartedActivityForResult.also { shadowOf(help).nextStartedActivity }
        // Returns result code 100, with the picked place in the extras the form reads: address,
        // latitude and longitude.
        shadowOf(help).receiveResult(asked.intent, 100, Intent().putExtra("address_detlis", "")
            .putExtra("address", name).putExtra("latitude", lat).putExtra("longitude", lon))
    }

    private fun type(form: View, vararg fields: Pair<Int, String>) = fields.forEach { form.findViewById<EditText>(it.first).setText(it.second) }

    private fun send(): String? {
        // Cleared first, so a toast left from an earlier send is not taken for this one.
        ShadowToast.reset()
        help.findViewById<View>(R.id.mLLXiaDan).performClick()
        // Waits, bounded by await(3), for a next screen. A refused send starts nothing and returns
        // its toast; null means no toast appeared.
        await(3) { shadowOf(help).peekNextStartedActivity() != null }
        return ShadowToast.getTextOfLatestToast()
    }

    /** The amount the total shows, after the currency symbol. */
    private fun total() = help.mTvMoney1!!.text.toString().substringAfter(Setting.loadString("symbol")).trim()

    /** Waits until the route and price have come back and the total shows the price. */
    private fun priced() = await { total() !in listOf("", "0.0", "0") }

    /**
     * Server orders whose bang flag is false; each successful send here is expected to add exactly
     * one.
     */
    private fun myOrders() = server.backend.orders.filter { !it.bang }

    @Test
    fun errandRequestShowsItsFeesAndGoesToPayment() {
        val form = open(0)
        pick(form, R.id.mLLStartAddress, "Queen St 1", -36.8485, 174.7633)
        pick(form, R.id.mLLEndAddress, "Ponsonby Rd 9", -36.8565, 174.7460)
        priced()
        // Captured before typing; the price stored with the order must equal this shown total.
        val price = total()
        type(form, R.id.mTvPhone to "211234567", R.id.mEtContent to "Buy milk", R.id.mEtGoodMoney to "3")
        assertNull(send())
        val order = myOrders().single()
        assertEquals("2", order.f["order_type"])
        assertEquals(price, order.f["price"])
        assertEquals("3", order.f["goods_price"])

        val xia = next(help, HelpXiaOrderActivity::class.java)
        await(2)
        // The next screen's total is price + 3 - 2, formatted with a dot through Locale.US. For
        // example, a price of "8.00" gives "9.00".
        val due = String.format(java.util.Locale.US, "%.2f", price.toDouble() + 3 - 2)
        assertEquals("$" + due, xia.findViewById<TextView>(R.id.mTvAllMoney).text.toString())
        assertEquals("$3.00", xia.findViewById<TextView>(R.id.mTvGoodsMoney).text.toString())
        xia.findViewById<View>(R.id.mLLXiaDan).performClick()
        val pay = next(xia, PayActivity::class.java)
        // Payment must show exactly the total that HelpXiaOrderActivity showed.
        assertEquals(xia.findViewById<TextView>(R.id.mTvAllMoney).text.toString(), pay.findViewById<TextView>(R.id.mTvMoney).text.toString())
    }

    @Test
    fun rideShareRequestIsSentWithItsPassengers() {
        val form = open(1)
        pick(form, R.id.mLLStartAddress, "Queen St 1", -36.8485, 174.7633)
        pick(form, R.id.mLLEndAddress, "Airport", -37.0082, 174.7850)
        priced()
        type(form, R.id.mTvPhone to "211234567", R.id.mTvNumber to "2")
        assertNull(send())
        val order = myOrders().single()
        // end_address is trimmed, so spaces around the stored value don't fail the check.
        assertEquals(listOf("3", "2", "Airport"), listOf(order.f["order_type"], order.f["number"], order.f["end_address"]!!.trim()))
        next(help, HelpXiaOrderActivity::class.java)
    }

    @Test
    fun designatedDriverRequestIsSent() {
        val form = open(2)
        pick(form, R.id.mLLStartAddress, "Bar 5", -36.8485, 174.7633)
        pick(form, R.id.mLLEndAddress, "Home 7", -36.9000, 174.8000)
        priced()
        type(form, R.id.mTvPhone to "211234567")
        assertNull(send())
        assertEquals("4", myOrders().single().f["order_type"])
        next(help, HelpXiaOrderActivity::class.java)
    }

    @Test
    fun generalServiceRequestIsSentWithTheFeeTyped() {
        val form = open(3)
        // This form takes only an end address and no route price; its fee is typed into mEtMoney,
        // so priced() is not awaited.
        pick(form, R.id.mLLEndAddress, "Flat 2", -36.8485, 174.7633)
        type(form, R.id.mEtMoney to "12", R.id.mTvPhone to "211234567", R.id.mEtContent to "Move a sofa")
        assertNull(send())
        val order = myOrders().single()
        // The stored price is compared as a whole number, so "12" and "12.00" both pass.
        assertEquals(listOf("5", "12"), listOf(order.f["order_type"], order.f["price"]!!.toDouble().toInt().toString()))
        next(help, HelpXiaOrderActivity::class.java)
    }

    @Test
    fun formsRefuseMissingOrWrongInput() {
        var form = open(0)
        type(form, R.id.mTvPhone to "211234567", R.id.mEtContent to "Buy milk")
        // With no address picked, the send is refused with one message. With only the end address
        // picked, it is refused with another.
        assertEquals(help.getString(R.string.qingshurudizhi), send())
        pick(form, R.id.mLLEndAddress, "Ponsonby Rd 9", -36.8565, 174.7460)
        assertEquals(help.getString(R.string.qingxuanzedizhi), send())

        form = open(1)
        pick(form, R.id.mLLStartAddress, "Queen St 1", -36.8485, 174.7633)
        pick(form, R.id.mLLEndAddress, "Airport", -37.0082, 174.7850)
        // A passenger count of 0 is refused even with both addresses picked.
        type(form, R.id.mTvPhone to "211234567", R.id.mTvNumber to "0")
        assertEquals(help.getString(R.string.qingshuruchengcherenshu), send())

        form = open(3)
        pick(form, R.id.mLLEndAddress, "Flat 2", -36.8485, 174.7633)
        // A fee of 1 and a lone "." are both refused with the same message.
        type(form, R.id.mEtMoney to "1", R.id.mTvPhone to "211234567", R.id.mEtContent to "Move a sofa")
        assertEquals(help.getString(R.string.qingshuruxinkufei), send())
        type(form, R.id.mEtMoney to ".")
        assertEquals(help.getString(R.string.qingshuruxinkufei), send())
        // None of the refused sends may reach the server.
        assertEquals(listOf<Any>(), myOrders())
    }
}
