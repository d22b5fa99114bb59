/*
 * Tests the helper's side of orders on top of OrderSides: publishing an offer, changing it,
 * finishing a taken request, answering the requester's cancel request, and cancelling a taken
 * order. Each test calls accounts(helperApp = true), so the helper holds the app's session while
 * the requester's token is kept for direct backend calls. Orders are set up through `offer` or
 * `request`, screens are built directly, and every outcome is read back from the backend with
 * `order`.
 */
package com.selvolio.pinpin.ui.activity.me.my_order

import android.Manifest
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.widget.TextView
import app.common.util.ActivityLauncher
import com.selvolio.pinpin.R
import com.selvolio.pinpin.ui.activity.fadan.me_help.MeHelpActivity
import com.selvolio.pinpin.ui.activity.me.my_order.cancel.CancelOrderActivity
import com.selvolio.pinpin.ui.activity.me.my_order.help_order_detlis.HelpOrderDetlisActivity
import com.selvolio.pinpin.ui.activity.me.my_order.help_order_detlis.change_order.ChangeOrderActivity
import com.selvolio.pinpin.ui.activity.me.shenfen.renzheng.RenZhengActivity
import com.selvolio.pinpin.ui.fragment.allorder.AllOrderFragment
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import zentafen.app.Setting

/** The helper's side: publishing and changing an offer, working a taken order, cancelling. */
class HelpOrderTest : OrderSides() {
    /**
     * The detail screen loads the order asynchronously; the returned activity has its orderDetail
     * set.
     */
    private fun detail(sn: String): HelpOrderDetlisActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), HelpOrderDetlisActivity::class.java).putExtra("order_sn", sn)
        return Robolectric.buildActivity(HelpOrderDetlisActivity::class.java, intent).setup().get()
            .also { a -> await { a.orderDetail != null } }
    }

    /**
     * Publishes an offer of order_type 5 under the helper's token and returns its sn; the content
     * and phone are what the change screen is expected to prefill.
     */
    private fun offer(): String {
        @Suppress("UNCHECKED_CAST")
        return (call(helper, "me_help_order", "order_type" to "5", "type" to "1", "expect_price" to "8", "mobile" to "219999999",
            "start_address" to "Queen St", "start_y" to "-36.85", "start_x" to "174.76", "content_helper" to "can carry things")
            as Map<String, Any?>)["order_sn"] as String
    }

    @Test
    fun publishingAnOfferNeedsVerificationAndAStartThenReachesTheServer() {
        accounts(helperApp = true)
        Setting.saveBoolean("isFirstMeHelp", true)
        val a = Robolectric.buildActivity(MeHelpActivity::class.java).setup().get()
        a.findViewById<TextView>(R.id.mTvPhone).text = "219999999"
        a.findViewById<TextView>(R.id.mEtMoney).text = "8"
        a.findViewById<TextView>(R.id.mEtContent).text = "can carry things"
        // Verification is missing, so the tap shows the verification toast and starts
        // RenZhengActivity instead of publishing.
        a.findViewById<View>(R.id.mBtnXiaOrder).performClick()
        assertEquals(a.getString(R.string.qingjinxingshenfenyanzheng), ShadowToast.getTextOfLatestToast())
        assertEquals(RenZhengActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        // Marks the account as verified in local settings, which is what the next tap checks.
        Setting.saveInt("is_idcard_auth", 1)
        // again() waits out the button's double-tap guard; a plain second click would be
        // swallowed.
        again(a.findViewById(R.id.mBtnXiaOrder))
        // Verification passes, so the missing start address is reported next.
        assertEquals(a.getString(R.string.qingshurunindeqishidizhi), ShadowToast.getTextOfLatestToast())
        a.findViewById<View>(R.id.mTvSelectStartAdd).performClick()
        val pick = shadowOf(a).nextStartedActivityForResult
        // Result code 100 carries the picked address; the saved start address becomes "1 Queen
        // St", the detail text followed by the address.
        shadowOf(a).receiveResult(pick.intent, 100, Intent().putExtra("address", "Queen St").putExtra("address_detlis", "1")
            .putExtra("latitude", -36.85).putExtra("longitude", 174.76))
        again(a.findViewById(R.id.mBtnXiaOrder))
        await { synchronized(server.backend) { server.backend.orders.isNotEmpty() } }
        val o = synchronized(server.backend) { server.backend.orders.single() }
        // The stored order is marked as an offer (bang), has status 1, and keeps the entered
        // content and joined address.
        assertEquals(listOf(true, 1, "can carry things", "1 Queen St"), listOf(o.bang, o.status, o.f["content_helper"], o.f["start_address"]))
        click(R.id.tv_cancle) // "view order" in the success dialog
        // Drains every started activity until the queue returns null, since the dialog's button
        // may start more than one.
        val opened = generateSequence { shadowOf(a).nextStartedActivity }.toList()
        // The order list opens on tab 0, and the detail receives the new order's sn.
        assertEquals(0, opened.first { it.component!!.className == MyOrderActivity::class.java.name }.getIntExtra(ActivityLauncher.firstTagKey, -1))
        assertEquals(o.sn, opened.first { it.component!!.className == HelpOrderDetlisActivity::class.java.name }.getStringExtra("order_sn"))
    }

    @Test
    fun changingAnOfferKeepsItsTextAndSavesTheNewFeeAndType() {
        accounts(helperApp = true)
        val sn = offer()
        val d = detail(sn)
        d.findViewById<View>(R.id.mBtnXiuGai).performClick()
        val c = next(d, ChangeOrderActivity::class.java)
        // The change screen is prefilled with the offer's content and phone from the detail.
        assertEquals("can carry things", c.findViewById<TextView>(R.id.mEtContent).text.toString())
        assertEquals("219999999", c.findViewById<TextView>(R.id.mTvPhone).text.toString())
        val fee = c.findViewById<TextView>(R.id.mEtMoney)
        fee.text = ""
        c.findViewById<View>(R.id.mBtnXiaOrder).performClick()
        // With the fee cleared, submitting reports the missing fee and saves nothing.
        assertEquals(c.getString(R.string.qingshuruxinkufei), ShadowToast.getTextOfLatestToast())
        fee.text = "9"
        c.findViewById<TextView>(R.id.mEtContent).text = "can carry boxes"
        c.findViewById<View>(R.id.mTvSelectType).performClick()
        // Choosing this entry from the type popup is expected to store order_type "2".
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(R.id.mTvPaoTui).performClick()
        again(c.findViewById(R.id.mBtnXiaOrder))
        await { c.isFinishing }
        // The new fee, the edited content and the new type all reach the backend.
        assertEquals(listOf("9", "can carry boxes", "2"), listOf(order(sn).f["expect_price"], order(sn).f["content_helper"], order(sn).f["order_type"]))
    }

    @Test
    fun inProgressOrderFromTheListIsFinishedAndShowsItsIncome() {
        accounts(helperApp = true)
        // A paid request that the helper has already accepted.
        val sn = request("buy milk", true)
        val intent = Intent(RuntimeEnvironment.getApplication(), MyOrderActivity::class.java).putExtra(ActivityLauncher.firstTagKey, 1)
        // re-created as after a turn of the screen: each tab keeps the orders it lists
        val list = Robolectric.buildActivity(MyOrderActivity::class.java, intent).setup().recreate().get()
        // Of the list's tabs, the one with orderStatus 3 lists taken orders.
        val tab = list.supportFragmentManager.fragments.filterIsInstance<AllOrderFragment>().single { it.orderStatus == 3 }
        await { tab.mList.isNotEmpty() }
        assertEquals(listOf(sn), tab.mList.map { it.order_sn })
        val rows = tab.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        rows.measure(0, 0); rows.layout(0, 0, 1000, 2000)
        rows.getChildAt(0).findViewById<View>(R.id.mLLDetlis).performClick()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Permission and fix are set before the detail screen starts, so it can place the helper's
        // marker at the fix.
        app.grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager::class.java)).simulateLocation(
            Location(LocationManager.GPS_PROVIDER).apply { latitude = -36.86; longitude = 174.77; time = System.currentTimeMillis() })
        val d = next(list, HelpOrderDetlisActivity::class.java)
        await { d.orderDetail != null && d.helperMarker != null }
        // The marker sits exactly at the simulated fix.
        assertEquals(listOf(-36.86, 174.77), d.helperMarker!!.position.let { listOf(it.latitude, it.longitude) })
        assertTrue(shown(d, R.id.mBtnWanCheng))
        d.findViewById<View>(R.id.mBtnWanCheng).performClick()
        // The helper's finish is only a submission: the order records helperDone and the toast
        // reports waiting for the other side.
        await { order(sn).helperDone && ShadowToast.getTextOfLatestToast() == d.getString(R.string.yitijiaodengdaiduifangqueren) }
        // The requester's confirmation completes the order on the server.
        call(requester, "qiu_my_order_wancheng", "order_sn" to sn)
        // A fresh detail screen, so it shows the completed state and its income entry.
        val done = detail(sn)
        assertTrue(shown(done, R.id.mTvShouYi))
        done.findViewById<View>(R.id.mTvShouYi).performClick()
        await { app.latestPopupWindow?.isShowing == true }
        val popup = app.latestPopupWindow.contentView
        // With no reward, the total equals the request's price of 12.
        assertEquals(listOf("$0.00", "$12.00"), listOf(R.id.mTvJiangLi, R.id.mTvTotal).map { popup.findViewById<TextView>(it).text.toString() })
    }

    @Test
    fun answeringTheRequestersCancelRequest() {
        accounts(helperApp = true)
        val refused = request("one", true)
        val agreed = request("two", true)
        // Both orders are taken long enough ago that the requester's cancel becomes a request the
        // helper must answer.
        for (sn in listOf(refused, agreed)) {
            longTaken(sn)
            call(requester, "cancel_order_cancelsubmit", "cancel_type" to "0", "order_sn" to sn, "cancel_content" to "")
        }
        val d1 = detail(refused)
        assertTrue(shown(d1, R.id.mBtnQuChuLi) && !shown(d1, R.id.mBtnWanCheng))
        d1.findViewById<View>(R.id.mBtnQuChuLi).performClick()
        // Refusing records the cancel's state as 2 and leaves the order taken, status 3.
        click(R.id.mTvJuJue)
        await { order(refused).cancel!!.state == 2 }
        assertEquals(3, order(refused).status)
        // click waits until a shown dialog holds mTvTongYi and taps it, before the second order is
        // opened.
        click(R.id.mTvTongYi)
        val d2 = detail(agreed)
        d2.findViewById<View>(R.id.mBtnQuChuLi).performClick()
        click(R.id.mTvTongYi)
        await { order(agreed).status == 5 }
        // Agreeing cancels the order with status 5 and refunds the full amount paid.
        assertEquals(order(agreed).paid, order(agreed).refund, 0.001)
    }

    @Test
    fun cancellingATakenOrderAsHelperCancelsItForBothSides() {
        accounts(helperApp = true)
        val sn = request("buy milk", true)
        val d = detail(sn)
        d.findViewById<View>(R.id.mBtnQuXiao).performClick()
        val c = next(d, CancelOrderActivity::class.java)
        await { c.mList.isNotEmpty() }
        // The list of reasons comes from the server; its second entry carries the text asserted
        // here.
        assertEquals("求助者要求取消", c.mList[1].cancelinformation)
        // Selects the third reason, whose text the backend is expected to store.
        c.onItemClick(2)
        c.findViewById<View>(R.id.mBtnQueDing).performClick()
        click(R.id.mTvZhiDao)
        assertTrue(c.isFinishing)
        // Within 15 minutes of acceptance the helper's cancel takes effect at once: status 7, with
        // the chosen reason.
        assertEquals(listOf(7, "距离太远"), listOf(order(sn).status, order(sn).cancel!!.reason))
    }
}
